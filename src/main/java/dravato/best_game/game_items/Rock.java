/*
 * A falling rock that shrinks in steps as it is hit and pays out gems for each step it loses. go()
 * reinitializes a pooled instance. Each frame, update() moves the rock and runs its shrink
 * animation. Once the materialize fade is complete, it asks game_world for the frame's hit count
 * and turns that into lost scale steps. The rock counts as destroyed only when its final shrink
 * finishes, not when the breaking hit lands.
 */
package dravato.best_game.game_items;

import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import dravato.gdx.effects.DynamicImage;

public class Rock extends DrawableGameItem
{
	public static GlobalStuff.GameAsset rock_asset,rock_hit_asset;
	public static int REGULAR_ROCK = 1, BIG_ROCK = 2, UNBREAKABLE_ROCK = 3,
			ALIEN_ROCK = 999,
			MAX_SCALE_OPTIONS = 3;

	static final float[] SCALE_OPTIONS = {0.5f, 0.75f, 1};
	int scale_index;

	public float x,y,center_x,center_y; 

	float dy,dx,dx_center,dy_center,
		min_y_speed,rotation_speed, x_speed,
		current_scale, target_scale, scale_speed,
		origin_scale,//rock gets broken gradually
		y_for_recycle,
		hit_alpha;//lower alpha for unbreakable rocks, regular rocks get 1
	
	final float y_for_ghost_rock = GlobalStuff.screen_height*0.7f;
	
	boolean ghost;

	int torpedo_shot_count;
	public int num_rock_gems; //will be updated after we start shooting at it
	public boolean unbreakable,destroyed; 

	Sprite hit_bg = new Sprite(); //drawn behind the rock while it shrinks or when it is unbreakable
	

	DynamicImage materialize_fx = new DynamicImage();
	int last_rock_index;

	public Rock()
	{
		super();
		the_image = new Sprite();
		materialize_fx.set_alpha_stuff (0f, 4f, true);
		last_rock_index = -1;
	}

	public void go(float speed, int rock_spec, int scale_option_index, int rock_index, float start_x, boolean can_move_x, float start_y,  float rotation, boolean is_ghost)
	{
		torpedo_shot_count = 0;
		visible = true;
		destroyed = false;

		scale_index = scale_option_index;
		rotation_speed = rotation;

		unbreakable = rock_spec == UNBREAKABLE_ROCK;
		hit_alpha = unbreakable ? 0.5f : 1f; 

		min_y_speed = speed;

		if(last_rock_index != rock_index) // only swap regions when the rock image changes
		{
			rock_asset.replace_region(the_image, rock_index);
			rock_hit_asset.replace_region(hit_bg, rock_index);
		}
		last_rock_index = rock_index;

		current_scale = target_scale = SCALE_OPTIONS[scale_index];
		// Gems track scale steps: index 2 (scale 1) holds 3 gems, and both drop by the same hit
		// count. A popped gem's value therefore always stays between 1 and 3.
		num_rock_gems = scale_index+1;
		dx_center = the_image.getWidth() * current_scale/2;
		dy_center = the_image.getHeight() * current_scale/2;

		ghost = is_ghost;

		// start_y of -1 places the rock at its default height and a random x inside the section
		y = start_y ==-1 ? (ghost ? y_for_ghost_rock :  (game_world.PROGRESS_BAR_BOTTOM - dy_center*2)  )  : start_y;   
		
		x = start_y==-1 ?  start_x + randomize.nextInt( (int)(GlobalStuff.section_width_px - the_image.getWidth()) ) : start_x;
		the_image.setPosition(x,y);
		
		the_image.setScale(current_scale);

		hit_bg.setScale(current_scale * 1.05f);
		hit_bg.setPosition(the_image.getX()+(the_image.getWidth()-hit_bg.getWidth())/2, 
							the_image.getY()+(the_image.getHeight()-hit_bg.getHeight())/2);

		y_for_recycle =  - the_image.getHeight()-1;

		materialize_fx.reset();

		x_speed = 0;

		// Half the time a sideways-moving rock is sent toward the screen's center.
		if(can_move_x)
			if(randomize.nextBoolean())
				if(x>GlobalStuff.screen_width*0.5f)
					move_left();
				else
					move_right();
		if(ghost)
			GlobalStuff.assets.play_sound(Assets.Sounds.whoosh, 0.5f);
	}

	public void update(float delta)
	{
		if(!visible) return;
		
		// Fall speed adds the spaceship's speed, and dy is kept so hit_bg can move by the same
		// step.
		y-= (dy = (min_y_speed+Spaceship.speed)* GlobalStuff.ppuy *delta);
		if(y<y_for_recycle)
			visible = false;

		x+=(dx = x_speed * delta);

		// Example: shrinking from 1 to 0.75 at scale_speed 2.5 per second takes 0.1 seconds.
		if(current_scale!=target_scale)
		{
			current_scale -=  scale_speed*delta;
			if(current_scale<=target_scale)
			{
				current_scale=target_scale;
				if(!(visible = (scale_index>=0))) //fully broken once the shrink animation finishes
				{
					game_world.total_destroyed_rocks++;
					game_world.destroyed_rock = true;
				}
			} 
			the_image.setScale(current_scale);
			hit_bg.setScale(current_scale * 1.05f);
		}

		if(visible)
		{
			the_image.rotate(rotation_speed * delta);
			the_image.setPosition(x,y);

			hit_bg.rotate(rotation_speed * delta);
			hit_bg.translate(dx,-dy);

			if(visible  = y>y_for_recycle)
				if(x_speed!=0) //only rocks moving sideways can leave the screen sideways
					visible = x>-the_image.getWidth() && x<GlobalStuff.screen_width; 

			if(visible   && !destroyed)
			{
				center_x = the_image.getX()+dx_center;
				center_y = y + dy_center; 

				//not before Materialized / start smashing 
				if(materialize_fx.updated_alpha<1)
					return;
				
				if( (torpedo_shot_count = game_world.check_torpedoes_hit(this))>MAX_SCALE_OPTIONS)//strong enough hits break even unbreakable rocks
					unbreakable = false;

				// A hit on an unbreakable rock only brightens the halo to 0.75 alpha for about 0.1
				// seconds. Zeroing the count skips the shrink step below.
				if(unbreakable)
				{
					if(torpedo_shot_count>0)
					{
						GlobalStuff.assets.play_sound(Assets.Sounds.unbreakable_rock_hit, 0.5f);
						torpedo_shot_count = 0;
						bright_hit_alpha_time = 0.1f+delta; //keep bright during render
						hit_alpha =0.75f;
					}
					if(bright_hit_alpha_time>0)
						if((bright_hit_alpha_time-=delta)<=0)
							hit_alpha =0.5f;
				}


				// Example: a rock at scale_index 2 hit once pops a value-1 gem, keeps 2 gems,
				// moves to index 1 and shrinks from 1 to 0.75. A deflector hit pops a value-3 gem
				// and drives the index negative, so the rock shrinks to 0.01 and destroyed stops
				// further collision checks.
				if(torpedo_shot_count>0 && scale_index>=0)//hit a rock that is not broken yet
				{
					game_world.pop_gems(Math.min(torpedo_shot_count, num_rock_gems), center_x, center_y);
					num_rock_gems-=torpedo_shot_count;
					if(num_rock_gems<0)
						num_rock_gems = 0;

					// Snapping to the current step's scale means a hit landing mid-shrink first
					// completes the previous shrink instantly.
					origin_scale = current_scale = SCALE_OPTIONS[scale_index];
					scale_index -= torpedo_shot_count;
					if(scale_index<0)
					{
						target_scale = 0.01f;
						if( torpedo_shot_count!=Spaceship.DEFLECTOR_SHIELD_HIT)
							GlobalStuff.assets.play_sound(Assets.Sounds.rock_destroyed, 0.5f);
					}
					else
					{
						target_scale = SCALE_OPTIONS[scale_index];
						GlobalStuff.assets.play_sound(Assets.Sounds.rock_hit, 0.4f);
					}
					scale_speed = (origin_scale-target_scale)/0.1f;

					torpedo_shot_count = 0;

					destroyed = scale_index<0;
				}
			} 
		}  
	}

	/**
	 * Passed to Spaceship.was_hit_by_rock when this rock touches the ship.
	 */
	public int strength()
	{
		return num_rock_gems ;
	}

	/**
	 * Pushes add up, so each bomb blast adds another 0.75 ppux to x_speed.
	 */
	public void move_left()
	{
		x_speed -= GlobalStuff.ppux * 0.75f;
	}

	public void move_right()
	{
		x_speed += GlobalStuff.ppux * 0.75f;
	}

	/**
	 * Multiplicative, so a speed of 100 becomes 115, or 85 through move_slower.
	 */
	public void move_faster()
	{
		min_y_speed *= 1.15f;
	}

	public void move_slower()
	{
		min_y_speed *= 0.85f;
	}

	/**
	 * Seconds left of the bright halo after an unbreakable rock is hit.
	 */
	float bright_hit_alpha_time;
	public void render(float delta)
	{ 
		if(visible && (current_scale != target_scale || unbreakable)) //take care we do no render big scaled hit_bg in addition to normal rock when not unbreakable  
		hit_bg.draw(sb,	!game_world.boom ?  hit_alpha : game_world.game_alpha/2);
	 
		// The materialize fade advances only here, and update skips collision checks until it
		// reaches full alpha.
		if(materialize_fx.updated_alpha<1) //Materialize
			materialize_fx.update_alpha(delta, the_image);  
		super.render(delta);
	}
}
