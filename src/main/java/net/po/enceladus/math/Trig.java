/*
 * Converts degrees for java.lang.Math and back, wraps angle differences into one turn, and turns
 * vectors by a node's roll, pitch and yaw.
 */
package net.po.enceladus.math;

/**
 * Trigonometry in degrees, with the rotation conventions of SceneNode.rotate: yaw (rotY) turns
 * about +Y so that yaw 0 faces -Z and yaw 90 faces -X, pitch (rotX) tilts the front toward +Y,
 * roll (rotZ) turns the right side toward up.
 */
public class Trig {

	/** Degrees per radian */
	private static final double RAD_TO_DEG = 180.0 / Math.PI;

	/** */
	public static float sin(float degrees){
		return (float)Math.sin(Math.toRadians(degrees));
	}
	/** */
	public static float cos(float degrees){
		return (float)Math.cos(Math.toRadians(degrees));
	}
	/** Angle of the vector (x, y) from +X toward +Y, in degrees from -180 to 180 */
	public static float angle(float x, float y){
		return (float)(Math.atan2(y, x) * RAD_TO_DEG);
	}
	/** a - b wrapped into -180 (inclusive) to 180 (exclusive) degrees */
	public static float angleBetween(float a, float b){
		// Java's % keeps the sign of a - b, so d starts within -360..360 and the two checks fold
		// it into range. For example, a 10 and b 350 give -340, then 20.
		float d = (a - b) % 360;
		if(d >= 180) d -= 360;
		if(d < -180) d += 360;
		return d;
	}
	/**
	 * Turns the vector (x, y, z) by the angles of a node (degrees): roll about Z, then pitch about
	 * X, then yaw about Y, as SceneNode.rotate builds its axes. out receives the result.
	 */
	public static void rotateVector(float ax, float ay, float az, float x, float y, float z, float[] out){
		// Roll 90 turns (1, 0, 0) into (0, 1, 0): c 0 and s 1 give x1 0 and y1 1.
		float c = cos(az), s = sin(az);
		//Roll
		float x1 = x * c - y * s;
		float y1 = x * s + y * c;
		//Pitch
		c = cos(ax); s = sin(ax);
		float y2 = y1 * c - z * s;
		float z2 = y1 * s + z * c;
		//Yaw
		c = cos(ay); s = sin(ay);
		// Yaw 90 turns (0, 0, -1) into (-1, 0, 0): x1 0 and z2 -1 give out[0] -1 and out[2] 0.
		out[0] = x1 * c + z2 * s;
		out[1] = y2;
		out[2] = z2 * c - x1 * s;
	}
}
