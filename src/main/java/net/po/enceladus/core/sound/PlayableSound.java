/*
 * Adds playback controls that forward each call to SoundManager. streamId tracks the active
 * stream, and stop, pause and resume act only while it is positive.
 */
package net.po.enceladus.core.sound;

import android.content.res.AssetFileDescriptor;

import net.po.enceladus.core.audio.SoundManager;

public class PlayableSound extends BaseSound {

  public PlayableSound(final AssetFileDescriptor afd, int soundId, SoundManager manager) {
    super(afd, soundId, manager);
  }

  @Override
  public void setRate(float rate) {
    manager.setRate(this, rate);
  }

  public void setStreamId(int i) {
    streamId = i;
  }

  public void play() {
    streamId = 0;
    manager.play(this);
  }

  public void setVolume(float v) {
    volume = v;
    manager.setVolume(this, v);
  }

  public void loop() {
    streamId = 0;
    // Stores the returned stream id so stop, pause and resume can reach this stream. A result of
    // 0, from a disabled manager or a failed play, leaves isPlaying false.
    streamId = manager.play(this, true);
  }

  public void stop() {
    if (isPlaying()) {
      manager.stop(this);
    }
  }

  public void pause() {
    if (isPlaying()) {
      manager.pause(this);
    }
  }

  public void resume() {
    if (isPlaying()) {
      manager.resume(this);
    }
  }

  public boolean isPlaying() {
    // Pool stream ids are positive, and 0 marks no stream.
    return streamId > 0;
  }

  public int getStreamId() {
    return streamId;
  }

}
