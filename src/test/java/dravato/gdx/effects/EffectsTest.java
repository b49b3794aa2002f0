/*
 * Tests that effects advance without drawing: each test calls update_only before start and then
 * feeds render fixed frame times with a null batch, checking only the resulting state. The first
 * test draws one Phone frame before GlobalStuff asset regions are read.
 */
package dravato.gdx.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravato.best_game.GlobalStuff;
import phone.Phone;

/** Frames, moves and switches of the effects, updated without drawing. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Test
    public void an_animation_plays_the_frames_it_was_last_given() {
        new Phone().frame();
        Array<TextureAtlas.AtlasRegion> gems = new GlobalStuff.GameAsset(1, "gem").get_regions();
        AnimationEffect fx = new AnimationEffect(0, 0, 1, 1, new GlobalStuff.GameAsset(1, "torpedo-1").get_regions(), false, 0.1f);
        // The effect is built with torpedo regions and then switched to gem regions, so the checks
        // below pass only if the later regions are the ones played.
        fx.set_images(gems);
        fx.reset();
        fx.update_only();
        fx.start();
        // 21 steps of 1/60 s add up to 0.35 s, which at 0.1 s a frame lands on the fourth region,
        // index 3.
        for (int frame = 0; frame < 21; frame++)
            fx.render(1f / 60, null);
        assertEquals(gems.get(3).getU(), fx.get_image().getU(), 0);
        assertEquals(gems.get(3).getV(), fx.get_image().getV(), 0);
    }

    @Test
    public void a_text_move_ends_on_its_end_x() {
        HorizontalMoveTextEffect fx = new HorizontalMoveTextEffect("1", null, 0, 100, 0, 1, 4, false);
        fx.update_only();
        fx.start();
        // 50 steps of 0.03 s add up to 1.5 s of updates.
        for (int frame = 0; frame < 50; frame++)
            fx.render(0.03f, null);
        assertTrue(fx.is_done());
        assertEquals(100, fx.x, 0);
    }

    @Test
    public void a_switch_ends_again_after_each_reset_and_draws_nothing_while_update_only() {
        SwitchEffect fx = new SwitchEffect(new Sprite(), new Sprite());
        // The second run checks that reset lets the same switch finish again.
        for (int run = 0; run < 2; run++) {
            fx.reset();
            fx.update_only();
            fx.start();
            // The loop stops once the switch is done and is capped at 120 frames (2 s), so a
            // switch that never ends fails the assertion instead of hanging.
            for (int frame = 0; frame < 120 && !fx.is_done(); frame++)
                fx.render(1f / 60, null);
            assertTrue(fx.is_done());
        }
    }
}
