/*
 * Plays a frame sequence from texture-atlas regions on one sprite, with optional sounds for the
 * whole animation, for each frame change, or on a frame-length timer. The constructor scales
 * position and size by GlobalStuff factors, records the sprite's placement as the state reset
 * restores, and resets. Start begins ticking and sound. Each update advances elapsed time, swaps
 * the sprite region when the key frame index changes, and stops a non-looping animation at its
 * end. The base class calls update only while unpaused, so pause and resume toggle ticking without
 * clearing elapsed time.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import dravato.best_game.GlobalStuff;
import dravato.gdx.Audio;
import dravato.gdx.AudioPlayer;

public class AnimationEffect extends SpriteEffectBase {
   int current_region_index, tmp_region_index;
   Animation<TextureAtlas.AtlasRegion> animation;
   boolean animate, animation_loop_mode, hide_if_done;
   /**
    * The orig_* fields hold the placement that reset returns to; the setters below update them so
    * a later reset keeps the new placement.
    */
   float elapsed_time, orig_x, orig_y, orig_scale, orig_angle;
   Audio frame_sound, animation_sound, animation_frame_sound;
   boolean loop_sound, fade_sound;
   float animation_sound_volume, frame_sound_volume, frame_time_countdown;
   public boolean switch_to_first_image_on_end = true;
   Array<TextureAtlas.AtlasRegion> the_regions;
   
   public AnimationEffect (float x, float y,
         float width, float height,
         Array<TextureAtlas.AtlasRegion> the_regions) {
      
      this (x, y, width, height, the_regions, true);
   }   
      
   public AnimationEffect (float x, float y,
                           float width, float height,
                           Array<TextureAtlas.AtlasRegion> the_regions,
                           boolean loop) {
      
      // The default frame duration is 0.08 seconds, i.e. 12.5 frames per second.
      this (x, y, width, height, the_regions, loop, 0.08f);
   }
   
   public AnimationEffect (float x, float y,
         float width, float height,
         Array<TextureAtlas.AtlasRegion> the_regions,
         boolean loop,
         float frame_duration) {

      animation = new Animation <TextureAtlas.AtlasRegion> (frame_duration, the_regions,
                                                            loop ? Animation.PlayMode.LOOP : Animation.PlayMode.NORMAL);
      this.the_regions = the_regions;
      // the_regions must hold at least one region; the first one is shown while idle.
      the_image = new Sprite (the_regions.get (0));
      the_image.setSize (width * GlobalStuff.ppux, height * GlobalStuff.ppuy);
      the_image.setPosition (x * GlobalStuff.ppux, y * GlobalStuff.ppuy);
      // A centred origin makes rotation and scale pivot around the middle of the sprite.
      the_image.setOrigin (the_image.getWidth ()/2, the_image.getHeight ()/2);
      orig_x = the_image.getX ();
      orig_y = the_image.getY ();
      orig_scale = the_image.getScaleX ();
      orig_angle = the_image.getRotation ();
      reset ();
   }
   
   /**
    * Only elapsed time is copied; the shown region catches up on the next update once the key
    * frame index differs.
    */
   public void sync_to_other (AnimationEffect other) {
      this.elapsed_time = other.elapsed_time;
   }
   
   public void set_frame_duration (float value) {
      animation.setFrameDuration (value);
   }
   
   public void set_frame_sound (Audio frame_sound, float volume) {
      this.frame_sound = frame_sound;
      frame_sound_volume = volume;
   }
   
   public void set_animation_sound (Audio animation_sound, boolean in_a_loop, float volume) {
      this.animation_sound = animation_sound;
      loop_sound = in_a_loop;
      animation_sound_volume = volume;
   }
   
   public void set_animation_frame_sound (Audio animation_frame_sound) {
      this.animation_frame_sound = animation_frame_sound;
   }
   
   public void set_images (Array<TextureAtlas.AtlasRegion> regions) {
      animation = new Animation <TextureAtlas.AtlasRegion> (animation.getFrameDuration (), regions, animation.getPlayMode ());
      the_regions = regions;
      // A new Sprite starts at default scale and rotation, so only size and position carry over,
      // and those defaults become the new originals.
      Sprite new_image = new Sprite (regions.get (0));
      new_image.setSize (the_image.getWidth (), the_image.getHeight ());
      new_image.setPosition (the_image.getX (), the_image.getY ());
      new_image.setOrigin (new_image.getWidth ()/2, new_image.getHeight ()/2);
      the_image = new_image;
      orig_x = the_image.getX ();
      orig_y = the_image.getY ();
      orig_scale = the_image.getScaleX ();
      orig_angle = the_image.getRotation ();
   }
   
   public void fade_animation_sound () {
      fade_sound = true;
   }
   
   public void set_alpha (float alpha) {
      if (the_image != null)
         the_image.setAlpha (alpha);
   }
   
   public void set_position (float x, float y) {
      if (the_image != null) {
         orig_x = x;
         orig_y = y;
         the_image.setPosition (x, y);
      }
   }
   
   public void rotate (float angle) {
      if (the_image != null) {
         orig_angle = angle;
         the_image.setRotation (angle);
      }
   }
   
   public void set_x (float x) {
      if (the_image != null) {
         orig_x = x;
         // y is re-read from the sprite, so any drift applied by DynamicImage becomes the new rest
         // position; set_y does the same for x.
         orig_y = the_image.getY ();
         the_image.setX (x);
      }
   }
   
   public void set_y (float y) {
      if (the_image != null) {
         orig_x = the_image.getX ();
         orig_y = y;
         the_image.setY (y);
      }
   }
  
   public void set_scale (float scale) {
      if (the_image != null) {
         orig_scale = scale;
         the_image.setScale (scale);
      }
   }
   
   public void hide_after_animation_done () {
      hide_if_done = true;
   }
   
   @Override
   public void reset() {
      animate = false;
      elapsed_time = 0;
      super.reset();
      fade_sound = false;
      // Loop mode is cached here, so reset must follow any play mode change before update honours
      // it.
      animation_loop_mode = animation.getPlayMode () == Animation.PlayMode.LOOP;
      frame_time_countdown = animation.getFrameDuration ();
      current_region_index = 0;
      the_image.setRegion (the_regions.get (0));
      the_image.setPosition (orig_x, orig_y);
      the_image.setScale (orig_scale);
      the_image.setRotation (orig_angle);
      if (dynamic_image != null) {
         dynamic_image.reset ();
         // Restarting the alpha from the dynamic image's original undoes any fading from the last
         // run.
         the_image.setAlpha (dynamic_image.original_alpha);
      }
   }

   @Override
   public void start() {
      animate = true;
      super.start ();
      if (animation_sound != null) {
         if (loop_sound)
            AudioPlayer.play_loop (animation_sound, animation_sound_volume);
         else
            AudioPlayer.play (animation_sound, animation_sound_volume);
      }
      if (animation_frame_sound != null)
         AudioPlayer.play (animation_frame_sound);
   }

   @Override
   public void stop() {
      animate = false;
      elapsed_time = 0;
      super.stop();
      // Unlike pause, stop marks the effect done and clears elapsed time, so the next start
      // replays from frame zero.
      done = true;
      if (animation_sound != null)
         AudioPlayer.stop (animation_sound);
   }
   
   /**
    * Only the base pause flag changes; elapsed time and done are kept, so resume continues from
    * the same frame.
    */
   public void pause () {
      super.stop();
   }
   
   public void resume () {
      super.start ();
   }
   
   @Override
   protected void update(float delta) {
      if (animate) {
         elapsed_time += delta;
         //--- to update animation sound effect
         frame_time_countdown -= delta;
         // Looping animations never finish; a non-looping one optionally shows its first frame
         // again and stops.
         if (!animation_loop_mode && animation.isAnimationFinished (elapsed_time)) {
            if (switch_to_first_image_on_end)
               the_image.setRegion (animation.getKeyFrame (0));
            stop ();
         } else {
            if (animation_frame_sound != null && frame_time_countdown <= 0) {
               AudioPlayer.play (animation_frame_sound);
               frame_time_countdown = animation.getFrameDuration ();
            }
            //--- to update animation image
            tmp_region_index = animation.getKeyFrameIndex (elapsed_time);
            // frame_sound plays only when the key frame index actually changes, not on every
            // update.
            if (tmp_region_index != current_region_index) {
               current_region_index = tmp_region_index;
               the_image.setRegion (the_regions.get (current_region_index));
               if (frame_sound != null)
                  AudioPlayer.play (frame_sound, frame_sound_volume);
            }
         }
         if (dynamic_image != null)
            dynamic_image.update (delta, the_image);
         
         // The volume drops by 0.02 on each update, so the fade speed follows the frame rate.
         if (fade_sound && animation_sound != null)
            AudioPlayer.volume_down (animation_sound, 0.02f);
      }
   }

   @Override
   protected void draw(SpriteBatch batch) {
      if (hide_if_done && done)
         return;
      // Dynamic alpha is used only when a DynamicImage is attached; otherwise the sprite's own
      // colour alpha applies.
      if (dynamic_image == null)
         the_image.draw (batch);
      else
         the_image.draw (batch, dynamic_image.updated_alpha);
   }

}
