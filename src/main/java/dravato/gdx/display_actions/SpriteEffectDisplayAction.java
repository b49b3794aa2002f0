/*
 * Adapts a sprite effect to the display-action interface by forwarding reset, start, stop and
 * render straight to the wrapped effect, so the effect's own state decides progress.
 */
package dravato.gdx.display_actions;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import dravato.gdx.DisplayAction;
import dravato.gdx.effects.SpriteEffectBase;

public class SpriteEffectDisplayAction extends DisplayAction {
   final SpriteEffectBase fx;
   
   public SpriteEffectDisplayAction (SpriteEffectBase fx) {
      this.fx = fx;
   }

   @Override
   public void reset() {
      fx.reset();
   }

   @Override
   protected void start_display() {
      fx.start();
   }

   @Override
   public void stop() {
      fx.stop();
   }

   @Override
   public boolean is_done() {
      // A stopped (paused) effect counts as finished, so calling stop ends this action.
      return fx.is_done() || fx.is_stopped();
   }

   @Override
   public void render(float delta, SpriteBatch batch) {
      fx.render(delta, batch);
   }

}
