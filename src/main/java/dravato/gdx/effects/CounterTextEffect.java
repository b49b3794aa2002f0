/*
 * Shows an integer that steps from a start value to an end value over a set time, zero-padded and
 * centred horizontally on a given x. set_counter works out the step sign, the number of steps and
 * the time per step. Start writes the first value, and each update adds one step once a step
 * interval has passed, re-centring the text, until no steps remain and the effect is done.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class CounterTextEffect extends TextEffectBase {
   String counter_str_pattern;
   int counter, end, step, steps_counter;
   private float total_time, step_time, step_elapsed_time, total_elapsed_time;
   float center_x;
   
   GlyphLayout glyph_layout = new GlyphLayout ();
   
   public CounterTextEffect () { }
   
   public CounterTextEffect (BitmapFont font, float center_x, float y) {
      the_font = font;
      this.center_x = center_x;
      this.y = y;
      reset ();
   }
   
   public CounterTextEffect (BitmapFont font, int starting_value, int ending_number, int increment_by,
                             int num_digits, float time_to_finish_action,
                             float center_x, float y) {
      
      the_font = font;
      this.center_x = center_x;
      this.y = y;
      set_counter (starting_value, ending_number, increment_by, num_digits, time_to_finish_action);
      reset ();
   }
   
   @Override
   public void reset() {
      super.reset();
      total_elapsed_time = 0;
      step_elapsed_time = 0;
   }
   
   @Override
   public void start () {
      update_counter_text();
      super.start();
   }
   
   public void start (int starting_value, int ending_number, int increment_by,
                      int num_digits, float time_to_finish_action) {
      
      set_counter (starting_value, ending_number, increment_by, num_digits, time_to_finish_action);
      start ();
   }
   
   void set_counter (int starting_value, int ending_number, int increment_by,
                     int num_digits, float time_to_finish_action) {
      
      // The step takes the direction from start to end, so 10 to 0 by 2 counts down.
      step = ending_number < starting_value ? -Math.abs (increment_by) : Math.abs (increment_by);
      total_time = time_to_finish_action;
      // Integer division drops any remainder: 0 to 100 by 30 gives 3 steps and ends at 90. An
      // increment of 0 throws ArithmeticException. Equal start and end give 0 steps, and the
      // effect ends on the first update.
      steps_counter = Math.abs ((ending_number - starting_value) / step);
      step_time = total_time / steps_counter;
      counter = starting_value;
      // For example, 3 digits gives "%03d", so 7 shows as 007.
      counter_str_pattern = "%0" + num_digits + "d";
   }
   
   void update_counter_text () {
      the_text = String.format (counter_str_pattern, counter);
      glyph_layout.setText (the_font, the_text);
      // Subtracting half the measured width keeps the number centred as its width changes.
      x = center_x - glyph_layout.width / 2;
   }
   
   @Override
   protected void update(float delta) {
      if (!is_done ()) {
         total_elapsed_time += delta;
         step_elapsed_time += delta;
         if (steps_counter > 0) {
            if (step_elapsed_time >= step_time) {
               // The timer is zeroed, so at most one step happens per update and leftover time is
               // dropped.
               step_elapsed_time = 0;
               counter += step;
               update_counter_text ();
               --steps_counter;
            }
         } else
            done = true;
      }
   }

}
