/*
 * Common playback contract over libGDX Music and Sound, implemented by BackgroundMusic and
 * SoundFX. AudioPlayer, Playlist and DisplayAction use it to start, loop, stop, step volume and
 * fade either kind alike.
 */
package dravato.gdx;

public interface Audio
{
    boolean is_playing();

    void play();

    void pause();

    void play(float volume);

    void play_loop();

    void play_loop(float volume);

    void stop();

    float duration();

    void set_default_volume(float volume);

    void dispose();

    float get_default_volume();

    float volume_up();

    float volume_up(float volume);

    float volume_down();

    float volume_down(float volume);

    void start_fadeout(float fade_speed);

    float update_fadeout(float px);

    boolean is_mute();

}
