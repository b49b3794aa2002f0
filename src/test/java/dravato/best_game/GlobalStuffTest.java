/*
 * Checks that ppu_refresh picks one whole number of pixels per world unit for both axes, the
 * smaller of width/15 and height/26 in the two cases here, and centres the 15 by 26 view in the
 * pixels left over.
 */
package dravato.best_game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalStuffTest {

    @Test
    public void ppu_refresh_fits_the_15_by_26_view_in_whole_square_pixels_and_centres_it() {
        // 1080/15 = 72 and 1920/26 ≈ 73.8, so 72 wins; 26 × 72 = 1872 leaves 48 pixels, 24 below
        // the view and 24 above it.
        GlobalStuff.ppu_refresh(1080, 1920);
        assertEquals(72, GlobalStuff.ppux, 0);
        assertEquals(72, GlobalStuff.ppuy, 0);
        assertEquals(0, GlobalStuff.GAME_VIEW_LEFT, 0);
        assertEquals(24 / 72f, GlobalStuff.GAME_VIEW_BOTTOM, 1e-6);
        assertEquals(26 + 24 / 72f, GlobalStuff.GAME_VIEW_TOP, 1e-6);
        // 288 is 4 × 72 at this size.
        assertEquals(288, GlobalStuff.section_width_px, 0);

        // Here the height limits: 1800/26 ≈ 69.2 gives 69, below 1080/15 = 72; the leftovers of 45
        // and 6 pixels halve, with integer division, to 22 and 3.
        GlobalStuff.ppu_refresh(1080, 1800);
        assertEquals(69, GlobalStuff.ppux, 0);
        assertEquals(((1080 - 69 * 15) / 2) / 69f, GlobalStuff.GAME_VIEW_LEFT, 1e-6);
        assertEquals(((1800 - 69 * 26) / 2) / 69f, GlobalStuff.GAME_VIEW_BOTTOM, 1e-6);
        assertEquals(1800, GlobalStuff.screen_height, 0);
    }
}
