/*
 * Makes a blink effect that only fades out. Its reset sets the flags for a vanishing, fade-only
 * run, and it stops itself once the inherited vanish step clears vanishing.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class FadeEffect extends BlinkEffect {
	public FadeEffect() {
		super();
	}

	public FadeEffect(Sprite the_image) {
		super(the_image);
	}

	public FadeEffect(Sprite the_image, float step, float delay) {
		super(the_image, step, delay);
	}

	public void reset() {
		super.reset();
		vanishing = true;
		materializing = false;
		fade_only = true;
		materialize_only = false;
	}

	/**
	 * Sets the visible alpha before reset runs, so reset sees the new alpha as the starting level.
	 */
	public void reset(float start_alpha) {
		super.set_visible_alpha(start_alpha);
		reset();
	}

	protected void vanish() {
		super.vanish();
		// The effect is done as soon as the inherited step has cleared vanishing, and it stops at
		// that moment.
		done = !vanishing;
		if (done)
			stop();
	}
}
