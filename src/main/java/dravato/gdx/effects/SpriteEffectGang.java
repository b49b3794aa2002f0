/*
 * Groups sprite effects and passes set_image, reset, start, stop and render on to each member in
 * list order. get_image reports the first member's sprite, and is_done and is_stopped always
 * return false, so the group never ends by itself.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class SpriteEffectGang implements SpriteEffect,Effect {
	ArrayList<SpriteEffectBase> effects = new ArrayList<SpriteEffectBase>();

	public SpriteEffectGang() {
	}

	public void add(SpriteEffectBase effect) {
		effects.add(effect);
	}

	public void clear() {
		effects.clear();
	}

	public void set_image(Sprite the_image) {
		for (SpriteEffect e : effects)
			e.set_image(the_image);
	}

	public void set_dynamic_image(DynamicImage image) {
		// Nadda
	}

	public Sprite get_image() {
		Sprite the_image = null;
		if (effects.size() > 0)
			the_image = effects.get(0).get_image();
		// Returns null when the group is empty.
		return the_image;
	}

	public void update_only() {
		// Nadda
	}

	public void update_and_draw() {
		// Nadda
	}

	public void reset() {
		for (SpriteEffectBase e : effects)
			e.reset();
	}

	public void start() {
		for (SpriteEffectBase e : effects)
			e.start();
	}

	public void stop() {
		for (SpriteEffectBase e : effects)
			e.stop();
	}

	public boolean is_done() {
		return false;
	}

	public boolean is_stopped() {
		return false;
	}

	public void render(float dt,SpriteBatch the_batch) {
		for (SpriteEffectBase e : effects)
			e.render(dt,the_batch);
	}

	/**
	 * Replaces the last occurrence of old_effect with new_effect after handing it the old sprite.
	 * If old_effect is absent, the index is -1 and set throws. new_effect must be a
	 * SpriteEffectBase for the cast to succeed.
	 */
	public SpriteEffect switch_effect(SpriteEffectBase old_effect,SpriteEffect new_effect,boolean start) {
		int lidx = effects.lastIndexOf(old_effect);
		effects.set(lidx,(SpriteEffectBase) old_effect.switch_effect(new_effect,start));
		return new_effect;
	}
}
