/*
 * Drives an enemy ship that slides along a row under the progress bar and drops bombs. change_ship
 * must run first, because it loads the sprites, bounds and effect sequences that the other methods
 * rely on. yala_balagan brings the ship in from a random side. pop_something halts it and plays a
 * drop sequence, during which render activates the bomb. bye_bye sends it off the nearer edge,
 * where update hides it, and a ship that ends a cloaked sequence is not drawn until its next drop.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import dravato.gdx.DisplayActions;
import dravato.gdx.display_actions.SpriteEffectDisplayAction;
import dravato.gdx.effects.AnimationEffect;
import dravato.gdx.effects.FadeEffect;
import dravato.gdx.effects.MaterializeEffect;

public class AlienSpaceship extends DrawableGameItem {
	static final int SHIELD_ALPHA_COUNT = 5;

	public float x_center;

	float shield_alpha;
	/**
	 * Filled once in the constructor; render picks one entry per frame at random, so the shield
	 * flickers.
	 */
	final float shield_alphas[] = new float[SHIELD_ALPHA_COUNT];

	AnimationEffect pop_something_fx;
	MaterializeEffect materialize_fx;
	DisplayActions pop_something_fx_display;
	DisplayActions cloaked_pop_something_fx_display;
	DisplayActions uncloaked_pop_something_fx_display;
	Sprite shield_image = new Sprite();
	Bomb the_bomb;

	boolean can_cloak;
	boolean cloaked;
	boolean bye_bye;
	final GameUniverse game_world;

	GlobalStuff.GameAsset spaceship_asset;
	GlobalStuff.GameAsset spaceship_shield_asset;

	boolean boom;

	float spaceship_half_width;
	float shield_dx;
	float shield_dy;
	float shield_bottom;
	float shield_hit_countdown;
	float x;
	public float y_bottom;
	float min_x;
	float max_x;
	float target_x;
	float x_speed;
	float default_x_speed;



	public AlienSpaceship(GameUniverse world) {
		min_x = 0;
		the_image = new Sprite();
		game_world = world;

		for (int i = 0; i < SHIELD_ALPHA_COUNT; i++) {
			// nextInt(50) gives 0 to 49, so each alpha lies between 0.5 and 0.99.
			shield_alphas[i] = randomize.nextInt(50) / 100.0f + 0.5f;
		}

	}

	public void change_ship(GlobalStuff.GameAsset spaceship_asset, GlobalStuff.GameAsset spaceship_shield_asset) {
		this.spaceship_asset = spaceship_asset;
		this.spaceship_shield_asset = spaceship_shield_asset;

		spaceship_asset.replace_region(the_image, 0);
		x = (GlobalStuff.screen_width / 2);
		spaceship_half_width = the_image.getWidth() / 2;

		min_x = 0;
		// Rightmost x the ship's left edge may take within the camera width; update picks new
		// targets between min_x and this value.
		max_x = GlobalStuff.ppux * GlobalStuff.CAMERA_WIDTH - the_image.getWidth();

		reset_image_position();
		y_bottom = the_image.getY();

		target_x = (GlobalStuff.screen_width / 2) - spaceship_half_width;

		pop_something_fx = new AnimationEffect(0, 0, the_image.getWidth() / GlobalStuff.ppux, the_image.getHeight() / GlobalStuff.ppuy, spaceship_asset.get_regions(), false, 0.02f);
		materialize_fx = new MaterializeEffect(the_image, 0.2f, 0.03f);

		uncloaked_pop_something_fx_display = new DisplayActions(false);
		uncloaked_pop_something_fx_display.add(new SpriteEffectDisplayAction(pop_something_fx));


		cloaked_pop_something_fx_display = new DisplayActions(false);
		cloaked_pop_something_fx_display.add(new SpriteEffectDisplayAction(materialize_fx));
		cloaked_pop_something_fx_display.add(new SpriteEffectDisplayAction(pop_something_fx));
		cloaked_pop_something_fx_display.add(new SpriteEffectDisplayAction(new FadeEffect(the_image, 0.2f, 0.03f)));

		spaceship_shield_asset.replace_region(shield_image, 0);
		// Centres the shield horizontally on the ship; shield_bottom then puts the shield's
		// vertical middle on the ship's bottom edge.
		shield_dx = (shield_image.getWidth() - the_image.getWidth()) / 2;
		shield_dy = shield_image.getHeight() / 2.0f;
		shield_bottom = y_bottom - shield_dy;
		shield_image.setY(shield_bottom);

		shield_hit_countdown = 0;
		bye_bye = false;
		default_x_speed = 2;
	}

	void reset_image_position() {
		// Places the ship's top half a world unit below the progress bar.
		the_image.setPosition(x, game_world.PROGRESS_BAR_BOTTOM - (GlobalStuff.ppuy * 0.5f) - the_image.getHeight());
		x_center = x + spaceship_half_width;
	}

	public void yala_balagan() {
		// Starts just past the right edge or one and a half widths left of zero, chosen at random,
		// and heads for mid-screen at four times the default speed.
		x = (randomize.nextInt(2) == 0 ? (GlobalStuff.screen_width + the_image.getWidth() * 0.5f) : (-1.5f * the_image.getWidth()));
		the_image.setX(x);
		shield_image.setX(x - shield_dx);
		x_center = x + spaceship_half_width;
		image_alpha = 1.0f;
		can_cloak = false;
		cloaked = false;
		visible = true;
		bye_bye = false;
		the_image.setAlpha(image_alpha);
		x_speed = default_x_speed * 4.0f;
		target_x = (GlobalStuff.screen_width / 2) - spaceship_half_width;

		GlobalStuff.assets.play_sound(Assets.Sounds.alien_spaceship, 0.5f);

		// Each entry begins with the uncloaked sequence; pop_something may later switch to the
		// cloaked one.
		pop_something_fx_display = uncloaked_pop_something_fx_display;
		pop_something_fx_display.stop();
	}


	public void bye_bye() {
		// Leaves by the nearer edge: once x is past mid-screen, screen_width - x is smaller than
		// x, so the target lies beyond the right edge; update hides the ship on arrival.
		target_x = ((GlobalStuff.screen_width - x) < x) ? (GlobalStuff.screen_width + the_image.getWidth() * 0.5f) : (-1.5f * the_image.getWidth());
		bye_bye = true;
		x_speed = default_x_speed * 4.0f;

		if (!cloaked) {
			GlobalStuff.assets.play_sound(Assets.Sounds.whoosh, 0.5f);
		}
	}

	public void pop_something(Bomb the_bomb, boolean may_cloak) {
		this.the_bomb = the_bomb;

		image_alpha = 1.0f;
		cloaked = false;

		// can_cloak is still set from an earlier drop, so this sound plays only for ships that
		// already switched to the cloaked sequence.
		if (can_cloak) {
			GlobalStuff.assets.play_sound(Assets.Sounds.alien_spaceship, 0.5f);
		}

		// The ship holds still until render sees the sequence finish and restores default_x_speed.
		x_speed = 0.0f;
		pop_something_fx_display.reset();
		pop_something_fx_display.start();
		pop_something_fx.set_position(the_image.getX(), the_image.getY());

		// Switches to the cloaked sequence (materialize, drop, fade) only the first time cloaking
		// is allowed; can_cloak then stays true until yala_balagan clears it.
		if (!can_cloak && may_cloak) {
			can_cloak = true;

			pop_something_fx_display = cloaked_pop_something_fx_display;
			pop_something_fx_display.reset();
			pop_something_fx_display.start(1);
		}
	}

	@Override
	public boolean check_collision(DrawableGameItem the_object) {
		// Hits are tested against the shield's bounds rather than the ship's.
		return shield_image.getBoundingRectangle().overlaps(the_object.the_image.getBoundingRectangle());
	}

	public void was_hit_by_torpedo(int type) {
		// Frame 1 of the shield asset shows for 0.1 s; update restores frame 0 once the countdown
		// drops below zero.
		spaceship_shield_asset.replace_region(shield_image, 1);
		shield_hit_countdown = 0.1f;
	}

	@Override
	public void update(float delta) {
		if (!visible) {
			return;
		}

		// Being within 10 units of the target counts as arrived.
		if (!((x_center < (target_x - 10)) || (x_center > (target_x + 10)))) {
			if (bye_bye) {
				visible = false;
				return;
			}

			x_speed = default_x_speed;

			if (randomize.nextInt(2) == 0) {
				// The new target moves 60, 80 or 100 percent of the way to a bound; for example,
				// target 400 with max_x 1000 and factor 0.6 gives 760.
				target_x += (max_x - target_x) * 0.2f * (randomize.nextInt(3) + 3);
			} else {
				target_x -= (target_x - min_x) * 0.2f * (randomize.nextInt(3) + 3);
			}
		} else {
			// The step is proportional to the remaining distance, so the ship slows as it nears
			// the target.
			x += x_speed * (target_x - x_center) * delta;
		}
		the_image.setX(x);

		shield_image.setX(x - shield_dx);

		x_center = x + spaceship_half_width;

		if (shield_hit_countdown > 0) {
			shield_hit_countdown -= delta;

			if (shield_hit_countdown < 0) {
				spaceship_shield_asset.replace_region(shield_image, 0);
			}
		}
	}

	@Override
	public void render(float delta) {
		if (!visible) {
			return;
		}

		if (!cloaked) {
			// During game_world.boom the shield fades along with the game, at half its alpha.
			shield_alpha = game_world.boom ? game_world.game_alpha / 2 : shield_alphas[randomize.nextInt(SHIELD_ALPHA_COUNT)];
			shield_image.draw(sb, shield_alpha);

			if (pop_something_fx_display.is_done()) {
				super.render(delta);
			} else {
				if (!boom) {
					pop_something_fx_display.render(delta, sb);

					// In the cloaked sequence the bomb waits for materialize_fx to finish, so it
					// appears together with the ship.
					if (!the_bomb.active) {
						if (!can_cloak || materialize_fx.is_done()) {
							the_bomb.activate();
							GlobalStuff.assets.play_sound(Assets.Sounds.alien_laser, 0.2f);
						}
					}

					if (pop_something_fx_display.is_done()) {
						x_speed = default_x_speed;

						// After a cloaked sequence the ship is not drawn until the next
						// pop_something clears cloaked, although update keeps moving it.
						if (can_cloak) {
							cloaked = true;
							image_alpha = 0.0f;
						} else {
							image_alpha = 1.0f;
						}
					}
				}
			}
		}
	}
}
