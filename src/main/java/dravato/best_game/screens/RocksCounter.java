/*
 * Draws a destroyed-rock total as a four-digit number over a background sprite, with a highlight
 * sprite that can play behind it. After construction, set_position places the sprites and text,
 * update sets the text, and render draws them each frame.
 */
package dravato.best_game.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import dravato.gdx.DisplayAction;
import dravato.gdx.Spritable;
import dravato.gdx.display_actions.WaitDisplayAction;

public class RocksCounter implements Spritable {

    BitmapFont text_font = GlobalStuff.assets.get_font(Assets.Fonts.black_72);

    // counter background and its destroyed-rocks highlight
    final Sprite rocks_bg = new Sprite();
    final Sprite destroyed_rocks_bg = new Sprite();

    GlobalStuff.GameAsset rocks_counter_bg_asset =
            new GlobalStuff.GameAsset(Assets.Images.other, "rocks_counter_bg");

    DisplayAction destroyed_rocks_fx;
    String rocks_text;
    float rocks_text_x, rocks_text_y;

    RocksCounter() {
        rocks_counter_bg_asset.replace_region(rocks_bg, 0);
        rocks_counter_bg_asset.replace_region(destroyed_rocks_bg, 1);
        // Stopped at construction, so render skips the highlight until something starts it.
        destroyed_rocks_fx = new WaitDisplayAction(0.1f, destroyed_rocks_bg);
        destroyed_rocks_fx.stop();
    }

    /**
     * Call this before render. The text sits 1.6 units right of and 1.0 unit above the background
     * corner, and the highlight is centred behind the background.
     */
    void set_position(float x, float y) {
        rocks_bg.setPosition(x, y);
        // A highlight 110 high behind a background 90 high at y 50 lands at 50 - (110 - 90) / 2 =
        // 40.
        destroyed_rocks_bg.setPosition(x - (destroyed_rocks_bg.getWidth() - rocks_bg.getWidth()) / 2,
                y - (destroyed_rocks_bg.getHeight() - rocks_bg.getHeight()) / 2);
        rocks_text_x = rocks_bg.getX() + GlobalStuff.ppux * 1.6f;
        rocks_text_y = rocks_bg.getY() + GlobalStuff.ppuy * 1.0f;

    }

    public void update(int rocks) {
        // Pads to four digits: 7 becomes 0007, while 12345 prints all five digits.
        rocks_text = String.format("%04d", rocks);
    }

    @Override
    public void render(float delta_time) {
        // The highlight is drawn first so the background and text cover it.
        if (!destroyed_rocks_fx.is_done())
            destroyed_rocks_fx.render(delta_time, GlobalStuff.current_sprite_batch);
        rocks_bg.draw(GlobalStuff.current_sprite_batch);
        text_font.draw(GlobalStuff.current_sprite_batch, rocks_text, rocks_text_x, rocks_text_y);
    }

    /**
     * Bounds come from the background sprite.
     */
    public float get_x() { return rocks_bg.getX(); }
    public float get_y() { return rocks_bg.getY(); }
    public float get_width() { return rocks_bg.getWidth(); }
    public float get_height() { return rocks_bg.getHeight(); }
}
