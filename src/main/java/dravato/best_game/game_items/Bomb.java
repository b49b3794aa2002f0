/*
 * Models a falling bomb of two kinds: a regular one that enters at the top of one of NUM_SECTIONS
 * columns with a blinking image, and an alien one centred on a point and held still until activate
 * is called. The static assets must be set before any Bomb is built. update moves an active bomb
 * down by its own speed plus Spaceship.speed, drops it once it leaves the bottom, and asks
 * game_world whether a torpedo hit it. After a hit, render plays the explosion until it ends and
 * then hides the bomb.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import dravato.gdx.effects.AnimationEffect;
import dravato.gdx.effects.BlinkEffect;
import dravato.gdx.effects.DynamicImage;

public class Bomb extends DrawableGameItem {
	public static GlobalStuff.GameAsset bomb_asset;
	public static GlobalStuff.GameAsset alien_bomb_asset;
	public static GlobalStuff.GameAsset explosion_asset;

	public static int NUM_SECTIONS = 8;

	static final float TIME_TO_ROTATE_CHAKALAKA = 0.25f;
	/**
	 * Shared column width, computed by the first constructor from the camera width.
	 */
	static float section_width_px;
	static final float EXPLOSION_SIZE = 6;

	Sprite alien_bomb_image = new Sprite();
	Sprite alien_bomb_bg_image = new Sprite();

	Sprite regular_bomb_bg_image = new Sprite();
	Sprite regular_bomb_blink_image = new Sprite();

	AnimationEffect explosion_fx;
	BlinkEffect chakalaka_blink_fx;
	DynamicImage explosion_fade = new DynamicImage(0, 0, 0, 0, 1, -0.5f);
	float rotate_speed;
	public float x;
	public float y;
	float dy;
	float dy_center; // for collision detection

	float min_speed;
	float y_for_recycle;
	boolean exploded;

	boolean active;
	boolean alien_bomb;

	public float center_x;
	public float center_y;

	public Bomb() {
		if (section_width_px == 0) {
			section_width_px = (GlobalStuff.ppux * GlobalStuff.CAMERA_WIDTH) / NUM_SECTIONS;
		}

		// Both regular bomb images are drawn at half scale.
		regular_bomb_bg_image.setScale(0.5f);
		regular_bomb_blink_image.setScale(0.5f);
		bomb_asset.replace_region(regular_bomb_bg_image, 0);
		bomb_asset.replace_region(regular_bomb_blink_image, 1);

		chakalaka_blink_fx = new BlinkEffect(regular_bomb_blink_image, 0.05f, 0.001f);
		chakalaka_blink_fx.update_only();

		alien_bomb_asset.replace_region(alien_bomb_image, 0);
		alien_bomb_asset.replace_region(alien_bomb_bg_image, 1);

		exploded = false;

		explosion_fx = new AnimationEffect(0, 0, EXPLOSION_SIZE, EXPLOSION_SIZE, explosion_asset.get_regions(), false, 0.05f);
		explosion_fx.set_dynamic_image(explosion_fade);
	}

	public static float random_speed() {
		// nextInt(4) gives 2.0, 2.25, 2.5 or 2.75.
		return 2.0f + randomize.nextInt(4) * 0.25f;
	}

	public Bomb reset(int section, float speed) {
		the_image = regular_bomb_blink_image;
		bg_image = regular_bomb_bg_image;
		// Starts half a unit left of the column start; for example, section 0 gives x = -0.5 *
		// ppux.
		x = GlobalStuff.ppux * -0.5f + section * section_width_px;
		y = GlobalStuff.screen_height;
		// A speed of zero asks for a random one.
		min_speed = (speed == 0) ? random_speed() : speed;
		alien_bomb = false;
		active = true;
		rotate_speed = 60;
		chakalaka_blink_fx.reset(true, 0.75f, 0.25f);
		chakalaka_blink_fx.update_only();
		chakalaka_blink_fx.start(true);
		bg_image.setPosition(x, y);

		return reset();
	}

	public Bomb reset(float from_x, float from_y) {
		the_image = alien_bomb_image;
		bg_image = alien_bomb_bg_image;
		// Centers the bomb on the given point. It stays inactive until the ship calls activate.
		// Its speed is 6 to 8.25.
		x = from_x - the_image.getWidth() / 2;
		y = from_y - the_image.getHeight() * 0.5f;
		min_speed = random_speed() * 3;
		alien_bomb = true;
		active = false;
		rotate_speed = 270;
		bg_image.setPosition(x - (bg_image.getWidth() - the_image.getWidth()) / 2, y - (bg_image.getHeight() - the_image.getHeight()) / 2);
		image_alpha = 1.0f;
		bg_alpha = 1.0f;
		return reset();
	}

	private Bomb reset() {
		exploded = false;
		visible = true;
		the_image.setPosition(x, y);
		// The bomb is dropped once its top is more than one pixel below the screen bottom.
		y_for_recycle = -the_image.getHeight() - 1;
		explosion_fade.reset();

		center_x = the_image.getX() + the_image.getWidth() / 2;
		// update refreshes center_y from this offset each frame.
		dy_center = the_image.getHeight() / 2;
		return this;
	}

	public void activate() {
		active = true;
	}

	@Override
	public void update(float delta) {
		if (!visible) {
			return;
		}

		if (!active) {
			return;
		}

		// y keeps falling after an explosion, and render places the explosion from y, so it drifts
		// with the scene.
		dy = (min_speed + Spaceship.speed) * GlobalStuff.ppuy * delta;
		// dy = speed * delta * PPUY
		y -= dy;
		if (y < y_for_recycle) {
			visible = false;
		}

		if (visible) {
			if (!exploded) {
				center_y = y + dy_center;
				bg_image.rotate(rotate_speed * delta);
				// Moved by the same step, so it keeps the centring that reset gave it.
				bg_image.translateY(-dy);
				the_image.rotate(rotate_speed * delta);
				the_image.setY(y);
				visible = (y > y_for_recycle);
			}

			// The assignment records the hit; the test runs only while the bomb is visible and
			// unexploded, so a bomb explodes at most once per reset.
			if (visible && !exploded && (exploded = game_world.check_torpedoes_hit(this))) {
				GlobalStuff.assets.play_sound(Assets.Sounds.explosion, 0.3f);
				explosion_fx.reset();
				// Centres the EXPLOSION_SIZE square on the bomb.
				explosion_fx.set_position((the_image.getX() + (the_image.getWidth() - GlobalStuff.ppux * EXPLOSION_SIZE) / 2),
						(the_image.getY() + (the_image.getHeight() - GlobalStuff.ppuy * EXPLOSION_SIZE) / 2));
				explosion_fx.start();
			}
		}
	}

	@Override
	public void render(float delta) {
		if (!exploded) {
			if (!alien_bomb) {
				// During boom, the base render replaces the blink alpha with the game alpha.
				if (!game_world.boom) {
					chakalaka_blink_fx.render(delta, sb);
					image_alpha = chakalaka_blink_fx.get_alpha();
				}
			}

			// An alien bomb that is still waiting for activate is not drawn.
			if (active) {
				super.render(delta);
			}
		} else {
			explosion_fx.set_y(y + (the_image.getHeight() - GlobalStuff.ppuy * EXPLOSION_SIZE) / 2);
			explosion_fx.render(delta, sb);

			if (explosion_fx.is_done()) {
				visible = false;
			}
		}
	}
}
