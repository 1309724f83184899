/* Device stand-in (stubs/device, test scope): a device's sound pool, recording what it plays. */
package net.po.device;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for a device's android.media.SoundPool under Robolectric, whose native loader answers
 * 0 for every sound: each sound loaded from an asset gets an id of its own, and each play is
 * recorded by that id, in order. Nothing is heard.
 */
@Implements(SoundPool.class)
public class ShadowSoundPool extends org.robolectric.shadows.ShadowSoundPool {
	/** The ids of the sounds played, oldest first. */
	public static final List<Integer> played = new CopyOnWriteArrayList<Integer>();
	private static final AtomicInteger ids = new AtomicInteger(1000);

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		// Reads neither the descriptor nor the priority and decodes nothing; ids rise by one from
		// 1001, where the real SoundPool loads the asset.
		return ids.incrementAndGet();
	}

	/** Reached through the SDK's own play, which the parent shadow implements. */
	@Override
	protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		played.add(soundId);
		return super._play(soundId, leftVolume, rightVolume, priority, loop, rate);
	}
}
