/*
 * Wraps a libGDX Sound as an Audio and keeps the id of the latest play or loop, so stop, pause and
 * volume changes target that instance. Volume steps change a cached volume clamped to 0..1 and
 * push it to the sound only while an id is held. start_fadeout only stores the speed; each
 * update_fadeout call then lowers the volume by px times that speed.
 */
package dravato.gdx;

import com.badlogic.gdx.audio.Sound;

public class SoundFX implements Audio
{

    public Sound sound;
    public float mDuration = 0f;
    /**
     * -1 means no instance is held. Each play replaces the id, so an earlier instance still
     * sounding can no longer be reached through this object.
     */
    private long sound_id = -1;
    private float volume = 1f;
    private float default_volume = 1f;

    public SoundFX(Sound sound)
    {
        this.sound =  sound;
    }

    public SoundFX(Sound sound, float duration_in_seconds)
    {
        this.sound =  sound;
        mDuration = duration_in_seconds;
    }


    @Override
    public boolean is_playing() {
        // True from play until stop; a sound that ends by itself is not noticed.
        return sound_id != -1;
    }

    @Override
    public void play() {
        sound_id = sound.play();
    }

    @Override
    public void pause() {
        // Unlike stop, pause keeps sound_id, so is_playing stays true while paused.
        sound.pause(sound_id);
    }

    @Override
    public void play(float volume) {
        this.volume = volume;
        sound_id = sound.play(volume);
    }

    @Override
    public void play_loop() {
        sound_id = sound.loop();
    }

    @Override
    public void play_loop(float volume) {
        this.volume = volume;
        sound_id = sound.loop(volume);
    }

    @Override
    public void stop() {
        sound.stop(sound_id);
        sound_id = -1;
    }

    @Override
    public float duration() {
        return mDuration;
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
        // Starts from the cached volume, not the sound's own. play() without a volume leaves that
        // cache unchanged.
        volume += delta;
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
        volume -= delta;
        if (volume < 0)
            volume = 0f;

        update_volume();
        return volume;
    }

    private void update_volume()
    {
        if (sound != null && sound_id != -1)
            sound.setVolume(sound_id, volume);
    }

    float fade_speed;

    @Override
    public void start_fadeout(float speed)
    {
        fade_speed = speed;
    }

    @Override
    public float update_fadeout(float px) {
        float delta = px * fade_speed;
        volume_down(delta);
        return volume;
    }

    public boolean is_mute() {
        return volume == 0f;
    }
}
