/*
 * Drives a ship sprite: sideways movement, a deflector shield that absorbs rock hits from an
 * energy pool, turbo mode, and the explosion after an unshielded hit or a bomb. change_ship must
 * run before the shield methods, update or render, because it loads the hull, flame and shield
 * regions, places the ship and creates the countdown and fade effects they use. tilt only records
 * a new x. update clamps x to the screen and moves the sprites, and render then draws the shield,
 * flame, hull, countdown and explosion in that order. The static speed is shared, so torpedoes add
 * it to their climb.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import dravato.best_game.GlobalStuff;
import dravato.best_game.GlobalStuff.GameAsset;
import dravato.best_game.services.Assets;
import dravato.gdx.effects.AnimationEffect;
import dravato.gdx.effects.FadeEffect;

public class Spaceship extends DrawableGameItem {

    /**
     * Energy pool for the shield; each rock hit subtracts its size, and reaching zero turns the
     * shield off.
     */
    static final int MAX_DEFLECTOR_ENERGY = 10;
    /**
     * need_deflector_recharge reports true only below this level, e.g. at 4 of 10.
     */
    static final int DEFLECTOR_ENERGY_RECHARGE_THRESHOLD = 5;
    public static final float DEFAULT_SPEED = 1;
    /**
     * Static and public, so every instance and other classes share one value; turbo_on swaps in
     * TURBO_SPEED and turbo_off puts back the saved value.
     */
    public static float speed = DEFAULT_SPEED;

    public static final int DEFLECTOR_SHIELD_HIT = 666;

    public static final float TURBO_SPEED = 30f;

    public float spaceship_half_width;
    /**
     * Recomputed in update from the clamped x.
     */
    public float x_center;
    public float y_top;
    public float y_center;

    float flame_alpha;
    static final int FLAME_ALPHA_COUNT = 10;
    /**
     * Precomputed flame opacities; render picks one at random each frame so the flame flickers,
     * and the shield opacity follows it.
     */
    final float[] flame_alphas = new float[FLAME_ALPHA_COUNT];

    /**
     * Logical left edge set by tilt; update clamps it to [min_x, max_x] before copying it to the
     * sprites.
     */
    float x;
    float max_x;
    float min_x = 0;

    /**
     * Set once the ship explodes; it stops tilting, flame and shield drawing and makes render show
     * the explosion. change_ship clears it.
     */
    boolean boom;
    final float EXPLOSION_SIZE = 12;
    Sprite flame = new Sprite();
    Sprite deflector_shield;
    public boolean deflector_shield_on;
    public int deflector_energy = MAX_DEFLECTOR_ENERGY;
    public boolean turbo;
    boolean ship_moved;
    float flame_show_count;
    float explosion_alpha;
    /**
     * Seconds left to show the hit-flash shield region 5 after a rock strike.
     */
    float hit_by_rock_shield_countdown;

    Rectangle current_bounding;

    /*
     * Deflector goodies show countdown.
     */
    AnimationEffect goodies_countdown_fx;
    /*
     * Deflector touched show animation effect.
     */
    FadeEffect touched_goodies_fx;
    float goodies_countdown_y;

    final GameAsset explosion_asset;
    AnimationEffect explosion_fx;

    /**
     * Offsets and widths of narrower hit boxes that check_collision uses near the ship's top, and
     * the y levels where each band begins.
     */
    float top_bounding_dx, top_bounding_width, min_top_bounding_y;
    float middle_bounding_dx, middle_bounding_width, min_middle_bounding_y;
    float deflector_shield_bounding_dx;

    float deflector_shield_dx, deflector_shield_y, deflector_shield_y_top;

    final float tilt_dx;
    float speed_before_turbo;
    GameAsset spaceship_asset;

    /**
     * Only creates empty sprites and the explosion effect; change_ship must be called to give them
     * regions and positions.
     */
    public Spaceship(GameAsset explosion_fx_asset) {

        the_image = new Sprite();
        deflector_shield = new Sprite();

        explosion_asset = explosion_fx_asset;

        for (int alpha_index = 0; alpha_index < FLAME_ALPHA_COUNT; ++alpha_index) {
            // nextInt(75) gives 0..74, so each alpha lies in 0.25..0.99; for example 40 gives
            // 0.65.
            flame_alphas[alpha_index] = randomize.nextInt(75) / 100f + .25f;
        }

        explosion_fx = new AnimationEffect(0, 0, EXPLOSION_SIZE, EXPLOSION_SIZE,
                explosion_fx_asset.get_regions(), false, .05f);

        deflector_shield_bounding_dx = GlobalStuff.ppux * .25f;

        tilt_dx = GlobalStuff.ppux * .1f;

        spaceship_asset = new GameAsset(Assets.Images.game_screen, "ship-1");
    }

    public void change_ship(GameAsset ship_flight_assets, GameAsset deflector_countdown_asset) {

        spaceship_asset = ship_flight_assets;

        // Region indexes used here: 0 hull, 1 flame, 2 turbo flame, 3 shield, 4 turbo shield, 5
        // hit-flash shield.
        ship_flight_assets.replace_region(the_image, 0);
        ship_flight_assets.replace_region(flame, 1);
        ship_flight_assets.replace_region(deflector_shield, 3);

        // Centers the ship across the camera width in pixels; with ppux 10, CAMERA_WIDTH 48 and a
        // 40 px ship, x = (480 - 40) / 2 = 220.
        x = (GlobalStuff.ppux * GlobalStuff.CAMERA_WIDTH - the_image.getWidth()) / 2f;
        the_image.setPosition(x, 10f);
        flame.setPosition(x, the_image.getY());

        // Rightmost x that keeps the whole ship on screen, 440 in the example above.
        max_x = GlobalStuff.ppux * GlobalStuff.CAMERA_WIDTH - the_image.getWidth();

        spaceship_half_width = the_image.getWidth() / 2f;
        y_top = the_image.getY() + the_image.getHeight();
        y_center = the_image.getY() + the_image.getHeight() / 2f;

        ship_moved = true;

        visible = true;

        turbo = false;
        boom = false;

        explosion_alpha = 1f;

        // Centers the shield over the hull, with its bottom on the hull's bottom edge.
        deflector_shield_dx = (the_image.getWidth() - deflector_shield.getWidth()) / 2f;
        deflector_shield_y = the_image.getY();
        deflector_shield_y_top = y_top + GlobalStuff.ppuy * .5f;

        // The nose band is the middle 40% of the width: a 40 px ship gives x + 12 and width 16.
        // The band below uses 75%, from x + 5 with width 30.
        top_bounding_dx = the_image.getWidth() * .3f;
        top_bounding_width = the_image.getWidth() * .4f;
        min_top_bounding_y = y_top - GlobalStuff.ppuy * 1f;

        middle_bounding_dx = the_image.getWidth() * .125f;
        middle_bounding_width = the_image.getWidth() * .75f;
        min_middle_bounding_y = y_top - GlobalStuff.ppuy * 2f;

        Sprite deflector_countdown_sprite = deflector_countdown_asset.get_default_image();
        // Size is passed in world units, so the pixel size is divided by ppux and ppuy.
        goodies_countdown_fx = new AnimationEffect(
                0,
                0,

                deflector_countdown_sprite.getWidth() / GlobalStuff.ppux,
                deflector_countdown_sprite.getHeight() / GlobalStuff.ppuy,

                deflector_countdown_asset.get_regions(), false, 1f);
        // Places the countdown so its top lines up with the ship's top.
        goodies_countdown_y = y_top - deflector_countdown_sprite.getHeight();

        touched_goodies_fx = new FadeEffect(deflector_shield, .1f, .02f);

        deflector_energy = MAX_DEFLECTOR_ENERGY;

        // A new ship starts with a full, active shield.
        turn_on_deflector_shield();
    }

    public void turn_on_deflector_shield() {
        deflector_shield_on = true;
        deflector_shield.setPosition(the_image.getX() + deflector_shield_dx, deflector_shield_y);
        // Clears any fade left from an earlier pickup, since render draws the solid shield while
        // it is on.
        touched_goodies_fx.reset();
    }

    public void turn_off_deflector_shield() {
        deflector_shield_on = false;
        GlobalStuff.assets.play_sound(Assets.Sounds.turn_off_deflector, 1f);
    }

    public boolean need_deflector_recharge() {
        return deflector_energy < DEFLECTOR_ENERGY_RECHARGE_THRESHOLD;
    }

    /**
     * A major recharge fills the pool. A minor one adds 2, capped at the maximum, so 9 becomes 10,
     * not 11. Turning the shield back on here also plays a sound, which turn_on_deflector_shield
     * alone does not.
     */
    public void recharge_deflector_shield(boolean major_recharge) {
        if (major_recharge) {
            deflector_energy = MAX_DEFLECTOR_ENERGY;
        } else {
            deflector_energy += 2;
            if (deflector_energy > MAX_DEFLECTOR_ENERGY) {
                deflector_energy = MAX_DEFLECTOR_ENERGY;
            }
        }

        if (!deflector_shield_on) {
            GlobalStuff.assets.play_sound(Assets.Sounds.turn_on_deflector, 1f);
            deflector_shield.setPosition(the_image.getX() + deflector_shield_dx, deflector_shield_y);
            turn_on_deflector_shield();
        }
    }

    public void turbo_on() {
        speed_before_turbo = speed;
        speed = TURBO_SPEED;
        spaceship_asset.replace_region(flame, 2);
        spaceship_asset.replace_region(deflector_shield, 4);
        turbo = true;

        // The turbo shield region 4 replaces a running hit flash, so its countdown is cleared
        // here.
        hit_by_rock_shield_countdown = 0;
    }

    public void turbo_off() {
        // The guard leaves speed unchanged when turbo is off, because speed_before_turbo is
        // written only by turbo_on.
        if (turbo)
            speed = speed_before_turbo;
        spaceship_asset.replace_region(flame, 1);
        spaceship_asset.replace_region(deflector_shield, 3);
        turbo = false;

        hit_by_rock_shield_countdown = 0;
    }

    /**
     * direction scales a step of 0.1 ppux pixels. The move takes effect at the next update, and
     * the flame shows for 0.5 s.
     */
    public void tilt(float direction) {
        if (!boom) {
            x += (direction * tilt_dx);
            ship_moved = true;
            flame_show_count = .5f;
        }
    }

    /**
     * Starts the pickup countdown and a fade of the shield sprite; render draws that fade only
     * while both the shield and turbo are off.
     */
    void start_goodies_countdown() {
        goodies_countdown_fx.reset();
        goodies_countdown_fx.start();

        deflector_shield.setPosition(the_image.getX() + deflector_shield_dx, deflector_shield_y);
        touched_goodies_fx.reset();
        touched_goodies_fx.start();
    }

    public void stop_goodies_countdown() {
        goodies_countdown_fx.stop();
    }

    @Override
    public boolean check_collision(DrawableGameItem other) {
        // Starts from the full sprite box and narrows it when the other item is near the top, so
        // only the center of the ship counts there.
        current_bounding = the_image.getBoundingRectangle();

        // With y_top 60 and ppuy 10, an item above 50 is tested against the nose band, one between
        // 40 and 50 against the middle band, and lower items against the full box.
        if (other.the_image.getY() > min_top_bounding_y) {
            current_bounding.x = the_image.getX() + top_bounding_dx;
            current_bounding.width = top_bounding_width;
        } else if (other.the_image.getY() > min_middle_bounding_y) {
            current_bounding.x = the_image.getX() + middle_bounding_dx;
            current_bounding.width = middle_bounding_width;
        }

        if (other.the_image.getBoundingRectangle().overlaps(current_bounding)) {
            return true;
        }

        return false;
    }

    /**
     * With the shield on, energy absorbs the rock. With 3 energy, a size 4 rock clamps the energy
     * to 0 and drops the shield; with 8 energy it leaves 4 and flashes the shield. Without the
     * shield the ship explodes.
     */
    public void was_hit_by_rock(int rock_size) {
        if (deflector_shield_on) {
            GlobalStuff.assets.play_sound(Assets.Sounds.rock_hit_spaceship, .3f);

            deflector_energy -= rock_size;
            if (deflector_energy <= 0) {
                deflector_energy = 0;
                turn_off_deflector_shield();
            } else {
                // Shows the hit-shield region for 0.15 s, until update() restores region 3, or 4
                // in turbo.
                hit_by_rock_shield_countdown = .15f;
                spaceship_asset.replace_region(deflector_shield, 5);
            }

            return;
        }

        oopsy();
    }

    /**
     * Marks the ship as exploded, stops the countdown, and starts the explosion centered across
     * the ship and around 85% of its height. EXPLOSION_SIZE is in world units and is scaled to
     * pixels by ppux and ppuy.
     */
    private void oopsy() {
        boom = true;

        goodies_countdown_fx.stop();
        explosion_fx.reset();
        explosion_fx.set_position(the_image.getX() + (the_image.getWidth() - GlobalStuff.ppux * EXPLOSION_SIZE) / 2f,
                the_image.getY() + the_image.getHeight() * 0.85f - GlobalStuff.ppuy * EXPLOSION_SIZE / 2f);
        explosion_fx.start();
        GlobalStuff.assets.play_sound(Assets.Sounds.explosion, .3f);
    }

    /*
     * Bombs ignore the deflector shield.
     */
    public void was_hit_by_bomb() {
        oopsy();
    }

    @Override
    public void update(float delta_t) {
        // Because the position is applied only here, several tilt calls between frames add up.
        // Hitting either edge also hides the flame at once.
        if (ship_moved) {
            ship_moved = false;
            if (x < min_x) {
                x = min_x;
                flame_show_count = 0;
            } else if (x > max_x) {
                x = max_x;
                flame_show_count = 0;
            }
            the_image.setX(x);
            flame.setX(x);
            x_center = x + spaceship_half_width;
        }

        // For example, 0.15 with frames of 0.1 s gives 0.05 and then -0.05, so the flash lasts two
        // frames.
        if (hit_by_rock_shield_countdown > 0) {
            hit_by_rock_shield_countdown -= delta_t;
            // The normal or turbo shield comes back only after the countdown drops below zero.
            if (hit_by_rock_shield_countdown < 0) {
                spaceship_asset.replace_region(deflector_shield, turbo ? 4 : 3);
            }
        }
    }

    @Override
    public void render(float delta_t) {

        if (!boom) {

            // While the world is exploding, the flame fades with game_alpha instead of flickering.
            if (!game_world.boom)
                flame_alpha = flame_alphas[randomize.nextInt(FLAME_ALPHA_COUNT)];
            else
                flame_alpha = game_world.game_alpha / 2f;

            if (deflector_shield_on || turbo) {
                deflector_shield.setX(the_image.getX() + deflector_shield_dx);

                // Shield opacity moves opposite to the flame: a flame alpha of 0.25 gives 0.92,
                // and 0.99 gives 0.67.
                deflector_shield.draw(sb, 1 - flame_alpha / 3f);
            } else if (!touched_goodies_fx.is_stopped()) {
                deflector_shield.setX(the_image.getX() + deflector_shield_dx);
                touched_goodies_fx.render(delta_t, sb);
            }

            // flame_show_count counts down from tilt's 0.5 s; turbo keeps the flame shown
            // regardless.
            if (flame_show_count > 0 || turbo) {
                flame_show_count -= delta_t;

                flame.draw(sb, flame_alpha);
            }
        }

        // While the world explodes, the hull fades to a sixth of game_alpha.
        the_image.draw(sb, game_world.boom ? game_world.game_alpha / 6f : 1);

        /*
         * Shouldn't be shown if spaceship is dead.
         */
        boolean show_fx_goodies_countdown = !boom && !goodies_countdown_fx.is_stopped();

        if (show_fx_goodies_countdown) {
            goodies_countdown_fx.set_position(the_image.getX(), goodies_countdown_y);
            goodies_countdown_fx.render(delta_t, sb);
        }

        if (boom) {
            explosion_alpha -= 0.5f * delta_t;

            // The explosion's opacity tracks the world's game_alpha.
            explosion_fx.set_alpha(game_world.game_alpha);
            explosion_fx.render(delta_t, sb);
        }
    }
}
