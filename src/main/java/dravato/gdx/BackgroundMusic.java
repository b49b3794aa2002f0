/*
 * Wraps a libGDX Music stream as an Audio, with volume steps clamped to 0..1 and a frame-driven
 * fade-out. Each step starts from the stream's current volume, and the result is cached in a field
 * that is_mute reads. After dispose the stream reference is null, so only null-checked methods
 * such as pause, mute and dispose stay usable.
 */
package dravato.gdx;

import com.badlogic.gdx.audio.Music;

public class BackgroundMusic implements Audio {

    public Music sound;
    /**
     * Only stored, not measured; the one-argument constructor leaves it 0.
     */
    public float mDuration = 0f;
    private float volume = 1f;
    private float default_volume = 1f;
    float fade_speed;

    public BackgroundMusic(Music sound)
    {
        this(sound, 0);
    }

    public BackgroundMusic(Music sound, float duration_in_seconds)
    {
        this.sound =  sound;
        mDuration = duration_in_seconds;
    }


    @Override
    public boolean is_playing() {
        return sound.isPlaying();
    }

    @Override
    public void play() {
        sound.play();
    }

    @Override
    public void play(float volume) {
        sound.setVolume(volume);
        sound.play();
    }

    @Override
    public void play_loop() {
        play();
        sound.setLooping(true);
    }

    @Override
    public void play_loop(float volume) {
        play(volume);
        sound.setLooping(true);
    }

    @Override
    public void stop() {
        sound.stop();
    }

    @Override
    public float duration() {
        return mDuration;
    }

    public void mute()
    {
        if  (sound != null)
        {
            sound.setVolume(0f);
            volume = 0f;
        }
    }

    @Override
    public void pause() {
        if  (sound != null)
        {
            sound.pause();
        }
    }

    @Override
    public void dispose() {
        if  (sound != null)
        {
            sound.dispose();
            sound = null;
        }
    }

    @Override
    public void set_default_volume(float volume)
    {
        default_volume = volume;
    }

    @Override
    public float get_default_volume()
    {
        return default_volume;
    }

    public float volume_up()
    {
        return volume_up(0.1f);
    }

    @Override
    public float volume_up(float delta)
    {
        // Example: a stream at 0.95 with delta 0.1 gives 1.05, which is clamped to 1.
        volume = sound.getVolume() + delta;
        if (volume > 1)
            volume = 1f;

        update_volume();
        return volume;
    }

    public float volume_down()
    {
        return volume_down(0.1f);
    }

    @Override
    public float volume_down(float delta)
    {
        volume = sound.getVolume() - delta;
        if (volume < 0)
            volume = 0f;

        update_volume();
        return volume;
    }

    private void update_volume()
    {
        if (sound != null)
            sound.setVolume(volume);
    }

    @Override
    public void start_fadeout(float speed)
    {
        // fade_speed is volume lost per unit of px. update_fadeout(0) lowers nothing but syncs the
        // cached volume with the stream.
        fade_speed = speed;
        update_fadeout(0f);
    }

    @Override
    public float update_fadeout(float px) {
        // Example: fade_speed 0.5 and px 0.1 lower the volume by 0.05 per call, so from 1 it
        // reaches 0 after about 20 calls.
        float delta = px * fade_speed;
        volume_down(delta);
        return volume;
    }

    public boolean is_mute() {
        // Exact float compare; it holds after mute or once a step clamps to 0.
        return volume == 0f;
    }
}
