/*
 * Unit tests for the scene graph's geometry. They cover how a node's direction, right and up axes
 * follow its angles, a camera levelling its up and right vectors, an actor's hit rectangle and
 * whether a node is tracked, and how a node attaches the nearest mesh to its child joint. Most
 * checks compare vectors within 1e-4.
 */
package net.po.enceladus.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.po.enceladus.math.Trig;
import net.po.enceladus.mesh.Mesh;
import net.po.enceladus.render.Element;

@RunWith(RobolectricTestRunner.class)
public class SceneNodeTest {

	/**
	 * Compares the expected and actual vectors component by component, within 1e-4.
	 */
	private static void assertVector(float x, float y, float z, float ax, float ay, float az) {
		assertArrayEquals(new float[] {x, y, z}, new float[] {ax, ay, az}, 1e-4f);
	}

	@Test
	public void rotateBuildsTheAxesFromRotXYZ() {
		SceneNode node = new SceneNode(0, 0, 0);
		node.rotate(0, 90, 0);
		assertEquals(90, node.rotY, 0);
		// A 90 degree turn about y swings the default direction (0, 0, -1) round to (-1, 0, 0).
		assertVector(-1, 0, 0, node.dirX, node.dirY, node.dirZ);
		assertVector(0, 0, -1, node.rightX, node.rightY, node.rightZ);
		assertVector(0, 1, 0, node.upX, node.upY, node.upZ);

		// The same turn written straight into rotY, then rebuilt with rotate(0,0,0).
		SceneNode other = new SceneNode(0, 0, 0);
		other.rotY = 90;
		other.rotX = 30;
		// rotate(0, 0, 0) adds no turn but rebuilds the axes, which is how angles written straight
		// into the fields take effect.
		other.rotate(0, 0, 0);
		float[] dir = new float[3];
		Trig.rotateVector(30, 90, 0, 0, 0, -1, dir);
		assertVector(dir[0], dir[1], dir[2], other.dirX, other.dirY, other.dirZ);

		// The node moves along its direction: 2 * (-1, 0, 0) gives (-2, 0, 0).
		node.moveForward(2);
		assertVector(-2, 0, 0, node.posX, node.posY, node.posZ);
	}

	@Test
	public void theRespawnYawFacesAlongTheWaypoints() {
		// RacerCar: rotY = angle(dx, -dz) - 90 faces the car from one waypoint to the next.
		float dx = 3, dz = 4;
		SceneNode car = new SceneNode(0, 0, 0);
		car.rotY = Trig.angle(dx, -dz) - 90;
		car.rotate(0, 0, 0);
		// The unit step from one waypoint to the next is (3, 4) / 5 = (0.6, 0.8) in x and z.
		assertVector(0.6f, 0, 0.8f, car.dirX, car.dirY, car.dirZ);
	}

	@Test
	public void cameraUpdateLevelsTheUpAndRightVectors() {
		Camera camera = new Camera(0, 0, 10);
		camera.setDirection(0, 0, -1);
		// The direction becomes (0, -0.4, -1), so the up vector must tilt back to stay at right
		// angles to it.
		camera.setDirY(-0.4f);
		camera.update();
		assertVector(1, 0, 0, camera.rightX, camera.rightY, camera.rightZ);
		// Up is (0, 1, -0.4) scaled to unit length by sqrt(1 + 0.16); its dot product with the
		// direction is -0.4 + 0.4 = 0.
		float len = (float) Math.sqrt(1 + 0.16f);
		assertVector(0, 1 / len, -0.4f / len, camera.upX, camera.upY, camera.upZ);
		assertEquals(0, camera.upX * camera.dirX + camera.upY * camera.dirY + camera.upZ * camera.dirZ, 1e-5f);
	}

	@Test
	public void actorHitTestIncludesTheTopLeftEdges() {
		// The rectangle covers x from 10 up to, but not including, 110, and y from 20 up to, but
		// not including, 70.
		Actor actor = new Actor(null, 10, 20);
		actor.setSize(100, 50);
		assertTrue(actor.contains(10, 20));
		assertTrue(actor.contains(109.9f, 69.9f));
		assertFalse(actor.contains(110, 30));
		assertFalse(actor.contains(50, 70));
		assertFalse(actor.contains(9.9f, 30));
	}

	@Test
	public void aNodeIsTrackedOnlyWhenAskedAndNeverPinned() {
		// Only the fourth argument decides tracking; pinned stays false with either value.
		SceneNode node = new SceneNode(0, 0, 0, false, 2);
		assertFalse(node.tracked);
		assertFalse(node.pinned);
		assertTrue(new SceneNode(0, 0, 0, true, 0).tracked);
	}

	/**
	 * Builds a one-joint mesh whose joint pivot sits at the given point, so the nearest-mesh
	 * search has a position to measure.
	 */
	private static Mesh meshAt(float x, float y, float z) {
		Joint j = new Joint(0, 0, 0);
		j.pivotX = x;
		j.pivotY = y;
		j.pivotZ = z;
		Mesh m = new Mesh("p", "m", null);
		m.attach(j, new Element());
		return m;
	}

	@Test
	public void withNoTagsTheNearestMeshNodeIsAttached() {
		SceneNode node = new SceneNode(0, 0, 0);
		node.setMeshes(new Element[] {new Element()});
		node.setChildren(new Joint[] {new Joint(0, 0, 0)});
		Mesh near = meshAt(0, 1, 0);
		// With null tags every mesh is a candidate. From the origin, the first mesh lies 1 away
		// and the second sqrt(26), about 5.1, so the first one wins.
		node.attachNearestTagged(new Mesh[] {near, meshAt(5, -1, 0)}, null);
		assertSame(near.getNode(), node.children[0].target);
	}
}
