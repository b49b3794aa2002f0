/*
 * Draws a gem total as a six-digit number over a background sprite, with a highlight sprite that
 * can play behind it and a sparkle animation that keeps replaying over it at shifting horizontal
 * offsets. After construction, set_position places the sprites, text and sparkle row, and update
 * supplies the text before render draws everything each frame. The offsets come from one static
 * list that the first instance fills, and each instance reads it in turn through its own wrapping
 * index.
 */
package dravato.best_game.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import dravato.gdx.DisplayAction;
import dravato.gdx.Spritable;
import dravato.gdx.display_actions.WaitDisplayAction;
import dravato.gdx.effects.AnimationEffect;

public class GemsCounter implements Spritable {

    BitmapFont text_font = GlobalStuff.assets.get_font(Assets.Fonts.black_72);

    // counter background and its collected-gems highlight
    final Sprite gems_bg = new Sprite();
    final Sprite collected_gems_bg = new Sprite();

    GlobalStuff.GameAsset gems_counter_bg_asset =
            new GlobalStuff.GameAsset(Assets.Images.other, "gems_counter_bg");

    /**
     * Stopped at construction, so render skips the highlight until something starts it.
     */
    DisplayAction collected_gems_fx;
    AnimationEffect sparkle_fx;
    String gems_text;
    float gems_text_x, gems_text_y;
    float sparkle_y;
    protected boolean auto_sparkle;

    static final int LAST_SPARKLE_DX_INDEX = 99;
    int sparkle_dx_index;
    static ArrayList<Float> sparkle_dx_list = new ArrayList<Float>();

    GemsCounter(GlobalStuff.GameAsset sparkle) {

        gems_counter_bg_asset.replace_region(gems_bg, 0);
        gems_counter_bg_asset.replace_region(collected_gems_bg, 1);
        collected_gems_fx = new WaitDisplayAction(0.1f, collected_gems_bg);
        collected_gems_fx.stop();

        sparkle_fx = new AnimationEffect(0, 0, 1, 1, sparkle.get_regions(), false, 0.1f);
        sparkle_fx.stop();
        auto_sparkle = true;

        // Starts at -1 so the first next_sparkle_dx call pre-increments it to entry 0.
        sparkle_dx_index = -1;
        if (sparkle_dx_list.isEmpty()) {
            // Each value is a tenth-step of 0 to 0.9 times ppux, less 0.2; with ppux 100 and a
            // draw of 5 it is 5 * 0.1 * 100 - 0.2 = 49.8.
            for (int i = 0; i <= LAST_SPARKLE_DX_INDEX; i++) {
                // random horizontal sparkle offsets, shared by all counters
                sparkle_dx_list.add(GlobalStuff.randomize.nextInt(10) * 0.1f * GlobalStuff.ppux -
                        0.2f);
            }
        }
    }

    /**
     * Call this before render, since the text, sparkle and highlight positions are only set here.
     * The highlight is centred behind the background.
     */
    protected void set_position(float x, float y) {
        gems_bg.setPosition(x, y);
        // A 120-wide highlight behind a 100-wide background at x 10 lands at 10 - (120 - 100) / 2
        // = 0.
        collected_gems_bg.setPosition(x - (collected_gems_bg.getWidth() - gems_bg.getWidth()) / 2,
                y - (collected_gems_bg.getHeight() - gems_bg.getHeight()) / 2);
        gems_text_x = gems_bg.getX() + GlobalStuff.ppux * 1.6f;
        gems_text_y = gems_bg.getY() + GlobalStuff.ppuy * 1.0f;
        sparkle_y = gems_bg.getY() + GlobalStuff.ppuy * 0.4f;
    }

    public void update(int gems) {
        // Zero-pads to six digits, so 42 becomes 000042; larger totals print in full.
        gems_text = String.format("%06d", gems);
    }

    protected float next_sparkle_dx() {
        // Wraps from 99 back to 0, so the offsets repeat every 100 sparkles.
        if (++sparkle_dx_index > LAST_SPARKLE_DX_INDEX) sparkle_dx_index = 0;
        return sparkle_dx_list.get(sparkle_dx_index);
    }

    @Override
    public void render(float delta_time) {
        // Each time the sparkle reports done, it is restarted at the next offset from the
        // background's left edge, at the fixed sparkle_y height.
        if (auto_sparkle && sparkle_fx.is_done()) {
            sparkle_fx.reset();
            sparkle_fx.set_position(gems_bg.getX() +
                    next_sparkle_dx(), sparkle_y);
            sparkle_fx.start();
        }
        // Drawing order sets the layering: highlight behind, then background, then sparkle, with
        // the text on top.
        if (!collected_gems_fx.is_done())
            collected_gems_fx.render(delta_time, GlobalStuff.current_sprite_batch);
        gems_bg.draw(GlobalStuff.current_sprite_batch);
        if (!sparkle_fx.is_done()) sparkle_fx.render(delta_time, GlobalStuff.current_sprite_batch);
        text_font.draw(GlobalStuff.current_sprite_batch, gems_text, gems_text_x, gems_text_y);
    }

    /**
     * Bounds come from the background sprite, not the highlight.
     */
    public float get_x() { return gems_bg.getX(); }
    public float get_y() { return gems_bg.getY(); }
    public float get_width() { return gems_bg.getWidth(); }
    public float get_height() { return gems_bg.getHeight(); }
}
