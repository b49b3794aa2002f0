/*
 * Pooled projectile reused through three reset variants: straight up, up with a sideways drift, or
 * horizontally left or right. update moves it and hides it once it leaves the screen or game_world
 * reports an alien hit. hit_rock decides whether it survives a rock.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;
import dravato.best_game.GlobalStuff.TorpedoGameAsset;

public class Torpedo extends DrawableGameItem {

    public static TorpedoGameAsset current_torpedo_asset;

    /**
     * -1 matches no asset type, so the first reset always loads the region, scale and hit force.
     */
    int type = -1;
    float speed_y;
    float speed_x;

    float y;
    float x;
    float x_dir;
    float top;

    float height;
    float min_visible_x;

    float original_speed;

    int hit_force = 1;

    float delta_final_x;

    public Torpedo() {
        the_image = new Sprite();
    }

    public Torpedo reset(float torpedo_x, float torpedo_y) {

        delta_final_x = 0;
        speed_x = 0;

        // Region, scale, hit force and sizes are reloaded only when the asset type has changed
        // since the last reset.
        if (type != current_torpedo_asset.type) {
            current_torpedo_asset.replace_to_default_region(the_image);
            the_image.setScale(current_torpedo_asset.scale);

            hit_force = current_torpedo_asset.hit_force;
            min_visible_x = -the_image.getWidth();
            height = the_image.getHeight();
        }

        the_image.setRotation(0);

        type = current_torpedo_asset.type;
        speed_y = current_torpedo_asset.speed;
        y = torpedo_y;
        top = y + height;

        the_image.setPosition(torpedo_x - the_image.getWidth() / 2f, torpedo_y);

        visible = true;

        return this;
    }

    public Torpedo reset(float torpedo_x, float torpedo_y, float delta_final_x) {
        reset(torpedo_x, torpedo_y);
        this.delta_final_x = Math.abs(delta_final_x);
        // Yields +1 or -1 for the drift direction; update reads it only while delta_final_x > 0.
        x_dir = this.delta_final_x / delta_final_x;

        original_speed = speed_y;
        // Climbs at 80% speed while drifting sideways and returns to full speed once the drift is
        // used up. With no drift it climbs at full speed.
        if (this.delta_final_x > 0)
            speed_y = speed_y * 0.8f;
        // Drift rate in pixels per second, so a drift of 16 ppux takes 2 s before full climb speed
        // returns.
        speed_x = 8 * GlobalStuff.ppux;

        return this;
    }

    public Torpedo reset(float torpedo_x, float torpedo_y, boolean is_left) {
        reset(torpedo_x, torpedo_y);

        if (is_left) {
            // The horizontal speed reuses the asset's climb speed. A left shot starts one width
            // left of torpedo_x and is rotated 90 degrees.
            speed_x = -speed_y;
            x = torpedo_x - the_image.getWidth();
            the_image.setRotation(90);
        } else {
            speed_x = speed_y;
            x = torpedo_x;
            the_image.setRotation(-90);
        }

        the_image.setPosition(x, torpedo_y);

        // A zero speed_y makes update take the horizontal branch.
        speed_y = 0;

        return this;
    }

    boolean is_smash_hit() {
        return type == TorpedoGameAsset.SMASH_HIT;
    }

    @Override
    public void update(float delta_t) {

        if (!visible)
            return;

        if (speed_y > 0) {
            if (delta_final_x > 0) {
                delta_final_x -= speed_x * delta_t;
                the_image.translateX(x_dir * speed_x * delta_t);
                if (delta_final_x <= 0) {
                    speed_y = original_speed;
                }
            }
            // Climbs in world units per second plus the ship's shared speed, so turbo makes
            // torpedoes rise faster.
            y += delta_t * (speed_y + Spaceship.speed) * GlobalStuff.ppuy;
            top = y + height;

            // Hidden once y reaches screen_height. The alien hit check runs only while the torpedo
            // is still on screen, because of short-circuiting.
            visible = !(y < GlobalStuff.screen_height) || game_world.check_alien_spaceship_hit(this) ? false : true;
            the_image.setY(y);
        }
        /*
         * Horizontal torpedo.
         */
        else {
            x += (speed_x * delta_t) * GlobalStuff.ppux;
            the_image.setX(x);
            // Hidden past the right edge, or once fully past the left edge, since min_visible_x is
            // minus the width.
            visible = speed_x > 0 ? (x < GlobalStuff.screen_width) : (x > min_visible_x);
        }
    }

    public void hit_rock() {
        // Only MULTI_TOTAL_SMASH torpedoes pass through rocks; all others vanish.
        visible = type == TorpedoGameAsset.MULTI_TOTAL_SMASH;
    }
}
