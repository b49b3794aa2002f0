/*
 * Supplies the shared paused, done and update-only flags. Render runs update only while unpaused,
 * and draws unless update-only mode is on.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class EffectBase implements Effect {
   
   protected boolean done, pause, update_only;

   protected EffectBase () { }
   
   public boolean is_in_progress () {
      return !is_done() && !is_stopped();
   }

   @Override
   public boolean is_done () {
      return done;
   }
   
   @Override
   public boolean is_stopped () {
      return pause;
   }
   
   @Override
   public void update_only() {
      update_only = true;
   }

   @Override
   public void start () {
      pause = false;
   }
   
   @Override
   public void stop () {
      pause = true;
   }
   
   @Override
   public void update_and_draw() {
      update_only = false;
   }
   
   @Override
   public void reset () {
      done = false;
      // Reset leaves the effect paused and clears update-only mode, so nothing advances until
      // start is called.
      pause = true;
      update_and_draw();
   }

   @Override
   public void render (float delta, SpriteBatch batch) {
      // A paused effect keeps drawing its last state each frame.
      if (!pause)
         update (delta);
      if (!update_only)
         draw (batch);
   }
   
   protected abstract void update (float delta);
   protected abstract void draw (SpriteBatch batch);
   
}
