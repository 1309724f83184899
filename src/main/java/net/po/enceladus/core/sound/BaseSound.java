/*
 * Holds the state SoundManager reads for one loaded sound: the pool sound id, the descriptor that
 * keys the manager's cache, and the volume, rate and priority used by play. streamId 0 means no
 * stream is active.
 */
package net.po.enceladus.core.sound;

import android.content.res.AssetFileDescriptor;

import net.po.enceladus.core.audio.SoundManager;

public abstract class BaseSound {
  public int priority = 1;
  public float rate = 1.0f;

  public boolean enabled = true;
  public String tag = "";

  public AssetFileDescriptor descriptor;

  protected int soundId;
  public String name;
  protected int streamId = 0;
  protected SoundManager manager;

  public float volume = 1.0f;

  public BaseSound(final AssetFileDescriptor afd, int soundId, SoundManager manager) {
    this.descriptor = afd;
    // Uses the descriptor's toString as a default name.
    this.name = afd.toString();
    this.soundId = soundId;
    this.manager = manager;
  }

  // no-op by default; subclasses forward the rate to the sound manager
  public void setRate(float rate) {}

  public int getSoundId() {
    return soundId;
  }
}
