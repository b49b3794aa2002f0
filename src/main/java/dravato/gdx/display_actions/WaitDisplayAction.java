/*
 * Holds a display step open for a fixed or randomly chosen number of seconds, drawing an optional
 * background and foreground sprite while time passes. The wait length is set in the constructor or
 * picked anew on each reset. Render adds frame time and flags done once the wait is reached. A
 * shared DynamicImage can move or fade both sprites each frame.
 */
package dravato.gdx.display_actions;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

import dravato.gdx.DisplayAction;
import dravato.gdx.effects.DynamicImage;

public class WaitDisplayAction extends DisplayAction {
   
   Random randomize;
   /**
    * min_seconds_to_wait stays -1 and randomize stays null when both bounds are equal;
    * seconds_to_wait is then used exactly as given.
    */
   float elapsed_time, min_seconds_to_wait = -1, seconds_to_wait, random_interval;
   protected boolean done;
   protected final Sprite the_image, bg_image;
   protected DynamicImage dynamic_image;
   
   public WaitDisplayAction (float seconds_to_wait) {
      this (seconds_to_wait, seconds_to_wait, null);
   }
   
   public WaitDisplayAction (float min_seconds_to_wait, float max_seconds_to_wait) {
      this (min_seconds_to_wait, max_seconds_to_wait, null);
   }
  
   public WaitDisplayAction (float seconds_to_wait, Sprite the_image) {
      this (seconds_to_wait, seconds_to_wait, the_image, null, null);
   }

   public WaitDisplayAction (float seconds_to_wait, Sprite the_image, DynamicImage dynamic_image) {
      this (seconds_to_wait, seconds_to_wait, the_image, null, dynamic_image);
   }

   public WaitDisplayAction (float seconds_to_wait, Sprite the_image, Sprite bg_image, DynamicImage dynamic_image) {
      this (seconds_to_wait, seconds_to_wait, the_image, bg_image, dynamic_image);
   }
   
   public WaitDisplayAction (float min, float max, Sprite bg_image) {
      this (min, max, null, bg_image, null);
   }
   
   public WaitDisplayAction (float min_seconds_to_wait, float max_seconds_to_wait, Sprite the_image, Sprite bg_image, DynamicImage dynamic_image) {
      if (min_seconds_to_wait == max_seconds_to_wait)
         this.seconds_to_wait = min_seconds_to_wait;
      else {
         randomize = new Random ();
         this.min_seconds_to_wait = min_seconds_to_wait;
         // The range is split into ten equal steps, e.g. 2 to 4 seconds gives a step of 0.2.
         random_interval = (max_seconds_to_wait - min_seconds_to_wait) / 10;
      }
      this.the_image = the_image;
      this.bg_image = bg_image;
      this.dynamic_image = dynamic_image;
   }
   
   /**
    * With a min/max range, the next reset overwrites this value with a new random pick.
    */
   public void change_wait_time (float seconds) {
      seconds_to_wait = seconds;
   }
   
   @Override
   public void reset() {
      elapsed_time = 0;
      done = false;
      if (randomize != null) 
         seconds_to_wait = min_seconds_to_wait + random_interval * randomize.nextInt (10);
      if (dynamic_image != null)
         dynamic_image.reset ();
   }

   @Override
   public void stop() {
      done = true;
   }

   @Override
   protected void start_display() {}

   @Override
   public boolean is_done() {
      return done;
   }

   @Override
   public void render(float delta, SpriteBatch batch) {
      if (!done) {
         elapsed_time += delta;
         // The frame that reaches the wait is still drawn; is_done turns true only after it.
         if (elapsed_time >= seconds_to_wait)
            done = true;
         if (dynamic_image != null) {
            if (the_image != null)
               dynamic_image.update (delta, the_image);
            if (bg_image != null)
               dynamic_image.update (delta, bg_image);
         }
         // The background is drawn first so the foreground sprite lands on top of it.
         if (bg_image != null)
            bg_image.draw (batch, alpha);
         if (the_image != null) {
            the_image.draw (batch, alpha);
         }
      }
   }

}
