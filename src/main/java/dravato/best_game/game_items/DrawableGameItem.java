/*
 * Base for game objects: it holds a main sprite and an optional background sprite, draws them
 * through the shared static sb, and tests overlap by bounding rectangles. sb and game_world must
 * be assigned before any render.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

import dravato.gdx.Spritable;

public class DrawableGameItem implements Spritable {
	public static SpriteBatch sb;
	public static GameUniverse game_world;
	public boolean visible;
	public float image_alpha;
	float bg_alpha;
	protected Sprite the_image;
	Sprite bg_image;

	static final Random randomize = new Random();

	public DrawableGameItem() {
		// -1 means draw the image with its own color
		image_alpha = -1;
		bg_alpha = 1.0f;
	}

	public boolean check_collision(DrawableGameItem the_object) {
		return the_image.getBoundingRectangle().overlaps(the_object.the_image.getBoundingRectangle());
	}

	@Override
	public void render(float delta) {
		if (!visible) {
			return;
		}

		// During game_world.boom both layers take the game's alpha, which replaces the -1 setting.
		if (game_world.boom) {
			image_alpha = game_world.game_alpha;
			bg_alpha = image_alpha;
		}

		if (bg_image != null) {
			bg_image.draw(sb, bg_alpha);
		}

		if (image_alpha == -1) {
			the_image.draw(sb);
		} else {
			the_image.draw(sb, image_alpha);
		}
	}

	public void update(float delta) {
	}
}
