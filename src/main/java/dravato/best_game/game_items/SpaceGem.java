/*
 * A pooled gem that pops out of a broken rock or a goodie, animates and fades out, with a one-shot
 * sparkle at its spawn point. pop() reuses the instance and credits game_world's gem totals
 * immediately. update() makes it invisible once its fade reaches zero, which lets GameUniverse
 * return it to the pool.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;
import dravato.gdx.effects.AnimationEffect;
import dravato.gdx.effects.DynamicImage;

public class SpaceGem extends DrawableGameItem
{
	public static final float SPARKLE_SIZE = 1;
	public static GlobalStuff.GameAsset gems_asset,sparkle_asset;
	static final int[] FIRST_GEM_IMAGE_INDEX = {-1,0,4,6}, //value 1 uses images 0-3, value 2 images 4-5, value 3 images 6-7
						NUM_GEM_IMAGES = {-1,4,2,2};
	int value;

	DynamicImage dynamic_fx;
	AnimationEffect sparkle_fx;
	
	public SpaceGem()
	{
		super();
		the_image = new Sprite();
		the_image.setScale(0.5f);
		dynamic_fx = new DynamicImage(0, 0, 30, 0.75f, 1, -0.75f);
		dynamic_fx.update_image_alpha = true;
		
		// sparkle_asset must be assigned before any gem is built.
		sparkle_fx = new AnimationEffect(0, 0, SPARKLE_SIZE, SPARKLE_SIZE, sparkle_asset.get_regions(), false, 0.1f);
	}

	SpaceGem pop(float x, float y, int val)
	{
		visible = true;
		value = val;
		dynamic_fx.reset();
		// nextInt(5) picks the rate in steps of 5.
		dynamic_fx.rotation_change_rate = 30+randomize.nextInt(5)*5; //30 to 50
		// val must be 1 to 3; index 0 of each table is unused.
		gems_asset.replace_region(the_image, FIRST_GEM_IMAGE_INDEX[val] + randomize.nextInt(NUM_GEM_IMAGES[val]));
		the_image.setScale(0.5f);
		the_image.setPosition(x -the_image.getWidth()/2 , y - the_image.getHeight()/2 );
		
		sparkle_fx.reset();
		sparkle_fx .set_position(x , y  );
		sparkle_fx.start();
		
		game_world.total_collected_gems += val;
		game_world.collected_gems = true;
		
		return this;
	}

	public void update(float delta)
	{
		if(dynamic_fx.updated_alpha>0)
		{
			dynamic_fx.update(delta, the_image);
			if(dynamic_fx.updated_alpha<=0)
				visible = false;
		}
	}
	
	public void render(float delta)
	{
		super.render(delta);
		sparkle_fx.render(delta, sb);
	}
}
