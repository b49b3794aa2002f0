/*
 * Draws a count of seconds as minutes and seconds over a background sprite, with a highlight
 * sprite that can play behind it. Call set_position before render to place the sprites and text,
 * and call update to refresh the text; render then layers the highlight, the background and the
 * text.
 */
package dravato.best_game.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import dravato.gdx.DisplayAction;
import dravato.gdx.Spritable;
import dravato.gdx.display_actions.WaitDisplayAction;

public class TimeCounter implements Spritable {

    BitmapFont text_font = GlobalStuff.assets.get_font(Assets.Fonts.black_72);

    // counter background and its highlighted version
    final Sprite time_bg = new Sprite();
    final Sprite highlight_time_bg = new Sprite();

    GlobalStuff.GameAsset time_counter_bg_asset =
            new GlobalStuff.GameAsset(Assets.Images.other, "time_counter_bg");

    DisplayAction highlight_time_fx;
    String time_text;
    float time_text_x, time_text_y;

    TimeCounter() {
        time_counter_bg_asset.replace_region(time_bg, 0);
        time_counter_bg_asset.replace_region(
                highlight_time_bg, 1);
        // Stopped at construction, so render draws it only once is_done() turns false.
        highlight_time_fx = new WaitDisplayAction(0.1f, highlight_time_bg);
        highlight_time_fx.stop();
    }

    /**
     * Call this before render. The text sits 1.4 units in, nearer the edge than on the other
     * counters, and the highlight is centred behind the background.
     */
    void set_position(float x, float y) {
        time_bg.setPosition(x, y);
        // A 100 by 60 highlight behind an 80 by 40 background at (20, 30) lands at (10, 20).
        highlight_time_bg.setPosition(x - (highlight_time_bg.getWidth() - time_bg.getWidth()) / 2,
                y - (highlight_time_bg.getHeight() - time_bg.getHeight()) / 2);
        time_text_x = time_bg.getX() + GlobalStuff.ppux * 1.4f;
        time_text_y = time_bg.getY() + GlobalStuff.ppuy * 1.0f;

    }

    public void update(int seconds) {
        // Splits into whole minutes and the remainder: 125 gives 02:05, and 6000 gives 100:00,
        // because %02d sets only a minimum width.
        time_text = String.format("%02d:%02d",
                seconds / 60, seconds % 60);
    }

    @Override
    public void render(float delta_time) {
        // Drawn first so it shows behind the background.
        if (!highlight_time_fx.is_done())
            highlight_time_fx.render(delta_time, GlobalStuff.current_sprite_batch);
        time_bg.draw(GlobalStuff.current_sprite_batch);
        text_font.draw(GlobalStuff.current_sprite_batch, time_text, time_text_x, time_text_y);
    }

    /**
     * Bounds come from the background sprite.
     */
    public float get_x() { return time_bg.getX(); }
    public float get_y() { return time_bg.getY(); }
    public float get_width() { return time_bg.getWidth(); }
    public float get_height() { return time_bg.getHeight(); }

}
