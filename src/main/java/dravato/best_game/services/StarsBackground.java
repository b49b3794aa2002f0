/*
 * Draws a scrolling star field. It cuts the "stars" atlas region into 216-pixel tiles, shares the
 * first 4x4 through StarsPatch's static table, builds NUM_ROWS patches and renders each one.
 * update() sets the static StarsPatch.delta_y from the spaceship speed. Construction needs
 * GlobalStuff.assets, ppuy and screen_height already set.
 */
package dravato.best_game.services;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import dravato.best_game.GlobalStuff;
import dravato.best_game.game_items.Spaceship;
import dravato.best_game.game_items.StarsPatch;
import dravato.gdx.Spritable;

public class StarsBackground implements Spritable
{
    static final int NUM_ROWS = 10;

    ArrayList<StarsPatch> patches_rows  = new ArrayList<>();

    final float MIN_SPEED = 1.0f;

    public StarsBackground()
    {
        // split gives height/216 rows and width/216 columns, so the region must be at least 864 by
        // 864 pixels for the 4x4 copy below.
        TextureRegion[][] patch_tiles =
                GlobalStuff.assets.get_image( Assets.Images.other, "stars" ).split( 216, 216 );

        for( int row = 0; row < 4; row++  )
            for( int col = 0; col < 4; col++  )
                StarsPatch.stars_patches_regions[ (row * 4) + col ] = patch_tiles[ row ][ col ];

        StarsPatch.Y_FOR_RECYCLE =  -3.0f * GlobalStuff.ppuy;
        StarsPatch.Y_FOR_DISPLAY = GlobalStuff.screen_height + 10;

        reset();
    }

    public void reset()
    {
        patches_rows.clear();
        for( int i = 0; i < NUM_ROWS; i++ )
            patches_rows.add( new StarsPatch( i ) );

        // The last patch created (index NUM_ROWS - 1) becomes the shared top_patch.
        StarsPatch.top_patch = patches_rows.get( patches_rows.size() - 1 );
    }

    public void update( float time_step )
    {
        // Speed 1 gives a factor of 1 and speed 6 gives 2. With time_step 0.016 and ppuy 90, that
        // means a delta_y of 1.44 or 2.88.
        float speed_deltas = 1.0f + ( ( Spaceship.speed - 1.0f) / 5.0f );
        StarsPatch.delta_y = ( time_step * ( MIN_SPEED * speed_deltas ) ) *GlobalStuff.ppuy;
    }


    @Override
    public void render( float dt)
    {
        for (StarsPatch patch : patches_rows )
        {
            patch.render( dt );
        }
    }

}
