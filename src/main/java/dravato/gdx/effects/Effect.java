/*
 * Contract for timed effects that are reset, started, then rendered each frame, with separate done
 * and stopped states.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Effect {
   public void reset ();
   public void stop ();
   public void start ();
   public void update_and_draw ();
   public void update_only ();
   public boolean is_done ();
   public boolean is_stopped ();
   public void render (float delta, SpriteBatch batch);
   
}
