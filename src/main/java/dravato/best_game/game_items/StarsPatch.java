/*
 * Scrolls a starfield built from rows of five square patches, where each row is one instance that
 * moves down by the shared delta_y on every render. Rows above Y_FOR_DISPLAY move without being
 * drawn. A row that drops below Y_FOR_RECYCLE jumps just above top_patch with fresh random regions
 * and becomes the new top, so a fixed set of rows loops. The regions, the y limits and top_patch
 * are static and must be set before rows are built or recycled.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import dravato.best_game.GlobalStuff;

public class StarsPatch extends DrawableGameItem {

    static final int NUM_COLUMNS = 5;
    public static final int PATCH_SIZE = 3;

    public static float Y_FOR_DISPLAY;
    public static float Y_FOR_RECYCLE;

    static final int NUM_STARS_PATCHES = 16;
    public static TextureRegion[] stars_patches_regions = new TextureRegion[NUM_STARS_PATCHES];

    ArrayList<Sprite> patches_in_row = new ArrayList<Sprite>();

    float y;
    public static float delta_y;
    public static StarsPatch top_patch;

    public StarsPatch(int row_no) {
        // Rows stack upward: row 2 starts at 2 * 3 = 6 world units, converted to pixels by ppuy.
        y = ((row_no * PATCH_SIZE) * GlobalStuff.ppuy);
        for (int column_index = 0; column_index < NUM_COLUMNS; ++column_index) {
            Sprite this_patch = new Sprite(stars_patches_regions[randomize.nextInt(NUM_STARS_PATCHES)]);
            this_patch.setSize(PATCH_SIZE * GlobalStuff.ppux, PATCH_SIZE * GlobalStuff.ppuy);
            this_patch.setPosition(column_index * PATCH_SIZE * GlobalStuff.ppux, y);

            patches_in_row.add(this_patch);
        }
    }

    @Override
    public void render(float delta_t) {
        y -= delta_y;

        if (y > Y_FOR_DISPLAY)
            return;

        if (y < Y_FOR_RECYCLE) {
            y = top_patch.y + PATCH_SIZE * GlobalStuff.ppuy;
            for (Sprite patch : patches_in_row) {
                patch.setRegion(stars_patches_regions[randomize.nextInt(NUM_STARS_PATCHES)]);
            }

            top_patch = this;
        } else {
            for (Sprite patch : patches_in_row) {
                patch.setY(y);
                patch.draw(sb);
            }
        }
    }
}
