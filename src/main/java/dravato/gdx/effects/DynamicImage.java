/*
 * Applies constant per-second rates of movement, rotation, scale and alpha change to whichever
 * sprite is passed in, so one instance can drive several sprites. Alpha is tracked in
 * updated_alpha, which reset sets to original_alpha. It is written to the sprite only when
 * update_image_alpha is set; otherwise callers read it for drawing.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class DynamicImage {
   public float x_speed, y_speed, rotation_change_rate, scale_change_rate, original_alpha, updated_alpha, alpha_change_rate;
   public boolean update_image_alpha;
   
   public DynamicImage () {}
   
   public DynamicImage (float x_speed, float y_speed, float rotation_change_rate, float scale_change_rate,
                        float original_alpha, float alpha_change_rate) {
      
      this.x_speed = x_speed;
      this.y_speed = y_speed;
      this.rotation_change_rate = rotation_change_rate;
      this.scale_change_rate = scale_change_rate;
      this.original_alpha = original_alpha;
      this.alpha_change_rate = alpha_change_rate;
   }
   
   public void set_alpha_stuff (float original_alpha, float alpha_change_rate, boolean update_image_alpha) {
      this.original_alpha = original_alpha;
      this.alpha_change_rate = alpha_change_rate;
      this.update_image_alpha = update_image_alpha;
   }
   
   public void reset () {
      updated_alpha = original_alpha;
   }
   
   public void update (float delta, Sprite the_image) {
      if (rotation_change_rate != 0)
         the_image.setRotation (the_image.getRotation() + rotation_change_rate * delta);
      if (x_speed != 0) {
         the_image.setX (the_image.getX () + x_speed * delta);
      }
      if (y_speed != 0) {
         the_image.setY (the_image.getY () + y_speed * delta);
      }
      if (scale_change_rate != 0)
         the_image.setScale (the_image.getScaleX () + scale_change_rate * delta);
      if (alpha_change_rate != 0)
         update_alpha (delta, the_image);
   }
   
   /**
    * Each call advances the shared alpha, so updating two sprites in one frame applies the rate
    * twice.
    */
   public void update_alpha (float delta, Sprite the_image) {
      updated_alpha += alpha_change_rate * delta;
      // Alpha is clamped to 0..1; for example, a rate of -0.5 from 1.0 reaches 0 after two seconds
      // and stays there.
      if (updated_alpha > 1)
         updated_alpha = 1;
      else if (updated_alpha < 0)
         updated_alpha = 0;
      if (update_image_alpha)
         the_image.setAlpha (updated_alpha);
   }

}
