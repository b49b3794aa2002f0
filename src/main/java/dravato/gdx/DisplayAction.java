/*
 * Base for one step of a timed on-screen sequence run by DisplayActions. start() plays the
 * optional start sound through AudioPlayer, so the global audio switch applies, then calls
 * start_display(). Subclasses draw each frame with the elapsed px and report completion through
 * is_done().
 */
package dravato.gdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class DisplayAction
{
    Audio sound_fx;
    float sound_fx_volume = 1f;
    protected float alpha = 1f;

    public void set_start_sound(Audio sound)
    {
        this.sound_fx = sound;
    }

    public void set_start_sound(Audio sound, float volume)
    {
        this.sound_fx = sound;
        this.sound_fx_volume = volume;
    }

    public void start() {
        if (sound_fx != null)
            AudioPlayer.play(sound_fx, sound_fx_volume);

        start_display();
    }

    protected abstract void start_display();
    public abstract void render(float px, SpriteBatch batch);
    public abstract boolean is_done();
    public abstract void stop();
    public abstract void reset();
}
