/*
 * Fades a sprite's alpha back and forth between a visible and a vanish level in fixed steps, with
 * optional pauses between phases and an optional cycle limit. Reset puts it at the visible alpha
 * heading down, or at the vanish alpha heading up when starting invisible. Each update counts time
 * and, once a step interval has passed, moves alpha by one delta until a bound is reached, where
 * the direction flips. stop_counter -1 means endless; a positive value drops by one at each bound
 * reached, and at zero the effect stops and is done.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class BlinkEffect extends SpriteEffectBase {

   protected float visible_alpha = 1.0f, vanish_alpha = 0, alpha, elapsed_time, wait_before_next_action = 0;
   protected int stop_counter;
   protected float alpha_change_delta, alpha_change_time_rate;
   protected boolean vanishing, materializing, materialize_only, fade_only;
   
   public boolean always_start_invisible, always_no_loop;
   
   public BlinkEffect () {
      // By default alpha moves 0.1 every 0.05 seconds, so fading from 1 to 0 takes ten steps,
      // about half a second.
      this (null, 0.1f, 0.05f);
   }
   
   public BlinkEffect (Sprite the_image) {
      this (the_image, 0.1f, 0.05f);
   }
   
   public BlinkEffect (Sprite the_image, float alpha_change_delta, float alpha_change_time_rate) {
      super (the_image);
      this.initial_alpha_change_delta = alpha_change_delta;
      this.initial_alpha_change_time_rate = alpha_change_time_rate;
      reset();
   }
   
   public void reset (boolean visible, float visible_alpha) {
      this.visible_alpha = visible_alpha;
      reset ();
      // Starting invisible puts alpha at the vanish level and switches the direction to rising.
      if (!visible) {
         alpha = vanish_alpha;
         vanishing = false;
         materializing = true;
         if (the_image != null)
            the_image.setAlpha (alpha);
      }
   }
   
   public void reset (boolean visible, float visible_alpha, float vanish_alpha) {
      this.vanish_alpha = vanish_alpha;
      reset (visible, visible_alpha);
   }
   
   public void set_wait_before_next_action (float wait_before_next_action) {
      this.wait_before_next_action = wait_before_next_action;
   }
   
   public void set_visible_alpha (float value) {
      visible_alpha = value;
   }
   
   public void set_vanish_alpha (float value) {
      vanish_alpha = value;
   }
   
   /**
    * Scales are applied to the initial values, so repeated calls do not compound, and reset
    * returns to the unscaled values.
    */
   public void scale_alpha_change_params (float alpha_change_delta_scale, float alpha_change_time_rate_scale) {
      alpha_change_delta = initial_alpha_change_delta * alpha_change_delta_scale;
      alpha_change_time_rate = initial_alpha_change_time_rate * alpha_change_time_rate_scale;
   }
   
   private float initial_alpha_change_delta;
   
   private float initial_alpha_change_time_rate;
   
   /**
    * Both current and initial values are set, so these parameters survive later resets.
    */
   public void update_alpha_change_params (float alpha_change_delta, float alpha_change_time_rate) {
      this.initial_alpha_change_delta = alpha_change_delta;
      this.alpha_change_delta = alpha_change_delta;
      this.initial_alpha_change_time_rate = alpha_change_time_rate;
      this.alpha_change_time_rate = alpha_change_time_rate;
   }
   
   public void start (boolean in_a_loop) {
      // A count of 2 means one fade and one return: from visible, reaching vanish gives 1,
      // reaching visible again gives 0, and the effect stops.
      if (!in_a_loop)
         stop_counter = 2;
      super.start ();
   }
   
   @Override
   public void start () {
      if (always_no_loop)
         stop_counter = 2;
      super.start ();
   }
   
   public float get_alpha () {
      return alpha;
   }
   
   public boolean is_vanished () {
      // Exact float comparison holds because vanish clamps alpha to exactly vanish_alpha at the
      // bound.
      return alpha == vanish_alpha;
   }
   
   @Override
   public void reset() {
      super.reset();
      wait_before_next_action_countdown = 0;
      alpha = visible_alpha;
      elapsed_time = 0;
      vanishing = true;
      materializing = false;
      alpha_change_time_rate = initial_alpha_change_time_rate;
      alpha_change_delta = initial_alpha_change_delta;
      materialize_only = fade_only = false;
      stop_counter = -1;
      if (the_image != null)
         the_image.setAlpha (alpha);
      if (always_start_invisible) {
         alpha = vanish_alpha;
         vanishing = false;
         materializing = true;
         if (the_image != null)
            the_image.setAlpha (alpha);
      }
   }
   
   private float wait_before_next_action_countdown;
   
   @Override
   protected void update(float delta) {
      // While the countdown runs, elapsed time and alpha stay frozen; time left over past zero is
      // not carried into the step timer.
      if (wait_before_next_action_countdown > 0) {
         wait_before_next_action_countdown -= delta;
         if (wait_before_next_action_countdown > 0)
            return;
         wait_before_next_action_countdown = 0;
      }
      elapsed_time += delta;
      if (vanishing)
         vanish ();
      else if (materializing)
         materialize ();
      if (dynamic_image != null)
         dynamic_image.update (delta, the_image);
      // In update-only mode alpha still advances but is not written to the sprite.
      if (!update_only)
         the_image.setAlpha (alpha);
      
      if (stop_counter == 0) {
         stop ();
         done = true;
      }
   }
   
   protected void vanish () {
      // elapsed_time is zeroed rather than reduced, so excess frame time is dropped and each step
      // waits at least one full interval.
      if (elapsed_time >= alpha_change_time_rate) {
         alpha -= alpha_change_delta;
         elapsed_time = 0;
      }
      if (alpha <= vanish_alpha) {
         alpha = vanish_alpha;
         vanishing = false;
         // With fade_only set, the effect rests at the vanish level because neither phase flag is
         // turned back on.
         if (!fade_only) {
            if (wait_before_next_action > 0)
               wait_before_next_action_countdown = wait_before_next_action;
            materializing = true;
            if (stop_counter > 0)
               --stop_counter;
         }
      }
   }
   
   protected void materialize () {
      if (elapsed_time >= alpha_change_time_rate) {
         alpha += alpha_change_delta;
         elapsed_time = 0;
      }
      if (alpha >= visible_alpha) {
         alpha = visible_alpha;
         materializing = false;
         // With materialize_only set, the effect rests at the visible level and stop_counter is
         // not decremented.
         if (!materialize_only) {
            if (wait_before_next_action > 0)
               wait_before_next_action_countdown = wait_before_next_action;
            vanishing = true;
            if (stop_counter > 0)
               --stop_counter;
         }
      }
   }

}
