/*
 * Static helpers that gate playback on one global audio_enabled switch. Play, loop and fade calls
 * are skipped while audio is off. Stop and pause always pass through, so sounds already running
 * can still be halted. Overloads cover the Audio wrappers as well as raw libGDX Sound and Music,
 * and the delayed variants defer a play through libGDX's Timer.
 */
package dravato.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Timer;

public class AudioPlayer {

    public static boolean audio_enabled = true;
    protected AudioPlayer() { }

    public static void toggle_audio()
    {
        audio_enabled = !audio_enabled;
    }

    /**
     * Scheduled on libGDX's shared Timer; audio_enabled is checked when the task fires, not when
     * it is scheduled.
     */
    public static  void delayed_play(final Audio sound, float delay_in_seconds)
    {
        Timer.Task r = new Timer.Task() {
            @Override
            public void run() {
                play(sound);
            }
        };

        Timer.schedule(r, delay_in_seconds);
    }

    public static  void delayed_play(final Audio sound, final float volume, float delay_in_seconds)
    {
        Timer.Task r = new Timer.Task() {
            @Override
            public void run() {
                play(sound, volume);
            }
        };

        Timer.schedule(r, delay_in_seconds);
    }

    /**
     * Plays at volume 1f regardless of any value given to set_default_volume.
     */
    public static void play(Audio sound)
    {
        if  (audio_enabled && sound != null)
        {
            sound.play(1f);
        }
    }

    public static void stop(Audio sound)
    {
        if  (sound != null)
        {
            sound.stop();
        }
    }

    public static void pause(Audio sound)
    {
        if  (sound != null)
        {
            sound.pause();
        }
    }

    public static void play(Audio sound, float volume)
    {
        if  (audio_enabled && sound != null)
        {
            sound.play(volume);
        }
    }

    public static void play_loop(Audio sound, float volume)
    {
        if  (audio_enabled && sound != null)
        {
            sound.play_loop(volume);
        }
    }

    /**
     * The Sound, SoundFX and Music overloads have no null check, so callers must pass a non-null
     * object.
     */
    public static void play(Sound sound)
    {
        if  (audio_enabled )
        {
            sound.play(1f);
        }
    }

    public static void play(Sound sound, float volume)
    {
        if  (audio_enabled )
        {
            sound.play(volume);
        }
    }

    public static void play(SoundFX fx)
    {
        if  (audio_enabled )
        {
            fx.play(1f);
        }
    }

    public static void play(SoundFX fx, float volume)
    {
        if  (audio_enabled )
        {
            fx.play(volume);
        }
    }

    public static void play(Music music)
    {
        if  (audio_enabled )
        {
            music.play();
        }
    }

    /**
     * The volume is set even while audio is disabled, so the stored level applies when the music
     * is played after audio is switched back on.
     */
    public static void play(Music music, float volume)
    {
        music.setVolume(volume);

        if  (audio_enabled )
        {
            music.play();
        }
    }

    /**
     * Stop followed by play rewinds the music to its start instead of resuming.
     */
    public static void restart(Music music)
    {
        if  (audio_enabled )
        {
            music.stop();
            music.play();
        }
    }

    public static void start_fadeout(Audio sound, float fade_speed)
    {
        if  (audio_enabled && sound != null)
        {
            sound.start_fadeout(fade_speed);
        }
    }

    /**
     * Returns 0 when audio is off or sound is null, so a caller sees a disabled or missing sound
     * as already silent.
     */
    public static float update_fadeout(Audio sound, float px)
    {
        float volume = 0f;

        if  (audio_enabled && sound != null)
        {
            volume = sound.update_fadeout(px);
        }

        return volume;
    }

    /**
     * The default step is 0.1. These four ignore audio_enabled and require a non-null sound.
     */
    public static float volume_up(Audio sound)  { return sound.volume_up(0.1f); }
    public static float volume_up(Audio sound, float volume)  { return sound.volume_up(volume); }
    public static float volume_down(Audio sound)  { return sound.volume_down(0.1f); }
    public static float volume_down(Audio sound, float volume)  { return sound.volume_down(volume); }
}
