/*
 * An abstract base whose constructor calls configure(), so each subclass fills in its fields as
 * soon as it is created.
 */
package net.po.pequenosvelozes.tracks;

import java.io.Serializable;
import net.po.enceladus.scene.SceneNode;

public abstract class Track
	implements Serializable
{
	public long unlockCost;
	public int stars = 0;
	public int wins = 0;
	public int plays = 0;
	public long bestTime;
	public long bestLap;
	public float tiltAngle = 0;
	public float cameraOffset = -7;
	public String skyTexture = "sky01.jpg";
	public String version = "1.0";

	/**
	 * Java serialization skips transient fields, so they read back as null or 0, and Track's
	 * constructor is not run then, so configure() must be called again.
	 */
	public transient SceneNode lighting;
	public transient String title;
	public transient String ghostFile;
	public transient String trackFile;
	public transient int lapCount;
	/** The track's name on the score server (online only); no track sets it. */
	public transient String userEmail;

	public Track()
	{
		// This runs before any subclass field initializers, so configure() must not rely on a
		// subclass's own initialized fields.
		configure();
	}

	public abstract void configure();
}
