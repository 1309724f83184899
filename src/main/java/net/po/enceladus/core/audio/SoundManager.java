/*
 * Keeps one shared SoundPool for short sound effects and hands out PlayableSound objects for it.
 * loadSound loads each asset descriptor once and caches the result, so repeated loads return the
 * same object and sound id. Play, stop, pause, resume, rate and volume calls act on the stream id
 * held by each PlayableSound. The enabled flag blocks play, resume, setRate and setVolume, but
 * stop and pause still reach the pool. The static pool and media player are created by the private
 * constructor, which getInstance calls on first use with sizes from GameConfig.
 */
package net.po.enceladus.core.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.sound.PlayableSound;

public class SoundManager extends Thread {
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static SoundManager instance;
  private static SoundPool soundPool;
  private static MediaPlayer mediaPlayer;
  private static float masterVolume = 1.0f;
  private static float globalRate = 1.0f;

  @SuppressWarnings("rawtypes")
  private HashMap loadedSounds;
  @SuppressWarnings("rawtypes")
  private HashMap soundCache;
  private boolean enabled = true;

  private SoundManager(int maxFx, int streamType) {
    super();
    loadedSounds = new HashMap();
    soundCache = new HashMap();
    // The third SoundPool argument is the sample-rate conversion quality, passed as 0.
    soundPool = new SoundPool(maxFx, streamType, 0);
    mediaPlayer = new MediaPlayer();
  }

  @SuppressWarnings("unchecked")
  public PlayableSound loadSound(AssetFileDescriptor afd) {

    PlayableSound ret = null;
    // A descriptor already in the cache returns its existing PlayableSound without loading it into
    // the pool again.
    if (loadedSounds.containsKey(afd)) {
      ret = (PlayableSound) loadedSounds.get(afd);
    } else {
      int soundId = soundPool.load(afd, 1);
      ret = new PlayableSound(afd, soundId, this);
      loadedSounds.put(afd, ret);
      // The descriptor is closed once the pool has loaded it, but it stays in the cache as the key
      // and inside the sound.
      try {
        afd.close();
      } catch (Exception e) {}
    }
    return ret;

  }

  public void unloadSound(PlayableSound sound) {
    // A sound that is not in the cache is ignored. After removal its sound id no longer refers to
    // anything in the pool, but the object still holds it.
    if (loadedSounds.containsKey(sound.descriptor)) {
      loadedSounds.remove(sound.descriptor);
      soundPool.unload(sound.getSoundId());
    }
  }

  public static SoundManager getInstance() {
    if (instance == null) {
      instance =
          new SoundManager(GameConfig.maxSoundStreams, GameConfig.soundStreamType);
    }
    return instance;
  }

  public int play(PlayableSound sound) {
    return play(sound, false);
  }

  public int play(PlayableSound sound, boolean loop) {
    int ret = 0;
    try {
      // Uses the lower of the master and per-sound volume on both channels, so master 1.0 with
      // sound 0.6 plays at 0.6. A loop count of -1 repeats until stopped and 0 plays once. Returns
      // 0 when disabled or when play throws, otherwise the pool's stream id.
      float volume = masterVolume < sound.volume ? masterVolume : sound.volume;
      if (this.enabled)
        ret =
            soundPool.play(sound.getSoundId(), volume, volume, sound.priority, loop ? -1 : 0,
                sound.rate);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  public void stop(PlayableSound sound) {
    soundPool.stop(sound.getStreamId());
    // Clearing the stream id makes the sound's isPlaying report false.
    sound.setStreamId(0);
  }

  public void pause(PlayableSound sound) {
    soundPool.pause(sound.getStreamId());
  }

  public void resume(PlayableSound sound) {
    if (this.enabled)
      soundPool.resume(sound.getStreamId());
  }

  public void setRate(PlayableSound sound, float rate) {
    if (this.enabled)
      soundPool.setRate(sound.getStreamId(), rate);

  }

  public void setVolume(PlayableSound sound, float volume) {
    if (this.enabled)
      soundPool.setVolume(sound.getStreamId(), volume, volume);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
