/*
 * Holds the live game objects, decides their collisions with torpedoes and the spaceship, and runs
 * the end-of-round fade. The constructor publishes this instance as the static game_world that
 * items call back into: Rock.update asks check_torpedoes_hit for its hit count each frame, and
 * SpaceGem.pop credits the gem totals here. Gems come from a fixed pool of 50. pop_gems moves one
 * into active_gems, and update moves it back once it is invisible. After boom is set, update
 * drives the fade and changes the game mode when its alpha reaches zero.
 */
package dravato.best_game.game_items;

import java.util.ArrayList;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import dravato.best_game.services.GameModeBase;
import dravato.gdx.effects.FadeEffect;

public class GameUniverse
{
	public ArrayList<Rock> active_rocks = new ArrayList<>();
	public ArrayList<Torpedo> active_torpedoes = new ArrayList<>();
	public ArrayList<DefenceGoodies> active_goodies = new ArrayList<>();
	public ArrayList<Bomb> active_bombs = new ArrayList<>();
	FadeEffect game_fade_fx =new FadeEffect(null, 0.02f, 0.02f);  
	/**
	 * Seconds until a bomb crash becomes boom; zero means no blast is pending.
	 */
	float delayed_boom_countdown;
	public boolean boom;
	public float game_alpha = -1f;
	public Spaceship spaceship;

	public ArrayList<SpaceGem> active_gems = new ArrayList<SpaceGem>();
	ArrayList<SpaceGem> waiting_gems = new ArrayList<SpaceGem>();
	ArrayList<SpaceGem> deactivated_gems = new ArrayList<SpaceGem>();

	public boolean collected_gems, destroyed_rock;
	public int total_collected_gems,total_destroyed_rocks;
	public boolean trigger_smash_hit, smash_hit_for_all_rock;
	public AlienSpaceship alien_spaceship;

	GameModeBase game_mode;
	
	int hit_count;
	public int hit_goodies_type;

	public float game_time; //total time in actual game mode

	public float PROGRESS_BAR_BOTTOM;

	public GameUniverse(GameModeBase use_game_mode)
	{
		game_mode = use_game_mode;
		DrawableGameItem.game_world =this;
		// These assets must be set before the pool fills, since the SpaceGem constructor reads
		// sparkle_asset.
		SpaceGem.gems_asset = new GlobalStuff.GameAsset(Assets.Images.game_screen, "gem");
		SpaceGem.sparkle_asset = new GlobalStuff.GameAsset(Assets.Images.game_screen, "sparkle");

		// pool of reusable gems
		for(int i = 50; i -- >0;)
			waiting_gems.add(new SpaceGem());
	} 

	public void reset()
	{
		boom = trigger_smash_hit = smash_hit_for_all_rock = false;
		total_collected_gems = total_destroyed_rocks = 0;
		game_time = delayed_boom_countdown = 0;
		game_alpha = -1f;
	}
	
	public void update(float delta)
	{
		// When the bomb delay runs out, the blast starts the same way a direct rock crash does.
		if(delayed_boom_countdown>0)
			if((delayed_boom_countdown-=delta)<=0)
			{
				boom = true;
				delayed_boom_countdown = 0; //may be negative already 
				game_fade_fx.reset();
				game_fade_fx.update_only(); //so that game alpha can be checked during boom - for end condition
				game_fade_fx.start();
			}

		if(boom)
		{
			game_fade_fx.render(delta, null);//no batch needed here 
			game_alpha = game_fade_fx.get_alpha() ;
			if(game_alpha<=0)
				game_mode.change(GameModeBase.SPACESHIP_FAKAKT);
		}
		else
			game_time+=delta;
		
		// Invisible gems are collected first and moved after the loop, since removing them while
		// iterating active_gems would fail.
		for(SpaceGem gem : active_gems)
		{
			gem.update(delta);
			if(!gem.visible)
				deactivated_gems.add(gem);
		}
		
		waiting_gems.addAll(deactivated_gems);
		active_gems.removeAll(deactivated_gems);
		deactivated_gems.clear(); 
	}
	
	public void render(float delta)
	{
		for(Rock rock : active_rocks)
			rock.render(delta);

		for(Torpedo torpedo :active_torpedoes)
			torpedo.render(delta);

		for(DefenceGoodies goodie :active_goodies)
			goodie.render(delta);
		
		for(SpaceGem gem :active_gems)
			gem.render(delta);
		
		for(Bomb bomb :active_bombs)
			bomb.render(delta);
	}

	/**
	 * Also true during the bomb delay, so collisions stop counting from the moment of the bomb
	 * crash.
	 */
	public boolean is_boom()
	{
		return boom || delayed_boom_countdown>0;
	}

	/**
	 * Returns how many scale steps the rock loses this frame. Smash-for-all starts the count at 1,
	 * so every rock checked loses a step even when untouched. Only the first colliding torpedo is
	 * used: hit_force 1 gives 1, or 2 with smash-for-all.
	 */
	public int check_torpedoes_hit(Rock rock)
	{
		if(is_boom())
			return 0; 
		hit_count = smash_hit_for_all_rock ? 1 : 0;
		for(Torpedo torpedo : active_torpedoes)
			if(torpedo.visible && torpedo.top>=rock.y && rock.check_collision(torpedo))
			{
				torpedo.hit_rock();
				hit_count+=torpedo.hit_force; // if this is big enough, the rock can be destroyed
				
				if(torpedo.is_smash_hit())
					trigger_smash_hit = true;
				
				return hit_count ;
			} 

		if(rock.y<spaceship.y_top && spaceship.check_collision(rock))
		{
			// DEFLECTOR_SHIELD_HIT (666) is above Rock.MAX_SCALE_OPTIONS, so it breaks even
			// unbreakable rocks. Rock also skips the break sound for exactly this value.
			if(spaceship.deflector_shield_on || spaceship.turbo)
				hit_count = Spaceship.DEFLECTOR_SHIELD_HIT;
			else
			{
				boom = true;
				game_fade_fx.reset();
				game_fade_fx.update_only(); //so that game alpha can be checked during boom - for end condition
				game_fade_fx.start();
			}
			
			// Unless in turbo, the ship is told the rock's remaining gem count.
			if(!spaceship.turbo)
				spaceship.was_hit_by_rock(rock.strength());
		}
		
		return hit_count;
	}
	
	/**
	 * A torpedo on the bomb pushes every active rock away from the bomb's center. Rocks to either
	 * side get a sideways push, rocks below fall faster and rocks above fall slower.
	 */
	public boolean check_torpedoes_hit(Bomb bomb)
	{
		if(is_boom())
			return false; 
		hit_count = 0;
		for(Torpedo torpedo : active_torpedoes)
			if(torpedo.visible && torpedo.top>=bomb.y && bomb.check_collision(torpedo))
			{
				for(Rock rock :  active_rocks)
				{
					if(rock.center_x<bomb.center_x)
						rock.move_left();
					else if(rock.center_x>bomb.center_x)
						rock.move_right();
					if(rock.center_y<bomb.center_y)
						rock.move_faster();
					else if(rock.center_y>bomb.center_y)
						rock. move_slower();
				}
				return true;
			}

		if(bomb.y<spaceship.y_top && spaceship.check_collision(bomb))
		{
			if(!spaceship.turbo)
			{ 
				delayed_boom_countdown = 0.25f; //blast must occur a little after the actual crash
				spaceship.deflector_shield_on = false;
				spaceship.was_hit_by_bomb();
				return true;
			}
		}
		
		return false;
	}

	public boolean check_alien_spaceship_hit(Torpedo torpedo)
	{
		if(!alien_spaceship.visible)
			return false;

		if(torpedo.y>alien_spaceship.shield_bottom && alien_spaceship.check_collision(torpedo))
		{
			alien_spaceship.was_hit_by_torpedo(torpedo.hit_force);
			return true;
		} 
		return false;
	}
	
	/**
	 * The waiting pool must not be empty when this runs.
	 */
	void pop_gems(int value, float x ,float y )
	{
		active_gems.add(waiting_gems.remove(0).pop(x, y, value));
	}

	/**
	 * Types below 100 start the goodies countdown unless listed as exempt, types above 100 pop a
	 * value-3 gem, and type 100 does neither.
	 */
	public void check_goodies_hit(DefenceGoodies goodie)
	{
		if(!is_boom() && goodie.y<spaceship.y_top && spaceship.check_collision(goodie))
		{
			if(goodie.type<100 && !GlobalStuff.NO_COUNTDOWN_GOODIES.contains(goodie.type))
				spaceship.start_goodies_countdown();
			hit_goodies_type = goodie.type;
			goodie.visible = false; 
			if(goodie.type>100)
				pop_gems(3, goodie.x, goodie.y);
		}
	 
	}
}
