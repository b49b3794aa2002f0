/*
 * Effects that act on a Sprite, either directly or through a DynamicImage.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;

public interface SpriteEffect {
	public void set_image(Sprite the_image);
	public Sprite get_image();
	public void set_dynamic_image(DynamicImage image);
}
