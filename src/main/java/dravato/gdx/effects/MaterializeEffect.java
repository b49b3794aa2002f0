/*
 * Makes a blink effect that only fades in. It starts from alpha 0 and is done once the inherited
 * materialize step clears materializing.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class MaterializeEffect extends BlinkEffect {
	public MaterializeEffect() {
		super();
	}

	public MaterializeEffect(Sprite the_image) {
		super(the_image);
	}

	public MaterializeEffect(Sprite the_image,float step,float delay) {
		super(the_image,step,delay);
	}

	public void reset() {
		super.reset();
		alpha = 0;
		vanishing = false;
		materializing = true;
		fade_only = false;
		materialize_only = true;
		// Pushes the zero alpha to the sprite right away, so it starts out invisible.
		if (the_image != null)
			the_image.setAlpha(alpha);
	}

	protected void materialize() {
		super.materialize();
		done = !materializing;
	}
}
