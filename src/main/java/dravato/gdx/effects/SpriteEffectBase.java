/*
 * Base for effects that act on one Sprite. It keeps the sprite and an optional DynamicImage and
 * draws the sprite.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class SpriteEffectBase extends EffectBase implements SpriteEffect {
	protected Sprite the_image;
	protected DynamicImage dynamic_image;
	protected SpriteEffectBase() {
		super();
	}

	public SpriteEffectBase(Sprite the_image) {
		super();
		this.the_image = the_image;
	}

	/**
	 * Hands this effect's sprite to the given effect, resets it and optionally starts it. The
	 * argument must also implement Effect, or the cast throws ClassCastException.
	 */
	public SpriteEffect switch_effect(SpriteEffect effect,boolean start) {
		effect.set_image(the_image);
		Effect e = (Effect) effect;
		e.reset();
		if (start)
			e.start();
		return effect;
	}

	public void set_dynamic_image(DynamicImage image) {
		dynamic_image = image;
	}

	public void set_image(Sprite the_image) {
		this.the_image = the_image;
	}

	public Sprite get_image() {
		return the_image;
	}

	protected void draw(SpriteBatch the_batch) {
		// Needs a sprite to have been set. A null sprite fails here.
		the_image.draw(the_batch);
	}
}
