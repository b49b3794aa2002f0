/*
 * Falling item that shows an icon for a goodies type, or a level-transition marker when the type
 * is above 100. reset chooses the icon, start point and speeds. update moves the item down by its
 * speed plus Spaceship.speed, spins its background and passes it to game_world.check_goodies_hit
 * on each visible step.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;

public class DefenceGoodies extends DrawableGameItem{
	public static GlobalStuff.GameAsset goodies_asset;
	public static GlobalStuff.GameAsset level_asset;

	boolean fuzzy_image;

	float dy;

	public float x;
	public float y;

	float min_speed;
	float rotate_speed;
	float y_for_recycle;

	int type;
	int type_image_index;

	boolean level_transition;

	public DefenceGoodies() {
		bg_image = new Sprite();
		the_image = new Sprite();

		goodies_asset.replace_region(bg_image, 0);
	}

	public DefenceGoodies reset(int type)
	{
		visible = true;
		min_speed = 5;
		// Types above 100 are level markers: for example, type 103 shows frame 3 of level_asset,
		// centred, and falls at 10 instead of 5.
		level_transition = (type > 100);

		y = GlobalStuff.screen_height;

		if (!level_transition) {
			if (GlobalStuff.REGULAR_TORPEDO_GOODIES_LIST.contains(type)) {
				type_image_index = 1;
			} else if (GlobalStuff.SPECIAL_TORPEDO_GOODIES_LIST.contains(type)) {
				type_image_index = 5;
			} else if (type == GlobalStuff.GOODIES_UNIT_CHARGE_DEFLECTOR_SHIELD) {
				type_image_index = 3;
			} else if (type == GlobalStuff.GOODIES_FULL_CHARGE_DEFLECTOR_SHIELD) {
				type_image_index = 4;
			} else if (type == GlobalStuff.GOODIES_TURBO) {
				type_image_index = 2;
			}

			goodies_asset.replace_region(the_image, type_image_index);
			goodies_asset.replace_region(bg_image, 0);

			// nextInt needs a positive bound, so the screen must be wider than the background plus
			// 2.
			x = randomize.nextInt((int)(GlobalStuff.screen_width - bg_image.getWidth() - 2));
			rotate_speed = 1800;
		} else {
			type_image_index = type - 100;
			level_asset.replace_region(the_image, type_image_index);
			level_asset.replace_region(bg_image, 0);

			x = (GlobalStuff.screen_width - bg_image.getWidth()) / 2;
			rotate_speed = 1080;
			min_speed = 10;
		}


		this.type = type;

		the_image.setPosition(x, y);
		// Centres the background on the icon.
		bg_image.setPosition(the_image.getX() + (the_image.getWidth() - bg_image.getWidth()) / 2,
				the_image.getY() + (the_image.getHeight() - bg_image.getHeight()) / 2);

		y_for_recycle = -the_image.getHeight() - 1;
		return this;
	}

	@Override
	public void update(float delta) {
		if (!visible) {
			return;
		}

		dy = (min_speed + Spaceship.speed) * GlobalStuff.ppuy * delta;
		// dy = speed * delta * PPUY
		y -= dy;
		if (y < y_for_recycle) {
			visible = false;
		}

		if (visible) {
			the_image.setY(y);
			bg_image.rotate(rotate_speed * delta);
			bg_image.translateY(-dy);
			visible = (y > y_for_recycle);

			if (visible) {
				game_world.check_goodies_hit(this);
			}
		}
	}
}
