/*
 * Checks SpriteButtonsGang touch handling, timed-out buttons, PopupPanel input and blocker
 * texture, and SimpleSpriteButtonsGroup alpha changes, using buttons made from the game's go_bt
 * image. A first frame of a new Phone loads that image.
 */
package dravato.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravato.best_game.GlobalStuff;
import phone.Phone;

/** Touch and click rules of the buttons and popups, on the game's own button image (288 px square). */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
    /**
     * One gang per test holds every button that button() makes.
     */
    SpriteButtonsGang gang = new SpriteButtonsGang();

    @Before
    public void load() {
        new Phone().frame();
    }

    /**
     * Each button gets the go_bt image and joins the gang; added buttons can overlap, as 0 to 288
     * and 100 to 388 do on x.
     */
    SpriteButton button(int id, float x, float y) {
        SpriteButton button = new SpriteButton(id, -1);
        GlobalStuff.assets.get_image(2, "go_bt", button);
        button.update_single_image();
        button.setPosition(x, y);
        gang.addButton(button);
        return button;
    }

    /**
     * Rendering a button needs the batch begun and ended around it; the seconds passed drive its
     * timers.
     */
    void render(SpriteButton button, float seconds) {
        GlobalStuff.current_sprite_batch.begin();
        button.render(seconds, GlobalStuff.current_sprite_batch);
        GlobalStuff.current_sprite_batch.end();
    }

    @Test
    public void a_press_released_inside_clicks_once_and_dragging_out_cancels_it() {
        button(1, 0, 0);
        button(2, 100, 0);
        // x = 150 lies in both buttons; the gang reports id 1, the one added first, and getClickId
        // returns that click once, then −1.
        assertEquals(1, gang.touchDown(150, 10));
        assertEquals(1, gang.touchUp(150, 10));
        assertEquals(1, gang.getClickId());
        assertEquals(-1, gang.getClickId());
        // A press at 350 hits only button 2; dragging out to 500 still reports 2, but the release
        // back at 350 is then cancelled with −1.
        assertEquals(2, gang.touchDown(350, 10));
        assertEquals(2, gang.touchDragged(500, 10));
        assertEquals(-1, gang.touchUp(350, 10));
        // After that cancelled release, a drag over button 2 and a release there report 2.
        assertEquals(2, gang.touchDragged(350, 10));
        assertEquals(2, gang.touchUp(350, 10));
        // A point outside both buttons gives −1.
        assertEquals(-1, gang.touchDown(500, 500));
    }

    @Test
    public void hidden_and_timed_out_buttons_ignore_taps_until_reactivated() {
        SpriteButton button = button(1, 0, 0);
        // A hidden button does not take a press.
        gang.setVisibility(1, false);
        assertEquals(-1, gang.touchDown(10, 10));
        gang.setVisibility(1, true);
        // After 5 s of rendering the timed-out button is inactive at alpha 0.25, and the two taps
        // while it is inactive do not bring it back.
        button.timedout_button(5, 3);
        render(button, 5);
        assertFalse(button.isActive());
        assertEquals(0.25f, button.alpha, 0);
        for (int tap = 0; tap < 2; tap++) {
            gang.touchDown(10, 10);
            gang.touchUp(10, 10);
        }
        // Another 2.5 s still leaves the button inactive, and a release on it gives −1.
        render(button, 2.5f);
        gang.touchDown(10, 10);
        assertEquals(-1, gang.touchUp(10, 10));
        assertFalse(button.isActive());
        // Two more half-second renders, each followed by a tap, make it active again, with no
        // click left pending.
        for (int tap = 0; tap < 2; tap++) {
            render(button, 0.5f);
            gang.touchDown(10, 10);
            gang.touchUp(10, 10);
        }
        assertTrue(button.isActive());
        assertEquals(-1, gang.getClickId());
    }

    @Test
    public void a_popup_takes_the_input_and_frees_the_blocker_it_showed_before() {
        PopupPanel popup = new PopupPanel() {
            @Override
            protected Color get_full_screen_block_color() {
                return Color.BLACK;
            }
        };
        // Showing the popup makes it the active input processor.
        popup.show();
        assertEquals(popup, GlobalStuff.active_input_processor);
        Texture blocker = popup.full_screen_block_bg.getTexture();
        // A second show releases the first blocker's texture, whose GL handle then reads 0.
        popup.show();
        assertEquals(0, blocker.getTextureObjectHandle());
    }

    @Test
    public void a_group_lights_the_touched_button_and_dims_the_rest() {
        SimpleSpriteButtonsGroup group = new SimpleSpriteButtonsGroup();
        // Ids 1 and 4 are grouped at x 0 and 300 so they do not overlap.
        SpriteButton go = button(1, 0, 0), home = button(4, 300, 0);
        group.add(go);
        group.add(home);
        // Clicking 4 lights it to TOUCHED_ALPHA and dims the other to 0.25.
        group.clicked(4);
        assertEquals(0.25f, go.alpha, 0);
        assertEquals(SimpleSpriteButtonsGroup.TOUCHED_ALPHA, home.alpha, 0);
        // An id outside the group leaves the lit button as it is.
        group.clicked(9);
        assertEquals(SimpleSpriteButtonsGroup.TOUCHED_ALPHA, home.alpha, 0);
        // −1 returns every button in the group to UNTOUCHED_ALPHA.
        group.clicked(-1);
        assertEquals(SimpleSpriteButtonsGroup.UNTOUCHED_ALPHA, go.alpha, 0);
        assertEquals(SimpleSpriteButtonsGroup.UNTOUCHED_ALPHA, home.alpha, 0);
    }
}
