package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Fades the first sprite out, then materializes the second one in its place.
 */
public class SwitchEffect extends SpriteEffectBase {
	Effect the_fx;
	Sprite first_image,next_image;
	boolean fading_current,materializing_new;

	public SwitchEffect(Sprite first,Sprite second) {
		first_image = first;
		next_image = second;
		reset();
	}

	/**
	 * Starts over from the fade of the first sprite.
	 */
	public void reset() {
		super.reset();
		the_fx = new FadeEffect(first_image,0.05f,0.01f);
		the_fx.start();
		fading_current = true;
		materializing_new = false;
	}

	public void render(float dt,SpriteBatch the_batch) {
		if (!pause)
			update(dt);
		// The inner effect keeps rendering while paused; only the phase change waits. It draws
		// unless update_only is set.
		if (update_only)
			the_fx.update_only();
		else
			the_fx.update_and_draw();
		the_fx.render(dt,the_batch);
	}

	protected void update(float dt) {
		if (fading_current) {
			if (the_fx.is_done()) {
				// The second sprite appears only after the fade reports done.
				the_fx = new MaterializeEffect(next_image,0.05f,0.01f);
				the_fx.start();
				materializing_new = true;
				fading_current = false;
			}
		} else if (materializing_new) {
			if (the_fx.is_done()) {
				materializing_new = false;
				done = true;
			}
		}
	}
}
