/*
 * Runs the in-game screen of a vertical space shooter. A mode machine with get ready, play, pause
 * and is_spaceship_fakakt states picks one renderer and one overlay panel, and render() drives
 * both every frame. In play mode, PlayModeRenderer updates the shared GameUniverse and then pooled
 * generators for torpedoes, bombs, rocks and goodies. Each generator moves objects from a waiting
 * pool into an active list in game_world and back again. LevelGenerator precomputes each level's
 * rock sequence and hands the rocks out one at a time, setting pop_* request fields that the bomb
 * and goodies generators read and clear on their next update. The constructor builds the parts in
 * an order where later parts read positions and shared buttons set up by earlier ones.
 */
package dravato.best_game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import dravato.best_game.GlobalStuff;
import dravato.best_game.GlobalStuff.GameAsset;
import dravato.best_game.game_items.AlienSpaceship;
import dravato.best_game.game_items.Bomb;
import dravato.best_game.game_items.DefenceGoodies;
import dravato.best_game.game_items.GameUniverse;
import dravato.best_game.game_items.Rock;
import dravato.best_game.game_items.SpaceGem;
import dravato.best_game.game_items.Spaceship;
import dravato.best_game.game_items.Torpedo;
import dravato.best_game.services.Assets;
import dravato.best_game.services.GameModeBase;
import dravato.best_game.services.StarsBackground;
import dravato.gdx.AbstractGame;
import dravato.gdx.AbstractScreen;
import dravato.gdx.Audio;
import dravato.gdx.AudioPlayer;
import dravato.gdx.DisplayActions;
import dravato.gdx.Spritable;
import dravato.gdx.SpriteButton;
import dravato.gdx.display_actions.SpriteEffectDisplayAction;
import dravato.gdx.display_actions.WaitDisplayAction;
import dravato.gdx.effects.AnimationEffect;
import dravato.gdx.effects.BlinkEffect;
import dravato.gdx.effects.DynamicImage;
import dravato.gdx.effects.MaterializeEffect;
import dravato.gdx.effects.SpriteEffectBase;

/**
 * The inner classes read and write the fields of this screen directly instead of receiving them as
 * arguments, so most state here is shared between several of them.
 */
public class GameScreen extends AbstractScreen{
	//input and click management
	PanelBase active_panel;
	/**
	 * Set by keyUp, or by a lifted touch during play, and consumed once by the next render(),
	 * which either pauses or treats it as the home button.
	 */
	boolean back_clicked;
	/**
	 * The button id read from the shared buttons after each frame is drawn; NO_CLICK_ID means
	 * there is nothing to handle.
	 */
	int clicked_id;
	//userInput
	float screen_tilt;
	//renderer
	private SpriteBatch sprite_batch;
	//
	protected Random randomize = new Random();
	/**
	 * Adds the side effects of each mode switch to the base mode machine: which renderer runs,
	 * whether the clock ticks, whether ads show, which panel is active and what music plays.
	 */
	class GameMode extends GameModeBase {
		GameModeRenderer renderer;
		GetReadyModeRender get_ready_renderer = new GetReadyModeRender();
		PlayModeRenderer play_renderer = new PlayModeRenderer();
		PauseModeRenderer pause_renderer = new PauseModeRenderer();
		GameOverModeRender game_over_renderer = new GameOverModeRender();
		
		@Override
		public void change(String state) {
			// Called first so that the branches below test the flags for the new state.
			super.change(state);
			// For get ready, the clock stops and the game music is stopped outright rather than
			// faded, before the countdown panel takes over.
			if (is_get_ready) {
				time_counter.pause();
				renderer = get_ready_renderer;
				mGame.showAds(false);
				stop_music();
				active_panel = get_ready_panel;
				active_panel.activate(true);
			} else if (is_play) {
				// Play deactivates and drops the previous panel, which in the normal flow is the
				// get-ready countdown, so active_panel must be non-null here; null then tells the
				// rest of the screen that no overlay is up.
				time_counter.start();
				renderer = play_renderer;
				mGame.showAds(true);
				active_panel.activate(false);
				active_panel = null;
				AudioPlayer.play_loop(game_music, GAME_MUSIC_VOLUME);
			} else if (is_pause) {
				// Pause and the is_spaceship_fakakt state both fade the game music instead of
				// stopping it; GameModeRenderer.active_panel_render starts the panel's own sound
				// once the fade reaches mute.
				time_counter.pause();
				mGame.showAds(true);
				renderer = pause_renderer;
				active_panel = pause_panel;
				active_panel.activate(true);
				AudioPlayer.start_fadeout(game_music, GAME_MUSIC_VOLUME);
			} else if (is_spaceship_fakakt) {
				time_counter.pause();
				mGame.showAds(true);
				renderer = game_over_renderer;
				active_panel = game_over_panel;
				active_panel.activate(true);
				AudioPlayer.start_fadeout(game_music, GAME_MUSIC_VOLUME);
			}
		} //change
	} //class GameMode
	/**
	 * render() dispatches through game_mode.renderer, so change() has to run once before the first
	 * frame, which show() does.
	 */
	GameMode game_mode = new GameMode();
	//
	class SpaceItemDisplayAction extends WaitDisplayAction {
		/**
		 * Holds whichever of the two sprites is wider; its position decides when the item counts
		 * as having left the screen.
		 */
		Sprite image_to_check;
		float x;
		/**
		 * Exit is only checked in the lower half of the screen, so an item that enters from above,
		 * even beside the screen, is not cut short.
		 */
		final float min_y_to_check = GlobalStuff.screen_height / 2;
		
		SpaceItemDisplayAction(float time, Sprite the_image, DynamicImage fx) {
			this(time, the_image, null, fx);
		}
		/**
		 * The optional monolith sprite is passed on to the base wait action together with the main
		 * image.
		 */
		SpaceItemDisplayAction(float time, Sprite the_image, Sprite monolith_image, DynamicImage fx) {
			super(time, the_image, monolith_image, fx);
			image_to_check = the_image;
			if (monolith_image != null && monolith_image.getWidth() > image_to_check.getWidth())
				image_to_check = monolith_image;
		}
		@Override
		public void render(float deltaTime, SpriteBatch sprite_batch) {
			super.render(deltaTime, sprite_batch);
			// Ends the wait early once the item is below mid-screen and entirely past the left
			// edge (x < -width) or past the right edge (x > screen width); otherwise the base wait
			// time ends it.
			if (!done && image_to_check.getY() < min_y_to_check) {
				if ((x = image_to_check.getX()) < -image_to_check.getWidth() || x > GlobalStuff.screen_width)
					done = true;
			}
		}
	} //SpaceItemDisplayAction
	/**
	 * A background decoration that drifts down the screen. Its vertical speed is tied to
	 * Spaceship.speed so that it crosses the screen in about visible_time.
	 */
	class SpaceItemImage extends DynamicImage {
		Sprite the_image = new Sprite();
		float x_start;
		float min_y_speed;
		/**
		 * The time over which the item should cross the screen; reset() divides the travel
		 * distance by it.
		 */
		int visible_time;
		/**
		 * A value of 0 keeps the sprite's own scale; only a positive constructor argument replaces
		 * it.
		 */
		float scale = 0;
		boolean start_from_top_left, start_from_top_right;
		
		/**
		 * Copies region image_index of item_asset into the_image and passes the rotation change
		 * rate to DynamicImage.
		 */
		SpaceItemImage(GameAsset item_asset, int image_index, int _visible_time, float _rotation_change_rate, float _scale) {
			super(0, 0, _rotation_change_rate, 0, 1, 0);
			item_asset.replace_region(the_image, image_index);
			visible_time = _visible_time;
			if (_scale > 0)
				scale = _scale;
		}
		SpaceItemImage(GameAsset item_asset, int image_index, int _visible_time) {
			this(item_asset, image_index, _visible_time, 0, 0);
		}
		SpaceItemImage(GameAsset item_asset, int image_index, int _visible_time, float _rotation_change_rate) {
			this(item_asset, image_index, _visible_time, _rotation_change_rate, 0);
		}
		/**
		 * Adds growth, sideways drift and a fixed starting corner; x_speed_units is multiplied by
		 * ppux to turn it into pixels.
		 */
		SpaceItemImage(GameAsset item_asset, int image_index, int _visible_time, float _rotation_change_rate, float _scale, float _scale_change_rate, float x_speed_units, boolean from_top_left, boolean from_top_right) {
			this(item_asset, image_index, _visible_time, _rotation_change_rate, _scale);
			scale_change_rate = _scale_change_rate;
			x_speed = x_speed_units * ppux;
			start_from_top_left = from_top_left;
			start_from_top_right = from_top_right;
		}
		@Override
		public void reset() {
			super.reset();
			// The distance is the screen height plus the sprite height plus 1.5 vertical units,
			// spread over visible_time. Spaceship.speed at reset time is added here and subtracted
			// again in update(), so the net speed stays at -distance/visible_time while the ship
			// speed is unchanged. For example, a distance of 1200 with visible_time 60 gives -20;
			// if the ship speed later rises by 0.25, the item falls 0.25 faster.
			min_y_speed = -((GlobalStuff.screen_height + the_image.getHeight() + ppuy * 1.5f) / visible_time) + Spaceship.speed;
			// Drawn at 0.6 alpha so it reads as background behind the game field.
			the_image.setAlpha(0.6f);
			if (scale > 0)
				the_image.setScale(scale);
			// Read after setScale so that the edge arithmetic below uses the width as displayed.
			float scale_factor = the_image.getScaleX();
			// From the top left, the origin sits half a scaled width in from the edge; from the
			// top right, one scaled width in. Otherwise x is random between 10% of the screen
			// width and 90% minus the scaled width. For example, width 1000 and a scaled sprite of
			// 200 give x in 100..799. The bound passed to nextInt has to stay positive.
			if (start_from_top_left) {
				x_start = scale_factor * the_image.getWidth() / 2;
			} else if (start_from_top_right)
				x_start = GlobalStuff.screen_width - scale_factor * the_image.getWidth();
			else
				x_start = GlobalStuff.screen_width * 0.1f + randomize.nextInt((int) (GlobalStuff.screen_width * 0.9f - scale_factor * the_image.getWidth()));
			// Placed 5 px above the top edge so the item slides into view.
			the_image.setOriginBasedPosition(x_start, GlobalStuff.screen_height + 5);
		}
		@Override
		public void update(float delta_time, Sprite sprite) {
			// Recomputed every frame, so any change in Spaceship.speed since reset() takes effect
			// at once.
			y_speed = min_y_speed - Spaceship.speed;
			super.update(delta_time, sprite);
		}
	} //class SpaceItemImage
	//
	class MonolithSpaceItemImage extends SpaceItemImage {
		/**
		 * A second sprite, taken from region 1 of the same asset, drawn beside the main image and
		 * moved by its own monolith_fx.
		 */
		Sprite monolith_image;
		DynamicImage monolith_fx;
		float min_monolith_y_speed;
		
		MonolithSpaceItemImage(GameAsset item_asset, int _visible_time) {
			// The main image is region 0, drawn at scale 1.5 with no rotation.
			super(item_asset, 0, _visible_time, 0, 1.5f);
			item_asset.replace_region(monolith_image = new Sprite(), 1);
			monolith_fx = new DynamicImage(-2, 0, 1, 0, 1, 0);
		}
		@Override
		public void reset() {
			super.reset();
			// Stored as the ship speed minus 1.75, so that update() nets -1.75 while the ship
			// speed is unchanged.
			min_monolith_y_speed = Spaceship.speed - 1.75f;
			// The monolith starts offset from the main image's corner by 80% of its width and 70%
			// of its height.
			monolith_image.setPosition(the_image.getX() + the_image.getWidth() * 0.8f, the_image.getY() + the_image.getHeight() * 0.7f);
		}
		@Override
		public void update(float delta_time, Sprite the_image) {
			// The parameter the_image shadows the field; it is the sprite being updated in this
			// call.
			super.update(delta_time, the_image);
			// The extra monolith motion is applied only on calls made with the monolith sprite,
			// never on calls for the main image.
			if (the_image == monolith_image) {
				monolith_fx.y_speed = min_monolith_y_speed - Spaceship.speed;
				monolith_fx.update(delta_time, monolith_image);
			}
		}
	} //class MonolithSpaceItemImage
	/**
	 * Builds each level and feeds it out one rock at a time. next_level() sets the counts and
	 * flags and has LevelContent precompute a NextRockInfo for every rock. init_new_rock() is then
	 * called for each rock launched: it counts level_rocks_count down and raises the pop_*
	 * requests for goodies, bombs, ghost rocks and the alien ship.
	 */
	class LevelGenerator {
		/**
		 * On normal levels, level n gets 30 + (n - 1) * 10 rocks, for example 50 on level 3.
		 */
		final int MIN_LEVEL_ROCKS = 30;
		final int ADDITIONAL_ROCKS_PER_LEVEL = 10;
		//
		final int max_non_barrier_bombs = (int)(Bomb.NUM_SECTIONS * 0.75f);
		/**
		 * level_rocks is the bag of rock types drawn from at random while preparing a level; each
		 * entry of level_goodies is handed out at most once per level.
		 */
		ArrayList<Integer> level_rocks, level_goodies;
		LevelContent current_level_content = new LevelContent();
		NextRockInfo next_rock_info;
		//
		int[] level_barrier;
		/**
		 * barrier_index moves up once per barrier level, so the nth entry of BARRIER_LEVELS uses
		 * the nth layout. barrier_level_torpedo_countdown releases one GOODIES_TORPEDO_X3 on each
		 * barrier level.
		 */
		int barrier_index, barrier_level_torpedo_countdown;
		boolean barrier_level;
		/**
		 * The scale index for a ghost rock, picked as 0 or 1 when the ghost is chosen.
		 */
		int ghost_rock_scale_index;
		//barrier levels: each value is a cell (row = cell / 8, column = cell % 8), 100 + cell marks a regular rock, the rest are unbreakable
		final int[][] level_barriers = {
			//level 5
			{ 
				0, 101,   2,   5, 
				106,   7, 108, 109, 
				10,  13, 114, 115,
				116, 117,  18, 119, 
				120,  21, 122, 123 }
			,
			//level 9
			{ 
				0,   1,   2, 103, 
				104,   5,   6,   7, 
				108, 109,  10, 111, 
				112,  13, 114, 115, 
				116, 117, 118, 121, 
				122, 123 }
			,
			//level 12
			{ 
				100, 101,   2,   3,  
				4,   5,   6,   7, 
				108, 109,  10, 116, 
				117, 124, 125, 132, 
				133,  40,  41,  44, 
				45,  46,  47 }
			,
			//level 16
			{ 
				0, 101, 102,   3, 
				4, 105, 106,   7, 
				11,  12,  19,  20, 
				26,  27,  28,  29, 
				34,  35,  36,  37 }
			,
			//level 20
			{ 
				0, 102,   3,   5, 
				106,   7, 109,  11, 
				13, 115, 117, 118,
				21,  22, 125, 127, 
				129,  32,  35,  37, 
				39, 141, 142, 143,
				145, 146,  58,  59, 
				60,  61 }
		};
		/**
		 * The level numbers that use a barrier layout, in the same order as level_barriers; the
		 * two must keep the same length and order.
		 */
		final List<Integer> BARRIER_LEVELS;
		//
		int level_num;
		/**
		 * Counts for the current level. level_rocks_count is later reused as the number of rocks
		 * still to launch.
		 */
		int level_big_rocks_count, level_rocks_count, level_unbreakable_rocks_count;
		/**
		 * Turns false once the last rock of the level is handed out; RocksGenerator then waits for
		 * the screen to clear before starting the next level.
		 */
		boolean more_rocks;
		/**
		 * The goodies type for GoodiesGenerator to spawn; it is cleared to 0 once spawned.
		 */
		int pop_goodies_type;
		/**
		 * pop_max_bombs is the request that BombsGenerator reads and clears; level_max_bombs is
		 * the size of a regular drop on this level.
		 */
		int pop_max_bombs, level_max_bombs;
		boolean pop_torpedo_swarm;
		/**
		 * The bomb barriers left this level; one is spent at each 30th remaining rock while any
		 * remain.
		 */
		int level_bombs_barriers;
		boolean pop_bombs_barrier;
		int level_deflector_chargers;
		/**
		 * The number of rocks to wait before a deflector charger may be offered; a negative value
		 * means one is allowed now.
		 */
		int next_deflector_charger_countdown;
		/**
		 * Whether the rock being launched is a ghost; ghost_rocks below is how many ghosts the
		 * level still has.
		 */
		boolean pop_ghost_rock;
		int ghost_rocks;
		//
		int half_level_rocks;
		/**
		 * The bombs the alien ship may still drop, and half of its starting budget, which is used
		 * as the cloak threshold.
		 */
		int alien_bombs_count, half_alien_bombs;
		/**
		 * The remaining-rock counts at which the alien ship arrives and leaves; 0 means there is
		 * no alien this level.
		 */
		int welcome_alien_spaceship, byebye_alien_spaceship;
		boolean alien_spaceship_can_cloak;
		/**
		 * Recomputed for each rock while the alien is in play and passed to the ship with each
		 * bomb it drops.
		 */
		boolean activate_alien_spaceship_cloak;
		//
		float y_for_next_rock;
		/**
		 * The newest rock must fall to y_for_next_rock before another rock is launched. Barrier
		 * levels raise this value so that rocks follow each other closely.
		 */
		final float DEFAULT_Y_FOR_NEXT_ROCK;
		
		LevelGenerator() {
			DEFAULT_Y_FOR_NEXT_ROCK = GlobalStuff.screen_height * 0.6f;
			// Wrapped with Arrays.asList so that contains() can test a level number.
			BARRIER_LEVELS = Arrays.asList(new Integer[] {5, 9, 12, 16, 20});
			//
			level_rocks = new ArrayList<Integer>();
			level_goodies = new ArrayList<Integer>();
			//
			min_rock_x_options = new float[GlobalStuff.NUM_SECTIONS];
			// One left edge per section, shifted half a unit to the left; the min_x of each normal
			// rock is drawn from these.
			for (int i = 0; i < GlobalStuff.NUM_SECTIONS; i++)
				min_rock_x_options[i] = -0.5f * ppux + i * GlobalStuff.section_width_px;
			// Starts the generator on level 1.
			reset();
		}
		final float[] min_rock_x_options;
		/**
		 * Restarting also restores Spaceship.speed, which next_level() otherwise only increases.
		 */
		void reset() {
			level_num = 0;
			// Set to -1 so that the first barrier level moves it to layout 0.
			barrier_index = -1;
			y_for_next_rock = DEFAULT_Y_FOR_NEXT_ROCK;
			Spaceship.speed = Spaceship.DEFAULT_SPEED;
			next_level();
		}
		void add_rocks(int rock_type, int count) {
			// Uses the rock_index field as its loop counter.
			for (rock_index = 0; rock_index < count; rock_index++)
				level_rocks.add(rock_type);
		}
		int rock_index;
		/**
		 * Clears the per-level state and raises the ship speed, then takes either the barrier path
		 * or the normal path. Both paths end in prepare_stuff(), which depends on the counts set
		 * here.
		 */
		private void next_level() {
			level_num++;
			y_for_next_rock = DEFAULT_Y_FOR_NEXT_ROCK;
			alien_spaceship.visible = false;
			more_rocks = true;
			level_rocks.clear();
			level_goodies.clear();
			ghost_rocks = 0;
			pop_ghost_rock = false;
			//
			level_bombs_barriers = 0;
			level_max_bombs = 0;
			level_deflector_chargers = 0;
			pop_torpedo_swarm = false;
			welcome_alien_spaceship = 0;
			byebye_alien_spaceship = 0;
			barrier_level = false;
			// Each level starts by queuing goodies type 100 plus the level number;
			// GoodiesGenerator plays the shiny_gem sound for hits on types from 100 up.
			pop_goodies_type = 100 + level_num;
			GlobalStuff.game_state.last_session_level = level_num;
			// The speed grows by (level mod 5) * 0.25 and accumulates across levels: levels 1 to 4
			// add 0.25, 0.5, 0.75 and 1.0, level 5 adds nothing, and level 6 adds 0.25 again.
			Spaceship.speed += level_num % 5 * 0.25f;
			//
			//if barrier_level
			if (BARRIER_LEVELS.contains(level_num)) {
				// Barrier levels skip the normal counts and use the layout length as the rock
				// count, for example 20 on level 5. A countdown of 1 means the very first rock
				// handed out queues a GOODIES_TORPEDO_X3.
				barrier_level_torpedo_countdown = 1;
				barrier_level = true;
				barrier_index++;
				//prepare level
				level_rocks_count = (level_barrier = level_barriers[barrier_index]).length;
				//set rocks height to far above the screen
				y_for_next_rock = GlobalStuff.screen_height * 2;
				// Barrier levels still go through prepare_stuff(), which sees barrier_level and
				// lays out the cells.
				current_level_content.prepare_stuff();
				return;
			}
			//normal level
			level_rocks_count = MIN_LEVEL_ROCKS + (level_num - 1) * ADDITIONAL_ROCKS_PER_LEVEL;
			// For example, level 3 has 30 + 2 * 10 = 50 rocks. Of these, 16 are big (a third
			// before level 4, half from then on), 2 are unbreakable (0 on levels 1 and 2, 2 on
			// levels 3 to 5, a tenth after that) and 50 - 2 - 16 = 32 are regular.
			half_level_rocks = level_rocks_count / 2;
			//more big rocks
			level_big_rocks_count = level_num < 4 ? level_rocks_count / 3 : level_rocks_count / 2;
			//more unbreakable rocks
			level_unbreakable_rocks_count = level_num > 2 ? (level_num > 5 ? level_rocks_count / 10 : 2) : 0;
			//fill the level rocks list
			add_rocks(Rock.REGULAR_ROCK, level_rocks_count - level_unbreakable_rocks_count - level_big_rocks_count);
			//more big rocks
			add_rocks(Rock.BIG_ROCK, level_big_rocks_count);
			//more unbreakable rocks
			add_rocks(Rock.UNBREAKABLE_ROCK, level_unbreakable_rocks_count);
			//
			//first levels
			next_deflector_charger_countdown = level_rocks_count + 1;
			// On odd levels the charger countdown starts beyond the rock count, and those levels
			// get no chargers anyway. The two basic torpedo goodies are offered on every normal
			// level.
			level_goodies.add(GlobalStuff.GOODIES_TORPEDO_X3);
			level_goodies.add(GlobalStuff.GOODIES_TORPEDO_X3_SIDES);
			// Even levels allow chargers from the start, since the countdown reaches -1 on the
			// first rock: 2 chargers before level 6 and 4 from then on.
			if (level_num % 2 == 0) {
				next_deflector_charger_countdown = 0;
				level_deflector_chargers = level_num < 6 ? 2 : 4;
			}
			if (level_num > 2) {//3
				level_goodies.add(GlobalStuff.GOODIES_MASTER_TORPEDO);
				// Level 3 asks for 2 bombs per drop and level 4 for 3, up to the cap.
				level_max_bombs = Math.min(level_num - 1, max_non_barrier_bombs);//2, 3, 4 ... not more than max_non_barrier_bombs
			}
			if (level_num > 3) {//4
				level_goodies.add(GlobalStuff.GOODIES_FIRE_RATE);
				// For example, level 4 has 60 rocks and gets 12 ghost rocks.
				ghost_rocks = level_rocks_count / 5;
			}
			if (level_num > 4) {//5
				level_goodies.add(GlobalStuff.GOODIES_MULTI_HIT_TORPEDO);
				// Alternates between 1 and 2 barriers per level, and the torpedo swarm is offered
				// only on even levels.
				level_bombs_barriers = 1 + (level_num % 2 == 0 ? 1: 0);//1, 2, 1, 2...
				pop_torpedo_swarm = level_num % 2 == 0;
				// From level 5 this replaces the level-4 ghost count, and later thresholds replace
				// it again.
				ghost_rocks = half_level_rocks / 4;
			}
			if (level_num > 5) {//6
				level_goodies.add(GlobalStuff.GOODIES_TURBO);
				//every 6 levels
				if (level_num % 6 == 0)
					level_goodies.add(GlobalStuff.GOODIES_FULL_CHARGE_DEFLECTOR_SHIELD);
				// Later levels get a third of the first half as ghost rocks, for example 80 rocks
				// on level 6 give 40 / 3 = 13.
				ghost_rocks = half_level_rocks / 3;
				//every 2 levels, starting from level 6
				if (level_num % 2 == 0) {
					// Level 6 has 80 rocks, so the alien arrives at 72 left and leaves at 8 left,
					// with (72 - 8) * 0.25 = 16 bombs to drop. From level 10 the factor is 0.5.
					welcome_alien_spaceship = (int)(level_rocks_count * 0.9);
					byebye_alien_spaceship = (int)(level_rocks_count * 0.1);
					alien_bombs_count = (int)((welcome_alien_spaceship - byebye_alien_spaceship) * (level_num >= 10 ? 0.50f: 0.25f));
					half_alien_bombs = alien_bombs_count / 2;
					// Alien levels drop no regular bombs or bomb barriers.
					level_max_bombs = 0;
					level_bombs_barriers = 0;
					level_unbreakable_rocks_count = 0;
					ghost_rocks = half_level_rocks / 5;
					// The alien ship can cloak only on alien levels after level 7.
					alien_spaceship_can_cloak = level_num > 7;
				}
			}
			// Runs after all the counts above are final, because it reads them.
			current_level_content.prepare_stuff();
		}//next_level
		/**
		 * Called once for each launched rock, with a pooled Rock. It decrements level_rocks_count
		 * first, so afterwards the count is both the number of rocks left and the index of the
		 * NextRockInfo used, running from count - 1 down to 0. The last rock, turbo mode and
		 * barrier levels skip the goodies, bomb, ghost and alien handling, and pop_ghost_rock then
		 * keeps its previous value.
		 */
		Rock init_new_rock(Rock rock) {
			//check goodies
			if (--level_rocks_count <= 0 || spaceship.turbo || barrier_level) {
				//deal with the barrier goodies
				if (barrier_level && barrier_level_torpedo_countdown > 0 && --barrier_level_torpedo_countdown == 0)
					pop_goodies_type = GlobalStuff.GOODIES_TORPEDO_X3;
			
			} else {//if it is a rock level
				//goodies manage
				next_deflector_charger_countdown--;
				//alien_bombs_count
				if (welcome_alien_spaceship > 0) {//welcome
					// The alien arrives when the remaining count equals the welcome mark. It
					// leaves at the byebye mark or once its bomb budget reaches 0, and clearing
					// welcome_alien_spaceship then stops the checks here and the alien bomb drops
					// below.
					if (level_rocks_count == welcome_alien_spaceship)
						alien_spaceship.yala_balagan();
					else if (level_rocks_count == byebye_alien_spaceship || alien_bombs_count == 0) {
						alien_spaceship.bye_bye();
						welcome_alien_spaceship = 0;
					}
				}
				// Every tenth remaining rock (70, 60, 50, and so on) offers goodies: the torpedo
				// swarm while it is pending, otherwise a random unused level goodies, and the
				// cycling basic list once those run out.
				if (level_rocks_count % 10 == 0) {
					//Goodies every 10 rocks
					if (pop_torpedo_swarm)
						pop_goodies_type = GlobalStuff.GOODIES_TORPEDO_SWARM;
					else {
						pop_goodies_type = level_goodies.isEmpty() ? current_level_content.get_a_basic_goodies() : level_goodies.remove(randomize.nextInt(level_goodies.size()));
						// If turbo comes up while the alien ship is on screen, a basic goodies is
						// given instead.
						if (alien_spaceship.visible && pop_goodies_type == GlobalStuff.GOODIES_TURBO)//avoid turbo while alien spaceship wandering
							pop_goodies_type = current_level_content.get_a_basic_goodies();
					}
				} else if (level_deflector_chargers > 0 && next_deflector_charger_countdown < 0 && spaceship.need_deflector_recharge()) {
					// Between those, a charger is offered when the level still has one, the
					// countdown has passed and the ship reports that it needs a recharge; the next
					// charger is then at least 10 rocks away.
					pop_goodies_type = GlobalStuff.GOODIES_UNIT_CHARGE_DEFLECTOR_SHIELD;
					next_deflector_charger_countdown = 10;
					level_deflector_chargers--;
				}
				//bombs manage
				//
				if (level_rocks_count % 15 == 0)
					pop_max_bombs = level_max_bombs;
				// Every 15th remaining rock requests a regular bomb drop. Every 30th, while
				// barriers remain, requests bombs in all sections instead; at counts divisible by
				// both, the barrier wins because it is set second.
				if (level_rocks_count % 30 == 0 && level_bombs_barriers > 0) {
					pop_max_bombs = Bomb.NUM_SECTIONS;
					pop_bombs_barrier = true;
					level_bombs_barriers--;
				}
				//ghost rocks
				if (ghost_rocks > 0) {
					// No two ghosts come in a row: after a ghost the flag is cleared, otherwise a
					// coin flip decides and spends one from ghost_rocks.
					if (!pop_ghost_rock) {
						if (pop_ghost_rock = randomize.nextBoolean()) {
							ghost_rocks--;
							ghost_rock_scale_index = randomize.nextInt(2);
						}
					} else
						pop_ghost_rock = false;
				} else
					pop_ghost_rock = false;
				//alien_ship stuff
				if (level_rocks_count < welcome_alien_spaceship) {
					// While the alien is in play, each rock takes the next 0 or 1 from
					// alien_bomb_list as the bomb request, replacing any regular request made
					// above. The cloak turns on once fewer than half of the bombs remain, on
					// levels that allow it.
					pop_max_bombs = current_level_content.alien_bomb_list.remove(0);
					alien_bombs_count -= pop_max_bombs;
					activate_alien_spaceship_cloak = alien_spaceship_can_cloak && alien_bombs_count < half_alien_bombs;
				}
			}
			//more rocks to drop?
			more_rocks = level_rocks_count > 0;
			// The index equals the number of rocks left, so higher indices are launched first.
			next_rock_info = current_level_content.next_rock_info_list.get(level_rocks_count);
			// A ghost rock uses ghost_rock_scale_index in place of the prepared scale.
			rock.go(next_rock_info.y_speed, next_rock_info.type, 
				pop_ghost_rock ? ghost_rock_scale_index : next_rock_info.scale_index, 
				next_rock_info.image_index, next_rock_info.min_x, 
				next_rock_info.can_move_in_x, next_rock_info.y, 
				next_rock_info.rotation_speed, pop_ghost_rock);
			return rock;
		} //init_new_rock
		
		/**
		 * Precomputed launch data for one rock. Normal rocks pass a y of -1, while barrier rocks
		 * pass an explicit starting height.
		 */
		class NextRockInfo {
			int type;
			int image_index;
			int scale_index;
			float y_speed, min_x, y;
			boolean can_move_in_x;
			float rotation_speed;
		}
		/**
		 * Owns the reusable per-level data: the NextRockInfo list, the alien bomb schedule and the
		 * basic goodies cycle.
		 */
		class LevelContent {
			/**
			 * The list only grows, in steps of 60, and its entries are overwritten for each level.
			 */
			ArrayList<NextRockInfo> next_rock_info_list = new ArrayList<NextRockInfo>();
			NextRockInfo a_rock_info;
			int count, rock_type, barrier_cell;
			//what alien_ship drops or not
			ArrayList<Integer> alien_bomb_list = new ArrayList<Integer>();
			/**
			 * to_pop_or_not_to_pop is the 0 or 1 flag for one remaining-rock count, and
			 * pop_alien_bomb_count counts the ones scheduled so far.
			 */
			int to_pop_or_not_to_pop, pop_alien_bomb_count;
			//rocks_x
			float min_x, last_min_x;
			boolean can_move_in_x;
			//rock
			static final int ROCKS_IN_ROW = 8;
			/**
			 * The width of a barrier cell: the screen width split into 8 columns.
			 */
			final float SIZE_OF_ROCK_IN_BARRIER = GlobalStuff.screen_width / ROCKS_IN_ROW;
			//goodies types
			final int LAST_BASIC_GOODIES_INDEX = 19;
			/**
			 * The 20-slot list is filled once at random from these two basic torpedo types and
			 * cycled by get_a_basic_goodies().
			 */
			final int[] basic_goodies_types = { GlobalStuff.GOODIES_TORPEDO_X3, GlobalStuff.GOODIES_TORPEDO_X3_SIDES};
			int[] basic_goodies_list;
			int next_basic_goodies_index;
			//
			LevelContent() {
				// Four growth steps of 60 give 240 entries up front, which is enough for a normal
				// level up to level 22 (30 + 21 * 10 = 240).
				basic_goodies_list = new int[LAST_BASIC_GOODIES_INDEX + 1];
				//grow as it might
				increase_rock_info_list();
				increase_rock_info_list();
				increase_rock_info_list();
				increase_rock_info_list();
				for (int i = 0; i <= LAST_BASIC_GOODIES_INDEX; i++)
					basic_goodies_list[i] = basic_goodies_types[randomize.nextInt(2)];
			}
			int loop_index;
			final void increase_rock_info_list() {
				// Adds MIN_LEVEL_ROCKS * 2 = 60 fresh entries per call; count and loop_index are
				// shared fields.
				for (loop_index = 0, count = MIN_LEVEL_ROCKS * 2; loop_index < count; loop_index++)
					next_rock_info_list.add(new NextRockInfo());
			}
			/**
			 * Fills a NextRockInfo for every rock of the new level. It must run after next_level()
			 * has set level_rocks_count, level_rocks and the alien fields.
			 */
			void prepare_stuff() {
				//grow it as it needs
				if (next_rock_info_list.size() < level_rocks_count) {
					// Grows by up to two steps (120 entries) per call; each level needs only 10
					// more entries than the one before.
					increase_rock_info_list();
					if (next_rock_info_list.size() < level_rocks_count)
						increase_rock_info_list();
				}
				alien_bomb_list.clear();
				last_min_x = min_x = 0;
				// Set to -1 so that the first basic goodies comes from slot 0.
				next_basic_goodies_index = -1;
				//
				if (barrier_level)
					prepare_rocks_barrier_stuff();
				else {
					// Rocks drift sideways only from level 6 on.
					can_move_in_x = level_num > 5;
					// Types are drawn without replacement from the bag filled by add_rocks, so the
					// count of each type is exact and only their order is random. y_speed is 5,
					// plus 0 to 0.9, plus 2 for indices below half the level (these are launched
					// last), plus 0.5 for each level after the first, capped at 10. For example,
					// level 1 gives 5 to 5.9 for the first half launched and 7 to 7.9 for the
					// second.
					for (loop_index = 0; loop_index < level_rocks_count; loop_index++) {
						//what type
						rock_type = level_rocks.remove(randomize.nextInt(level_rocks.size()));
						//
						while ((min_x = min_rock_x_options[randomize.nextInt(GlobalStuff.NUM_SECTIONS)]) == last_min_x)
							continue;
						// The while loop above redraws until the section differs from the previous
						// rock's, so two consecutive rocks never share a section.
						last_min_x = min_x;
						//get some info
						(a_rock_info = next_rock_info_list.get(loop_index)).type = rock_type;
						// Unbreakable rocks use region 4; other rocks pick one of the first
						// num_regions - 1 regions.
						a_rock_info.image_index = rock_type == Rock.UNBREAKABLE_ROCK ? 4 : 
							randomize.nextInt(Rock.rock_asset.num_regions - 1);//avoid unbreakable image
						// Big rocks take the largest scale index, and the others take one of the
						// smaller ones.
						a_rock_info.scale_index = rock_type == Rock.BIG_ROCK ? Rock.MAX_SCALE_OPTIONS - 1 : randomize.nextInt(Rock.MAX_SCALE_OPTIONS - 1);
						//calculate y speed
						a_rock_info.y_speed = Math.min(10, 5 + randomize.nextInt(7) * 0.15f + (loop_index < half_level_rocks ? 2 : 0) + (level_num - 1) * 0.5f);
						// The rotation is one of -30, -20, -10, 0, 10 or 20.
						a_rock_info.rotation_speed = -30 + randomize.nextInt(6) * 10;
						//rock_cell
						a_rock_info.min_x = min_x;
						// Normal rocks get y = -1; barrier rocks set an explicit start height
						// instead.
						a_rock_info.y = -1;
						a_rock_info.can_move_in_x = can_move_in_x;
					}
					// Builds level_rocks_count + 1 flags, one for each remaining count, consumed
					// from the front. Only even positions can hold a 1, each decided by a coin
					// flip, and ones stop once alien_bombs_count is reached, so the schedule never
					// exceeds the budget.
					if (welcome_alien_spaceship > 0) {
						to_pop_or_not_to_pop = pop_alien_bomb_count = 0;
						for (loop_index = 0; loop_index <= level_rocks_count; loop_index++) {
							to_pop_or_not_to_pop = 0;
							if (loop_index % 2 == 0 && pop_alien_bomb_count < alien_bombs_count) {
								to_pop_or_not_to_pop = randomize.nextInt(2);
								pop_alien_bomb_count += to_pop_or_not_to_pop;
							}
							alien_bomb_list.add(to_pop_or_not_to_pop);
						}
					}
				}			
			} //prepare_stuff 
			
			/**
			 * Values under 100 are unbreakable rocks. The cell is value mod 100, its column is
			 * cell % 8 and its row is cell / 8. For example, 109 is a regular rock in cell 9
			 * (column 1, row 1), so min_x = -0.5 units + 1 cell width and y = screen height + 1.25
			 * cell widths.
			 */
			void prepare_rocks_barrier_stuff() {
				for (loop_index = 0, count = level_barrier.length; loop_index < count; loop_index++) {
					barrier_cell = level_barrier[loop_index] % 100;
					(a_rock_info = next_rock_info_list.get(loop_index)).type = level_barrier[loop_index] < 100 ? Rock.UNBREAKABLE_ROCK : Rock.REGULAR_ROCK;
					a_rock_info.image_index = a_rock_info.type == Rock.UNBREAKABLE_ROCK ? 4 : randomize.nextInt(Rock.rock_asset.num_regions - 1);//avoid unbreakable image
					// All barrier rocks share the smallest scale and a speed of 3, so the layout
					// keeps its shape as it falls.
					a_rock_info.scale_index = 0;
					a_rock_info.y_speed = 3;
					a_rock_info.rotation_speed = -30 + randomize.nextInt(6) * 10;
					a_rock_info.min_x = ppux * -0.5f + (barrier_cell % ROCKS_IN_ROW) * SIZE_OF_ROCK_IN_BARRIER;
					a_rock_info.y = GlobalStuff.screen_height + (barrier_cell / ROCKS_IN_ROW) * (1.25f) * SIZE_OF_ROCK_IN_BARRIER;
				}
			} //prepare_rocks_barrier_stuff 
			/**
			 * Cycles through slots 0 to 19: the call after slot 19 returns slot 0 again.
			 */
			int get_a_basic_goodies() {
				if (++next_basic_goodies_index > LAST_BASIC_GOODIES_INDEX)
					next_basic_goodies_index = 0;
				return basic_goodies_list[next_basic_goodies_index];
			}
		} //class LevelContent
	} //class LevelGenerator
	LevelGenerator level_info;
	
	//
	class RocksGenerator {
		/**
		 * Keeps the rock pool. Rocks move from waiting_rocks into game_world.active_rocks when
		 * launched, and back again once they are no longer visible.
		 */
		ArrayList<Rock> waiting_rocks = new ArrayList<Rock>();
		ArrayList<Rock> deactivated_rocks = new ArrayList<Rock>();

		RocksGenerator() {
			reset();
		}
		void reset() {
			waiting_rocks.clear();
			deactivated_rocks.clear();
			// The active list lives in game_world, so it is cleared here together with the local
			// pools.
			game_world.active_rocks.clear();
			//
			for (int i = 30; --i >= 0;) //just a buffer, not to waste too much memory
				waiting_rocks.add(new Rock());
		}
		//
		void update(float delta_time) {
			// Rocks neither launch nor move outside play mode.
			if (!game_mode.is_play)
				return;
			//first check if you need to throw in a rock
			if (level_info.more_rocks) {
				// Index 0 holds the newest rock. Another rock is launched when the list is empty
				// or the newest one has fallen to y_for_next_rock, so rocks are spaced by height,
				// not by time. Launching takes the front of waiting_rocks, which must not be
				// empty.
				if (game_world.active_rocks.isEmpty() || game_world.active_rocks.get(0).y <= level_info.y_for_next_rock)
					game_world.active_rocks.add(0, level_info.init_new_rock(waiting_rocks.remove(0)));
			} else if (game_world.active_rocks.isEmpty()) {
				// A level ends only when there are no rocks left to launch and every launched rock
				// has left the screen; level_done() then drops any active torpedo goodies.
				level_info.next_level();
				spaceship_defence.level_done();
			}
			// The trigger becomes a flag that lasts for exactly one pass over the rocks; both are
			// cleared after the loop.
			if (game_world.trigger_smash_hit)
				game_world.smash_hit_for_all_rock = true;
			//update active rocks and check for out of screen rocks
			for (Rock rock : game_world.active_rocks) {
				// The rocks read smash_hit_for_all_rock during this loop.
				rock.update(delta_time);
				if (!rock.visible)
					deactivated_rocks.add(rock);//collect those who are gone of the screen
			}
			if (game_world.smash_hit_for_all_rock) {
				game_world.trigger_smash_hit = false;
				game_world.smash_hit_for_all_rock = false;
			}
			// Rocks that have gone are collected during the loop and removed after it, because
			// removing from active_rocks while iterating over it would throw
			// ConcurrentModificationException.
			waiting_rocks.addAll(deactivated_rocks);
			game_world.active_rocks.removeAll(deactivated_rocks);//expel those from the active list
			deactivated_rocks.clear();
		}
	}
	RocksGenerator rocks_in_space;
	//
	class GameTimeCounter extends TimeCounter {
		/**
		 * A highlight effect runs each time another minute of game_time passes.
		 */
		final int TIME_INTERVAL_TO_HIGHLIGHT = 60;
		int time_to_highlight = TIME_INTERVAL_TO_HIGHLIGHT;
		GameAsset clock_asset;
		AnimationEffect clock_fx;
		GameTimeCounter() {
			// PROGRESS_BAR_BOTTOM is computed here, so this counter must be built before the gems
			// counter, the progress bar and the game-over panel, which all read it.
			game_world.PROGRESS_BAR_BOTTOM = GlobalStuff.screen_height - (time_bg.getHeight() + ppuy * 2.3f);
			clock_asset = new GameAsset(Assets.Images.game_screen, "clock");
			Sprite clock_image = clock_asset.get_default_image();
			//
			clock_fx = new AnimationEffect(0, 0, 
					clock_image.getWidth() / GlobalStuff.ppux,
					clock_image.getHeight() / GlobalStuff.ppuy, 
					clock_asset.get_regions(), true, 60);
			// The clock animation plays a tick sound on its frames at half volume.
			clock_fx.set_frame_sound(GlobalStuff.assets.get_sound(Assets.Sounds.clock_tick), 0.5f);
			to_progress_bar();
		}
		public void update() {
			// Shows whole seconds of game_time.
			super.update((int)game_world.game_time);
			//play once every minute
			if (game_world.game_time > time_to_highlight) {
				// The mark starts at 60 and moves 60 further each time game_time passes it, so the
				// highlight fires once per minute.
				time_to_highlight += TIME_INTERVAL_TO_HIGHLIGHT;
				highlight_time_fx.reset();
				highlight_time_fx.start();
			}
		}
		@Override
		public void render(float delta_time) {
			super.render(delta_time);
			clock_fx.render(delta_time, sprite_batch);
		}
		void to_progress_bar() {
			// Sits 0.1 units from the left on the progress bar line, with the clock animation on
			// the same spot.
			super.set_position(ppux * 0.1f, game_world.PROGRESS_BAR_BOTTOM);
			clock_fx.set_position(super.get_x(), super.get_y());
		}
		void to_game_end(float bottom) {
			// Centred horizontally, with its top at the given bottom edge of the element above.
			super.set_position((GlobalStuff.screen_width - time_bg.getWidth()) / 2, bottom - time_bg.getHeight());
			clock_fx.set_position(super.get_x(), super.get_y());
		}
		void reset() {
			// Rewinds the clock animation, so the next start() plays it from the beginning.
			clock_fx.reset();
		}
		/**
		 * A fresh game restarts the clock animation and the minute highlight, while a resumed game
		 * continues it from where it stopped.
		 */
		void start() {
			// A game_time of 0 or less means a fresh game, so the animation and the minute mark
			// restart.
			if (game_world.game_time <= 0) {
				clock_fx.reset();
				clock_fx.start();
				time_to_highlight = TIME_INTERVAL_TO_HIGHLIGHT;
			} else 
				clock_fx.resume();
		}
		void pause() {
			// Freezes the clock animation; start() resumes it if game_time is above 0.
			clock_fx.pause();
		}
	} //class GameTimeCounter
	GameTimeCounter time_counter;
	//
	class GameGemsCounter extends GemsCounter {
		GameGemsCounter() {
			super(SpaceGem.sparkle_asset);
			to_progress_bar();
		}
		//
		@Override
		public void update(int gems_count) {
			// Used directly by the end-game tally. Each time the previous sparkle finishes, it
			// restarts the sparkle at a new spot.
			super.update(gems_count);
			if (sparkle_fx.is_done()) {
				sparkle_fx.reset();
				sparkle_fx.set_position(gems_bg.getX() + next_sparkle_dx(), sparkle_y);
				sparkle_fx.start();
			}
		}
		public void update() {
			// The play-time form: it shows game_world's total and, when the collected_gems flag is
			// set, clears it and plays the collect and sparkle effects once.
			super.update(game_world.total_collected_gems);
			if (game_world.collected_gems) {
				game_world.collected_gems = false;
				collected_gems_fx.reset();
				collected_gems_fx.start();
				//sparkle_fx
				sparkle_fx.reset();
				sparkle_fx.set_position(gems_bg.getX() + next_sparkle_dx(), sparkle_y);
				sparkle_fx.start();
			}
		}
		void to_progress_bar() {
			// The sparkle is played only on collection while on the progress bar, and runs by
			// itself on the game-over panel.
			auto_sparkle = false;
			super.set_position((GlobalStuff.screen_width - get_width()) / 2, game_world.PROGRESS_BAR_BOTTOM);
		}
		void to_game_end(float bottom) {
			// Centred, with its top at the given bottom edge.
			auto_sparkle = true;
			super.set_position((GlobalStuff.screen_width - gems_bg.getWidth()) / 2, bottom - gems_bg.getHeight());
		}
	} //class GameGemsCounter
	GameGemsCounter gems_counter;
	//
	class SpaceshipDefence {
		/**
		 * Index used by reset() to fill the torpedo pool.
		 */
		int index;
		/**
		 * The default number of seconds between volleys.
		 */
		final float DEFAULT_FIRE_RATE  = 0.3f;
		/**
		 * Keeps the torpedo pool. GoodiesGenerator changes the volley size, rate and torpedo
		 * asset, and time_to_default_defence restores the defaults when a goodies expires.
		 */
		ArrayList<Torpedo> waiting_torpedoes = new ArrayList<Torpedo>();
		ArrayList<Torpedo> deactivated_torpedoes = new ArrayList<Torpedo>();
		float fire_rate = DEFAULT_FIRE_RATE;
		/**
		 * The number of torpedoes per volley: 1 normally, 3 with the triple goodies, 9 with the
		 * swarm and 0 during turbo, which stops firing.
		 */
		int num_torpedoes_to_fire = 1;
		/**
		 * The goodies type last picked up; only TORPEDO_X3, TORPEDO_SWARM and TORPEDO_X3_SIDES
		 * change the shape of a volley.
		 */
		int active_goodies_defence = 0;
		/**
		 * Seconds until to_default() runs; 0 means no goodies timer is running.
		 */
		float time_to_default_defence;
		/**
		 * Seconds left until the next volley.
		 */
		float next_fire = 0;
		final GlobalStuff.TorpedoGameAsset torpedo_1 = new GlobalStuff.TorpedoGameAsset(Assets.Images.game_screen, "torpedo-1", GlobalStuff.TorpedoGameAsset.STANDARD, 25, 0.75f, 1);
		final GlobalStuff.TorpedoGameAsset torpedo_2 = new GlobalStuff.TorpedoGameAsset(Assets.Images.game_screen, "torpedo-2", GlobalStuff.TorpedoGameAsset.TOTAL_SMASH, 25, 1.35f, 3);
		final GlobalStuff.TorpedoGameAsset torpedo_3 = new GlobalStuff.TorpedoGameAsset(Assets.Images.game_screen, "torpedo-3", GlobalStuff.TorpedoGameAsset.MULTI_TOTAL_SMASH, 25, 1.5f, Rock.MAX_SCALE_OPTIONS + 1);
		final GlobalStuff.TorpedoGameAsset torpedo_4 = new GlobalStuff.TorpedoGameAsset(Assets.Images.game_screen, "torpedo-4", GlobalStuff.TorpedoGameAsset.SMASH_HIT, 25, 0.75f, 3);
		/**
		 * Torpedoes start one vertical unit below the ship's top edge. The value is read once in
		 * reset(), so ship movement reaches the torpedoes only through x_center.
		 */
		float torpedo_launch_y;
		//
		SpaceshipDefence() {
			reset();
		}
		void reset() {
			waiting_torpedoes.clear();
			deactivated_torpedoes.clear();
			// The active torpedoes live in game_world and are cleared together with the local
			// pools.
			game_world.active_torpedoes.clear();
			to_default();
			//
			for (index = 0; index < 75; index++)
				waiting_torpedoes.add(new Torpedo());
			// A pool of 75 torpedoes is created above, enough for many 9-torpedo volleys in flight
			// at once.
			torpedo_launch_y = spaceship.y_top - ppuy;
		}
		private void to_default() {
			// Clears any goodies effect, including turbo, and restores the plain torpedo at the
			// default rate.
			active_goodies_defence  = 0;
			time_to_default_defence = 0;
			num_torpedoes_to_fire = 1;
			fire_rate = DEFAULT_FIRE_RATE;
			Torpedo.current_torpedo_asset = torpedo_1;//torpedo...
			spaceship.turbo_off();
		}
		void level_done() {
			to_default();
			// A full interval before the next volley gives the new level a short pause before
			// firing starts.
			next_fire = fire_rate;
			spaceship.stop_goodies_countdown();
		}
		//
		void update(float delta_time) {
			// The fire timer runs only in play mode.
			if (game_mode.is_play)
				next_fire -= delta_time;
			//
			if (time_to_default_defence > 0) {
				// When the goodies timer runs out, to_default() restores normal firing.
				time_to_default_defence -= delta_time;
				if (time_to_default_defence <= 0)
					to_default();
			}
			// A volley is due when the timer has run out and firing is not switched off by a count
			// of 0.
			if (next_fire <= 0 && num_torpedoes_to_fire > 0) {
				next_fire = fire_rate;
				// A volley fires only if enough torpedoes are waiting to cover
				// num_torpedoes_to_fire; otherwise this interval passes without firing.
				if (waiting_torpedoes.size() >= num_torpedoes_to_fire) {
					//very strait
					game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(spaceship.x_center, torpedo_launch_y));
					// Triple and swarm both add an angled pair at plus and minus half the ship
					// width. With 9 torpedoes, the swarm adds further pairs at 1.25, 2.25 and 3.75
					// times half the width: 1 + 2 + 2 + 2 + 2 = 9.
					if (active_goodies_defence == GlobalStuff.GOODIES_TORPEDO_X3 ||
						active_goodies_defence == GlobalStuff.GOODIES_TORPEDO_SWARM) {
						game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
								spaceship.x_center, torpedo_launch_y, -spaceship.spaceship_half_width));//is_to_the_left
						game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
								spaceship.x_center, torpedo_launch_y, spaceship.spaceship_half_width));//to the right
						if (num_torpedoes_to_fire >= 5) {
							game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
									spaceship.x_center - spaceship.spaceship_half_width, torpedo_launch_y, spaceship.spaceship_half_width * -1.25f));//is_to_the_left
							game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
									spaceship.x_center + spaceship.spaceship_half_width, torpedo_launch_y, spaceship.spaceship_half_width * 1.25f));//to the right
						}
						if (num_torpedoes_to_fire >= 7) {
							game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
									spaceship.x_center - spaceship.spaceship_half_width, torpedo_launch_y, spaceship.spaceship_half_width * -2.25f));//is_to_the_left
							game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
									spaceship.x_center + spaceship.spaceship_half_width, torpedo_launch_y, spaceship.spaceship_half_width * 2.25f));//to the right
						}
						if (num_torpedoes_to_fire >= 9) {
							game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
									spaceship.x_center - spaceship.spaceship_half_width, torpedo_launch_y, spaceship.spaceship_half_width * -3.75f));//is_to_the_left
							game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(
									spaceship.x_center + spaceship.spaceship_half_width, torpedo_launch_y, spaceship.spaceship_half_width * 3.75f));//to the right
						}
					} else if (active_goodies_defence == GlobalStuff.GOODIES_TORPEDO_X3_SIDES) {
						// The side variant fires its two extra torpedoes through the reset
						// overload that takes a left-or-right flag.
						game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(spaceship.x_center, torpedo_launch_y, true));//is_to_the_left
						game_world.active_torpedoes.add(waiting_torpedoes.remove(0).reset(spaceship.x_center, torpedo_launch_y, false));//to the right
					}
				}
			}
			//update active torpedoes and check for out of screen torpedoes
			for (Torpedo torpedo : game_world.active_torpedoes) {
				// Same pooling as the rocks: spent torpedoes are collected during the loop and
				// moved back to the pool after it.
				torpedo.update(delta_time);
				if (!torpedo.visible)
					deactivated_torpedoes.add(torpedo);//collect those who are gone of the screen
			}
			waiting_torpedoes.addAll(deactivated_torpedoes);
			game_world.active_torpedoes.removeAll(deactivated_torpedoes);//expel those from the active list
			deactivated_torpedoes.clear();
		}
	}
	SpaceshipDefence spaceship_defence;
	//
	class BombsGenerator {
		ArrayList<Bomb> waiting_bombs = new ArrayList<Bomb>();
		ArrayList<Bomb> deactivated_bombs = new ArrayList<Bomb>();
		/**
		 * Section indices 0 to NUM_SECTIONS - 1; they are shuffled for regular drops and kept in
		 * order for barriers.
		 */
		List<Integer> all_sections = new ArrayList<Integer>();
		int bomb_index, section_index;
		int max_bombs_to_drop;
		Bomb alien_bomb;
		float bomb_speed;
		//
		BombsGenerator() {
			// The static assets shared by every bomb are set here, before reset() creates any
			// Bomb.
			Bomb.bomb_asset = new GameAsset(Assets.Images.game_screen, "bomb");
			Bomb.alien_bomb_asset = new GameAsset(Assets.Images.game_screen, "alien_bomb");
			Bomb.explosion_asset = new GameAsset(Assets.Images.explosion, "explosion");
		}
		void reset() {
			all_sections.clear();
			waiting_bombs.clear();
			deactivated_bombs.clear();
			// The active bombs live in game_world and are cleared with the pools; the pool holds
			// three bombs per section.
			game_world.active_bombs.clear();
			//
			for (bomb_index = 0; bomb_index < Bomb.NUM_SECTIONS * 3; bomb_index++)
				waiting_bombs.add(new Bomb());
			// The section list is rebuilt from scratch because it is cleared above.
			for (bomb_index = 0; bomb_index < Bomb.NUM_SECTIONS; bomb_index++)
				all_sections.add(bomb_index);
			
		}
		//
		void update(float delta_time) {
			//first check if you need to throw in a bomb
			if (!waiting_bombs.isEmpty() && level_info.pop_max_bombs != 0) {
				// Without the alien ship, the request becomes a row of bombs. A regular drop
				// shuffles the sections, so for example 3 bombs land in 3 different random
				// sections, with speed 0 passed. A barrier keeps the sections in order, fills
				// every one of them and shares one random speed.
				if (!alien_spaceship.visible) {
					bomb_speed = 0;
					max_bombs_to_drop = Math.min(waiting_bombs.size(), level_info.pop_max_bombs);
					//bombs barrier
					if (!level_info.pop_bombs_barrier)
						Collections.shuffle(all_sections);
					else
						bomb_speed = Bomb.random_speed();
					//what sections have bombs
					for (bomb_index = 0; bomb_index < max_bombs_to_drop; bomb_index++)
						game_world.active_bombs.add(waiting_bombs.remove(0).reset(all_sections.get(bomb_index), bomb_speed));
				} else {
					// With the alien ship visible, any nonzero request drops one bomb from the
					// ship's position, and the ship is told whether to cloak.
					alien_bomb = waiting_bombs.remove(0).reset(alien_spaceship.x_center, alien_spaceship.y_bottom);
					alien_spaceship.pop_something(alien_bomb, level_info.activate_alien_spaceship_cloak);
					game_world.active_bombs.add(alien_bomb);
				}
				//
				level_info.pop_max_bombs = 0;
				// The request is cleared even when the pool allowed fewer bombs than asked for.
				level_info.pop_bombs_barrier = false;
			}
			//update active bombs and check for out of screen bombs
			for (Bomb bomb : game_world.active_bombs) {
				bomb.update(delta_time);
				if (!bomb.visible)
					deactivated_bombs.add(bomb);//collect those who are gone of the screen
			}
			waiting_bombs.addAll(deactivated_bombs);
			game_world.active_bombs.removeAll(deactivated_bombs);//expel those from the active list
			deactivated_bombs.clear();
		}
	} //class BombsGenerator
	BombsGenerator bombs;
	//
	class GoodiesGenerator {
		/**
		 * Each timed goodies lasts this many seconds before to_default() restores normal firing.
		 */
		final float GOODIES_USAGE_TIME = 5;
		ArrayList<DefenceGoodies> waiting_goodies = new ArrayList<DefenceGoodies>();
		ArrayList<DefenceGoodies> deactivated_goodies = new ArrayList<DefenceGoodies>();
		int hit_goodies_type;
	
		GoodiesGenerator() {
			DefenceGoodies.goodies_asset = new GameAsset(Assets.Images.game_screen, "goodies");
			DefenceGoodies.level_asset = new GameAsset(Assets.Images.other, "level");
		}
		void reset() {
			waiting_goodies.clear();
			deactivated_goodies.clear();
			game_world.active_goodies.clear();
			
			for (int i = 30; --i >= 0;) //just a buffer, not to waste too much memory
				waiting_goodies.add(new DefenceGoodies());
		}
		//
		void update(float delta_time) {
			//first apply the goodies the spaceship hit
			if ((hit_goodies_type = game_world.hit_goodies_type) != 0) {
				spaceship_defence.active_goodies_defence = hit_goodies_type;
				// Deflector unit charges play no pickup sound here. Other types below 100 play
				// reload_ammo, and types from 100 up play shiny_gem.
				if (hit_goodies_type != GlobalStuff.GOODIES_UNIT_CHARGE_DEFLECTOR_SHIELD)
					GlobalStuff.assets.play_sound(hit_goodies_type < 100 ? Assets.Sounds.reload_ammo : Assets.Sounds.shiny_gem, 1);
				if (hit_goodies_type == GlobalStuff.GOODIES_TORPEDO_X3) {
					spaceship_defence.num_torpedoes_to_fire = 3;
					spaceship_defence.time_to_default_defence = GOODIES_USAGE_TIME;
				} else if (hit_goodies_type == GlobalStuff.GOODIES_MASTER_TORPEDO) {
					spaceship_defence.num_torpedoes_to_fire = 1;
					spaceship_defence.time_to_default_defence = GOODIES_USAGE_TIME;
					Torpedo.current_torpedo_asset = spaceship_defence.torpedo_2;//power torpedo...
				} else if (hit_goodies_type == GlobalStuff.GOODIES_MULTI_HIT_TORPEDO) {
					spaceship_defence.num_torpedoes_to_fire = 1;
					spaceship_defence.time_to_default_defence = GOODIES_USAGE_TIME;
					Torpedo.current_torpedo_asset = spaceship_defence.torpedo_3;//multi hit torpedo
				} else if (hit_goodies_type == GlobalStuff.GOODIES_UNIT_CHARGE_DEFLECTOR_SHIELD || 
						hit_goodies_type == GlobalStuff.GOODIES_FULL_CHARGE_DEFLECTOR_SHIELD) {
					// The power-up sound plays only if the shield is already on. The recharge is
					// full for the full-charge type and one unit otherwise.
					if (spaceship.deflector_shield_on)
						GlobalStuff.assets.play_sound(Assets.Sounds.power_up_deflector, 1);
					spaceship.recharge_deflector_shield(hit_goodies_type == GlobalStuff.GOODIES_FULL_CHARGE_DEFLECTOR_SHIELD);
				} else if (hit_goodies_type == GlobalStuff.GOODIES_TORPEDO_X3_SIDES) {
					spaceship_defence.num_torpedoes_to_fire = 3;
					spaceship_defence.time_to_default_defence = GOODIES_USAGE_TIME;
				} else if (hit_goodies_type == GlobalStuff.GOODIES_TURBO) {
					// Turbo sets the volley size to 0, so nothing fires until the timer runs out
					// and to_default() switches turbo off.
					spaceship_defence.num_torpedoes_to_fire = 0;
					spaceship_defence.time_to_default_defence = GOODIES_USAGE_TIME;
					spaceship.turbo_on();
				} else if (hit_goodies_type == GlobalStuff.GOODIES_FIRE_RATE) {
					// Halves the interval, from 0.3 s to 0.15 s.
					spaceship_defence.fire_rate = spaceship_defence.DEFAULT_FIRE_RATE * 0.5f;
					spaceship_defence.time_to_default_defence = GOODIES_USAGE_TIME;
				} else if (hit_goodies_type == GlobalStuff.GOODIES_TORPEDO_SWARM) {
					// The swarm fires 9 torpedoes every 0.6 s. Clearing pop_torpedo_swarm lets
					// later ten-rock goodies come from the normal list.
					level_info.pop_torpedo_swarm = false;
					spaceship_defence.num_torpedoes_to_fire = 9;
					spaceship_defence.fire_rate = spaceship_defence.DEFAULT_FIRE_RATE * 2;
					spaceship_defence.time_to_default_defence = GOODIES_USAGE_TIME;
					Torpedo.current_torpedo_asset = spaceship_defence.torpedo_4;//multi
				}
				// Cleared so that the same pickup is applied only once.
				game_world.hit_goodies_type = 0;
			}
			// Spawns at most one queued goodies per update, then clears the request.
			if (!waiting_goodies.isEmpty() && level_info.pop_goodies_type != 0) {
				game_world.active_goodies.add(waiting_goodies.remove(0).reset(level_info.pop_goodies_type));
				level_info.pop_goodies_type = 0;
			}
			//update active goodies and check for out of screen goodies
			for (DefenceGoodies goodies : game_world.active_goodies) {
				goodies.update(delta_time);
				if (!goodies.visible)
					deactivated_goodies.add(goodies);//collect those who are gone of the screen
			}
			waiting_goodies.addAll(deactivated_goodies);
			game_world.active_goodies.removeAll(deactivated_goodies);//expel those from the active list
			deactivated_goodies.clear();
		}
	} //class GoodiesGenerator
	GoodiesGenerator goodies;
	//
	class GameProgressBar implements Spritable {
		/**
		 * The gauge from region 0 and the lit overlay from region 11 of the same asset.
		 */
		final Sprite shield_power_bg = new Sprite(), shield_power_on_bg = new Sprite();
		/**
		 * The region index currently shown; the region is replaced only when deflector_energy
		 * changes.
		 */
		int shield_power_bg_index;
		GameAsset shield_power_asset = new GameAsset(Assets.Images.game_screen, "shield_power_bg");
		
		static final float SHIELD_POWER_BG_WIDTH = 3.5f;
		static final float SHIELD_POWER_BG_HEIGHT = 1.5f;
		
		GameProgressBar() {
			shield_power_bg.setSize(ppux * SHIELD_POWER_BG_WIDTH, ppuy * SHIELD_POWER_BG_HEIGHT);
			// Placed 3.7 units from the right edge on the progress bar line, at 3.5 by 1.5 units.
			shield_power_bg.setPosition(GlobalStuff.screen_width - ppux * 3.7f, game_world.PROGRESS_BAR_BOTTOM);
			shield_power_asset.replace_region(shield_power_bg, 0);
			
			shield_power_asset.replace_region(shield_power_on_bg, 11);
			// The lit overlay is centred over the gauge, whatever the size difference between
			// them.
			shield_power_on_bg.setPosition(
					shield_power_bg.getX() - (shield_power_on_bg.getWidth() - shield_power_bg.getWidth()) / 2,
					shield_power_bg.getY() - (shield_power_on_bg.getHeight() - shield_power_bg.getHeight()) / 2);
		}
		void update(float delta_time) {
			// Also drives the clock and the gems counter each frame.
			time_counter.update();
			// The energy level is used directly as the region index of the gauge.
			if (spaceship.deflector_energy != shield_power_bg_index)
				shield_power_asset.replace_region(shield_power_bg, shield_power_bg_index = spaceship.deflector_energy);
			gems_counter.update();
		}
		//
		@Override
		public void render(float delta_time) {
			time_counter.render(delta_time);
			// The lit overlay is drawn before the gauge, so the gauge sits on top of it.
			if (spaceship.deflector_shield_on)
				shield_power_on_bg.draw(sprite_batch);
			gems_counter.render(delta_time);
			shield_power_bg.draw(sprite_batch);
		}
	} //class GameProgressBar
	GameProgressBar game_progress_bar;
	//
	class GetReadyPanel extends PanelBase {
		/**
		 * One sprite per countdown digit, from regions 0, 1 and 2 of the countdown asset.
		 */
		final Sprite digit_1 = new Sprite();
		final Sprite digit_2 = new Sprite();
		final Sprite digit_3 = new Sprite();
		final DisplayActions countdown_fx = new DisplayActions(false);
		final GameAsset countdown_asset = new GameAsset(Assets.Images.game_screen, "countdown");
		
		GetReadyPanel() {
			super(0, null);
			//
			countdown_asset.replace_region(digit_1, 0);
			// Centred in the camera view and shifted up by the game view's bottom offset; the
			// other two digits share this spot.
			digit_1.setPosition((ppux * GlobalStuff.CAMERA_WIDTH - digit_1.getWidth()) / 2, 
					(ppuy * GlobalStuff.CAMERA_HEIGHT - digit_1.getHeight()) / 2 + ppuy * GlobalStuff.GAME_VIEW_BOTTOM);
			//
			countdown_asset.replace_region(digit_2, 1);
			digit_2.setPosition(digit_1.getX(), digit_1.getY());
			//
			countdown_asset.replace_region(digit_3, 2);
			digit_3.setPosition(digit_1.getX(), digit_1.getY());
			
			Audio tick_sound = GlobalStuff.assets.get_sound(Assets.Sounds.tick);
			//
			countdown_fx.add(new WaitDisplayAction(0.1f));//wait a bit before you start
			
			DynamicImage full_size = new DynamicImage(0, 0, 0, 3, 0, 0);
			SpriteEffectBase e = new MaterializeEffect(digit_3, 0.05f, 0.01f);
			e.set_dynamic_image(full_size);
			// Each digit materializes with a tick at half volume and then stays for 1 s, in the
			// order 3, 2, 1.
			countdown_fx.add(new SpriteEffectDisplayAction(e), tick_sound, 0.5f);
			countdown_fx.add(new WaitDisplayAction(1, digit_3));

			full_size = new DynamicImage(0, 0, 0, 4, 0, 0);
			e = new MaterializeEffect(digit_2, 0.05f, 0.01f);
			e.set_dynamic_image(full_size);
			countdown_fx.add(new SpriteEffectDisplayAction(e), tick_sound, 0.5f);
			countdown_fx.add(new WaitDisplayAction(1, digit_2));

			full_size = new DynamicImage(0, 0, 0,  5, 0, 0);
			e = new MaterializeEffect(digit_1, 0.05f, 0.01f);
			e.set_dynamic_image(full_size);
			countdown_fx.add(new SpriteEffectDisplayAction(e), tick_sound, 0.5f);
			countdown_fx.add(new WaitDisplayAction(1, digit_1));
			activate(false);
		}
		@Override
		public void activate(boolean yes) {
			super.activate(yes);
			// Each showing re-arms the countdown and shrinks the digits to 0.1 scale so they grow
			// in again.
			if (yes) {
				countdown_fx.reset();
				digit_1.setScale(0.1f);
				digit_2.setScale(0.1f);
				digit_3.setScale(0.1f);
			}
		}
		@Override
		public void render(float delta_time) {
			// Dims the frozen game beneath the countdown.
			freeze_block_image.draw(sprite_batch);
			countdown_fx.render(delta_time, sprite_batch);
			// When the sequence ends, the mode switches to play, which deactivates this panel.
			if (countdown_fx.is_done())
				game_mode.change(GameModeBase.PLAY);
		}
	}//class GetReadyPanel
	GetReadyPanel get_ready_panel;
	//
	class PausePanel extends PanelBase {//used by the game over screen as well
		static final int FLAME_ALPHA_COUNT = 50;
		/**
		 * Precomputed alphas from 0.25 to 0.99; render picks one at random each frame so the
		 * rocket flame flickers.
		 */
		final float[] flame_alphas = new float[FLAME_ALPHA_COUNT];
		/**
		 * The bottom of the buttons as first laid out; activate() restores it.
		 */
		float default_buttons_bottom;
		
		//Panel
		SpriteButton home_bt;
		final Sprite home_bt_astro_bg = new Sprite();
		final Sprite home_bt_astro = new Sprite();
		final Sprite home_bt_chair = new Sprite();
		//
		SpriteButton go_bt;
		Sprite go_bt_rocket = new Sprite();
		Sprite go_bt_astro = new Sprite();
		Sprite go_bt_astro_bg = new Sprite();
		Sprite go_bt_rocket_flame = new Sprite();
		//music
		final float IDLE_MUSIC_VOLUME = 1;
		final Audio idle_music = GlobalStuff.assets.get_sound(Assets.Sounds.idle_music);
		
		/**
		 * Moves both button groups and their decorations to a new bottom. The go group is also
		 * pinned half a unit from the left, while the home group keeps its x.
		 */
		protected void reset_buttons_bottom(float bottom) {
			//Panel
			float transl_x = ppux * 0.5f;
			go_bt.setPosition(transl_x, bottom);
			go_bt_rocket.setPosition(transl_x, bottom);
			go_bt_rocket_flame.setPosition(transl_x, bottom);
			go_bt_astro.setPosition(transl_x, bottom);
			go_bt_astro_bg.setPosition(transl_x, bottom);
			//home
			home_bt.setPosition(home_bt.getX(), bottom);
			//Panel
			home_bt_chair.setY(bottom);
			home_bt_astro_bg.setY(bottom);
			home_bt_astro.setY(bottom);
		}
		PausePanel() {
			// Panel id 1, sharing the screen's buttons.
			super(1, GameScreen.this.buttons);
			// The home and go buttons live in the shared buttons set. When GameOverPanel runs
			// this constructor a second time, it finds them already registered and only reads
			// their bottom.
			SpriteButton bt = buttons.get(GlobalStuff.Buttons.HOME_ID);
			float bottom;
			if (bt == null) {
				bt = new SpriteButton(GlobalStuff.Buttons.HOME_ID, -1);
				GlobalStuff.assets.get_image(Assets.Images.game_screen, "home_bt_highlight", bt);
				// Vertically centred in the camera view above GAME_VIEW_BOTTOM.
				bottom = GlobalStuff.GAME_VIEW_BOTTOM * ppuy + (ppuy * GlobalStuff.CAMERA_HEIGHT - bt.getHeight()) / 2;
				bt.update_single_image();
				// Scaled to 0.75 and placed so that its x is 14.5 units minus its width.
				bt.setScale(0.75f);
				bt.setPosition(ppux * 14.5f - bt.getWidth(), bottom);
				buttons.addButton(bt);
			} else
				bottom = bt.getY();
			//
			default_buttons_bottom = bottom;
			//
			panel_buttons_group.add(bt);
			// The home decorations share the button's x, bottom and 0.75 scale so they line up
			// with it.
			GlobalStuff.assets.get_image(Assets.Images.game_screen, "home_bt_astro_bg", home_bt_astro_bg);
			home_bt_astro_bg.setPosition(bt.getX(), bottom);
			home_bt_astro_bg.setScale(0.75f);
			GlobalStuff.assets.get_image(Assets.Images.game_screen, "home_bt_astro", home_bt_astro);
			home_bt_astro.setPosition(bt.getX(), bottom);
			home_bt_astro.setScale(0.75f);
			GlobalStuff.assets.get_image(Assets.Images.game_screen, "home_bt_chair", home_bt_chair);
			home_bt_chair.setPosition(bt.getX(), bottom);
			home_bt_chair.setScale(0.75f);
			home_bt = bt;
			// go
			bt = buttons.get(GlobalStuff.Buttons.PLAY_ID);
			if (bt == null) {
				bt = new SpriteButton(GlobalStuff.Buttons.PLAY_ID, -1);
				GlobalStuff.assets.get_image(Assets.Images.home_screen, "go_bt", bt);
				bt.update_single_image();
				bt.setPosition(ppux * 0.5f, bottom);
				buttons.addButton(bt);
			}
			panel_buttons_group.add(bt);
			//
			GameAsset go_bt_rocket_a = new GameAsset(Assets.Images.home_screen, "go_bt_rocket");
			go_bt_rocket_a.replace_region(go_bt_rocket, 0);
			go_bt_rocket.setPosition(bt.getX(), bottom);
			go_bt_rocket_a.replace_region(go_bt_rocket_flame, 1);
			go_bt_rocket_flame.setPosition(bt.getX(), bt.getY());
			//
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "go_bt_astro", go_bt_astro);
			go_bt_astro.setPosition(bt.getX(), bottom);
			//
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "go_bt_astro_bg", go_bt_astro_bg);
			go_bt_astro_bg.setPosition(bt.getX(), bottom);
			go_bt = bt;
			//
			for (int i = 0; i < FLAME_ALPHA_COUNT; i++)
				flame_alphas[i] = 0.25f + (GlobalStuff.randomize.nextInt(75) / 100.0f);
			// Starts hidden; game modes activate it when needed.
			activate(false);
		}
		//
		@Override
		public void activate(boolean yes) {
			super.activate(yes);
			// Restores the default height on each showing, because GameOverPanel moves the shared
			// buttons lower.
			if (yes)
				reset_buttons_bottom(default_buttons_bottom);
		}
		@Override
		public void play_sound() {
			// Started by GameModeRenderer once the game music has faded out.
			AudioPlayer.play(idle_music, IDLE_MUSIC_VOLUME);
		}
		@Override
		public void stop_sound() {
			AudioPlayer.stop(idle_music);
		}
		@Override
		public void render(float delta_time) {
			freeze_block_image.draw(sprite_batch);
			render_buttons(delta_time);
		}
		void render_buttons(float delta_time) {
			// Buttons are drawn first, then the decorations on top of them; the astronauts follow
			// the alpha of their button.
			buttons.render(delta_time, sprite_batch);
			//Panel
			home_bt_chair.draw(sprite_batch);
			home_bt_astro_bg.draw(sprite_batch);
			home_bt_astro.draw(sprite_batch, home_bt.alpha);
			// The flame shows only while the go button is fully opaque.
			if (go_bt.alpha == 1)
				go_bt_rocket_flame.draw(sprite_batch, flame_alphas[GlobalStuff.randomize.nextInt(FLAME_ALPHA_COUNT)]);
			go_bt_rocket.draw(sprite_batch);
			go_bt_astro_bg.draw(sprite_batch);
			go_bt_astro.draw(sprite_batch, go_bt.alpha);
		}
	} //class PausePanel
	PausePanel pause_panel;
	//
	class GameOverPanel extends PausePanel {
		/**
		 * The background behind the end-of-game results.
		 */
		final Sprite panel_bg = new Sprite();
		/**
		 * Which records this game beat, decided in activate() and used by render().
		 */
		boolean best_gems, best_time, best_level;
		Sprite best_time_icon_right = null, best_time_icon_left = null;
		Sprite best_gems_icon_right = null, best_gems_icon_left = null;
		Sprite best_level_image = new Sprite(), best_level_image_bg = new Sprite();
		Sprite best_level_icon_right = null, best_level_icon_left = null;
		//
		BlinkEffect best_time_fx_right;
		BlinkEffect best_time_fx_left;
		BlinkEffect best_gems_fx_right;
		BlinkEffect best_gems_fx_left;
		BlinkEffect best_level_fx_right;
		BlinkEffect best_level_fx_left;
		final GameAsset level_asset;
		
		float GAME_OVER_MUSIC_VOLUME = 0.5f;
		final Audio game_over_music = GlobalStuff.assets.get_sound(Assets.Sounds.game_over_music);
		
		GameOverPanel() {
			super();
			//
			id = 2;
			// The level image shows the region numbered after the level reached.
			level_asset = new GameAsset(Assets.Images.other, "level");
			GameAsset best_level_asset = new GameAsset(Assets.Images.other, "best_level_bg");
			best_level_asset.replace_region(best_level_image_bg, 0);//best_level
			level_asset.replace_region(best_level_image, 1);//level image
			//
			GlobalStuff.assets.get_image(Assets.Images.game_screen, "game_over_bg", panel_bg);
			// The height fits the time and gems counters plus the level badge with 3 units of
			// padding; the panel sits 2 units below the progress bar line.
			panel_bg.setSize(
					panel_bg.getWidth(), 
					time_counter.get_height() + gems_counter.get_height() + best_level_image_bg.getHeight() + ppuy * 3.0f);
			panel_bg.setPosition(
					(GlobalStuff.screen_width - panel_bg.getWidth()) / 2, 
					game_world.PROGRESS_BAR_BOTTOM - ppuy * 2.0f - panel_bg.getHeight());
			//best time
			//
			best_time_icon_right = new Sprite();
			// Each record gets a pair of blinking icons, one on either side of its row.
			GlobalStuff.assets.get_image(Assets.Images.other, "best_icon", best_time_icon_right);
			best_time_icon_right.setScale(0.75f);
			best_time_fx_right = new BlinkEffect(best_time_icon_right, 0.05f, 0.001f);
			best_time_fx_right.set_vanish_alpha(0.25f);

			best_time_icon_left = new Sprite();
			GlobalStuff.assets.get_image(Assets.Images.other, "best_icon", best_time_icon_left);
			best_time_icon_left.setScale(0.75f);
			best_time_fx_left = new BlinkEffect(best_time_icon_left, 0.05f, 0.001f);
			best_time_fx_left.set_vanish_alpha(0.25f);
			//best gems
			//
			best_gems_icon_right = new Sprite();
			GlobalStuff.assets.get_image(Assets.Images.other, "best_icon", best_gems_icon_right);
			best_gems_icon_right.setScale(0.75f);
			best_gems_fx_right = new BlinkEffect(best_gems_icon_right, 0.05f, 0.001f);
			best_gems_fx_right.set_vanish_alpha(0.25f);

			best_gems_icon_left = new Sprite();
			GlobalStuff.assets.get_image(Assets.Images.other, "best_icon", best_gems_icon_left);
			best_gems_icon_left.setScale(0.75f);
			best_gems_fx_left = new BlinkEffect(best_gems_icon_left, 0.05f, 0.001f);
			best_gems_fx_left.set_vanish_alpha(0.25f);
			//best level
			//
			best_level_icon_right = new Sprite();
			GlobalStuff.assets.get_image(Assets.Images.other, "best_icon", best_level_icon_right);
			best_level_icon_right.setScale(0.75f);
			best_level_fx_right = new BlinkEffect(best_level_icon_right, 0.05f, 0.001f);
			best_level_fx_right.set_vanish_alpha(0.25f);

			best_level_icon_left = new Sprite();
			GlobalStuff.assets.get_image(Assets.Images.other, "best_icon", best_level_icon_left);
			best_level_icon_left.setScale(0.75f);
			best_level_fx_left = new BlinkEffect(best_level_icon_left, 0.05f, 0.001f);
			best_level_fx_left.set_vanish_alpha(0.25f);
			//to start
			activate(false);
		} //GameOverPanel
		
		@Override
		public void activate(boolean yes) {
			super.activate(yes);
			if (yes) {
				// The home button is made visible again on each game over.
				home_bt.setVisibility(true);
				// The buttons drop to 4 units above the game view bottom, below the results.
				super.reset_buttons_bottom((GlobalStuff.GAME_VIEW_BOTTOM + 4.0f) * ppuy);
				
				//level
				level_asset.replace_region(best_level_image, GlobalStuff.game_state.last_session_level > 0 ? GlobalStuff.game_state.last_session_level : 1);
				// The results stack down from the top of the panel: the level badge 0.8 units
				// below the top, the time counter 0.5 units below the badge, and the gems counter
				// 0.75 units below the time. A last level of 0 shows level 1.
				best_level_image_bg.setPosition(
						(GlobalStuff.screen_width - best_level_image_bg.getWidth()) / 2, panel_bg.getY() + panel_bg.getHeight() - best_level_image_bg.getHeight() - ppuy * 0.8f);
				best_level_image.setPosition(
						(GlobalStuff.screen_width - best_level_image.getWidth()) / 2, 
						best_level_image_bg.getY() + (best_level_image_bg.getHeight() - best_level_image.getHeight()) / 2);
				//
				time_counter.to_game_end(best_level_image_bg.getY() - ppuy * 0.5f);
				gems_counter.to_game_end(time_counter.get_y() - ppuy * 0.75f);
				
				//is there something best for this level/time
				best_time = false;
				// All flags are cleared first, so only records beaten in this game blink.
				best_level = false;
				best_gems = false;
				// Records are compared before end_session() below, so the stored bests are still
				// those of earlier games.
				if (GlobalStuff.game_state.last_session_level > GlobalStuff.game_state.best_level) {
					best_level = true;
					best_level_icon_right.setPosition(
							best_level_image_bg.getX() + best_level_image_bg.getWidth() + ppux * 0.5f, 
							best_level_image_bg.getY() + (best_level_image_bg.getHeight() - best_level_icon_right.getHeight()) / 2);
					best_level_fx_right.reset();
					best_level_fx_right.start(true);

					best_level_icon_left.setPosition(
							best_level_image_bg.getX() - best_level_icon_left.getWidth() - ppux * 0.5f, 
							best_level_icon_right.getY());
					best_level_fx_left.reset();
					best_level_fx_left.start(true);
				}
				if (game_world.game_time > GlobalStuff.game_state.best_time) {
					best_time = true;
					best_time_icon_right.setPosition(
							time_counter.get_x() + time_counter.get_width() + ppux * 0.5f, 
							time_counter.get_y() + (time_counter.get_height() - best_time_icon_right.getHeight()) / 2);
					best_time_fx_right.reset();
					best_time_fx_right.start(true);

					best_time_icon_left.setPosition(
							time_counter.get_x() - best_time_icon_left.getWidth() - ppux * 0.5f, 
							best_time_icon_right.getY());
					best_time_fx_left.reset();
					best_time_fx_left.start(true);
				}
				if (game_world.total_collected_gems > GlobalStuff.game_state.best_gems) {
					best_gems = true;
					best_gems_icon_right.setPosition(
							gems_counter.get_x() + gems_counter.get_width() + ppux * 0.5f, 
							gems_counter.get_y() + (gems_counter.get_height() - best_gems_icon_right.getHeight()) / 2);
					best_gems_fx_right.reset();
					best_gems_fx_right.start(true);

					best_gems_icon_left.setPosition(
							gems_counter.get_x() - best_gems_icon_left.getWidth() - ppux * 0.5f, 
							best_gems_icon_right.getY());
					best_gems_fx_left.reset();
					best_gems_fx_left.start(true);
				}
				//end
				GlobalStuff.game_state.end_session(game_world.total_collected_gems, level_info.level_num, game_world.game_time);
				// A fresh counter restarts the tally from zero each time the panel opens.
				total_counter = new EndGameCounter();
			}
		} //activate
		
		@Override
		public void play_sound() {
			AudioPlayer.play_loop(game_over_music, GAME_OVER_MUSIC_VOLUME);
		}
		@Override
		public void stop_sound() {
			AudioPlayer.stop(game_over_music);
		}
		//
		class EndGameCounter extends TimedAction {
			
			/**
			 * The game totals are captured when the counter is created; the targets count up to
			 * them.
			 */
			int total_time = (int)game_world.game_time;
			int target_time = 0;
			int total_collected_gems = game_world.total_collected_gems;
			int target_total_gems = 0;
			boolean time_done, gems_done, rocks_done;
			int add_time_delta, add_gems_delta;
			
			/**
			 * A 150 s game counts in steps of 4 (38 ticks), and a 600-gem game in steps of 10 (60
			 * ticks). At one tick per 0.1 s these take about 3.8 s and 6 s.
			 */
			EndGameCounter() {
				time_done = gems_done = rocks_done = false;
				//counting step, faster for longer games
				if (total_time > 300) //5 mins
					add_time_delta = 10;
				else if (total_time > 120) {//2 mins
					add_time_delta = 4;
				} else 
					add_time_delta = 1;
				//gems
				if (total_collected_gems > 1000)
					add_gems_delta = 25;
				else if (total_collected_gems > 500)
					add_gems_delta = 10;
				else if (total_collected_gems > 100)
					add_gems_delta = 2;
				else 
					add_gems_delta = 1;

				// One step every 0.1 s.
				reset(0.1f);
			}
			@Override
			protected void do_your_stuff() {
				// With 0 gems the first tick already passes the total, clamps to 0 and plays the
				// sound once.
				if (!gems_done && (target_total_gems += add_gems_delta) >= total_collected_gems) {
					target_total_gems = total_collected_gems;
					GlobalStuff.assets.play_sound(Assets.Sounds.shiny_gem, 0.2f);
					gems_done = true;
				}
				// The gems counter is refreshed on every tick, even after its count is done, so
				// its sparkle keeps cycling.
				gems_counter.update(target_total_gems);
				//
				if (!time_done) {
					// The time is clamped to the exact total on its last step.
					if ((target_time += add_time_delta) >= total_time) {
						target_time = total_time;
						time_done = true;
					}
					time_counter.update(target_time);
				}
				//
				if (time_done & gems_done) {
					// Stops the tally once both counts have arrived.
					this.stop();
				}
			}
			
		} //class EndGameCounter
		EndGameCounter total_counter;
		//
		@Override
		public void render(float delta_time) {
			// Draws the buttons and the panel, then advances the tally while it is active, before
			// drawing the counters it updates.
			buttons.render(delta_time, sprite_batch);
			super.render_buttons(delta_time);
			panel_bg.draw(sprite_batch);
			//updates and render
			if (total_counter.active)
				total_counter.update(delta_time);
			time_counter.render(delta_time);
			gems_counter.render(delta_time);
			//
			best_level_image_bg.rotate(360 * delta_time);
			// The level badge background spins at one turn per second.
			best_level_image_bg.draw(sprite_batch);
			best_level_image.draw(sprite_batch);
			
			// Blinking icons are drawn only for records beaten in this game.
			if (best_level) {
				best_level_fx_right.render(delta_time, sprite_batch);
				best_level_fx_left.render(delta_time, sprite_batch);
			}
			if (best_time) {
				best_time_fx_right.render(delta_time, sprite_batch);
				best_time_fx_left.render(delta_time, sprite_batch);
			}
			if (best_gems) {
				best_gems_fx_right.render(delta_time, sprite_batch);
				best_gems_fx_left.render(delta_time, sprite_batch);
			}
		}
	} //class GameOverPanel
	GameOverPanel game_over_panel;
	
	//
	//runs do_your_stuff each time the countdown runs out, until stopped
	abstract class TimedAction {
		/**
		 * action_interval is the period, and time_to_action counts down to the next run.
		 */
		float action_interval;
		boolean active;
		float time_to_action;
		
		public TimedAction() {
			this(1);
		}
		/**
		 * Starts active, counting down from the interval.
		 */
		public TimedAction(float interval) {
			reset(interval);
		}
		/**
		 * Sets a new interval and restarts the countdown.
		 */
		public void reset(float time_to_action) {
			this.action_interval = time_to_action;
			reset();
		}
		public void reset() {
			time_to_action = action_interval;
			active = true;
		}
		public void update(float delta_time) {
			if (!active)
				return;
			// reset() runs before do_your_stuff(), so a stop() called inside the action stays in
			// effect.
			if ((time_to_action -= delta_time) <= 0) {
				reset();
				do_your_stuff();
			}
		}
		protected void stop() {
			active = false;
		}
		protected abstract void do_your_stuff();
	} //class TimedAction
	//
	abstract class GameModeRenderer {
		//
		void update(float delta_time) { }
		/**
		 * Defaults that do nothing; each mode overrides what it needs.
		 */
		void render(float delta_time) { }
		void check_click(int id) {	}
		
		/**
		 * Shared by the modes that show a panel. While the game music is not mute it advances the
		 * fadeout, and on the frame the fade completes it starts the panel's own sound.
		 */
		void active_panel_render(float delta_time) {
			if (!game_music.is_mute()) {
				AudioPlayer.update_fadeout(game_music, delta_time);
				if (game_music.is_mute())//complete background music fadeout
					active_panel.play_sound();
			}
			// Requires active_panel to be set, which change() does for every mode except play.
			active_panel.render(delta_time);
		}
	}//class GameModeRenderer
	//
	class GameOverModeRender extends GameModeRenderer {
		@Override
		void active_panel_render(float delta_time) {
			super.active_panel_render(delta_time);
		}
		@Override
		void render(float delta_time) {
			// Game over shows only the ads background and the panel, not the game field.
			ads_bg.render(delta_time);
		}
		@Override
		void check_click(int id) {
			if (id == GlobalStuff.Buttons.HOME_ID) {
				// Records the session before leaving for the home screen.
				GlobalStuff.game_state.end_session(game_world.total_collected_gems, level_info.level_num, game_world.game_time);
				mGame.setScreen(GlobalStuff.Screens.Home);
			} else if (id == GlobalStuff.Buttons.PLAY_ID) {
				// Playing again from game over resets the game, runs the get-ready countdown and
				// rewinds the clock animation.
				if (game_mode.is_spaceship_fakakt)
					reset();
				game_mode.change(GameModeBase.GET_READY);
				time_counter.reset();
			}
		}
	}//class GameOverModeRender
	class GetReadyModeRender extends GameModeRenderer {
		@Override
		void render(float delta_time) {
			ads_bg.render(delta_time);
			// A delta of 0 draws the scene without advancing any animation, which freezes it
			// behind the countdown.
			space_items_bg_fx.render(0, sprite_batch);
			//items render
			game_world.render(0);
			alien_spaceship.render(0);
			game_progress_bar.render(0);
		}
		@Override
		void active_panel_render(float delta_time) {
			super.active_panel_render(delta_time);
		}
	} //class GetReadyModeRender
	//
	class PauseModeRenderer extends GameModeRenderer {
		@Override
		void active_panel_render(float delta_time) {
			super.active_panel_render(delta_time);
		}
		@Override
		void check_click(int id) {
			if (id == GlobalStuff.Buttons.HOME_ID) {
				// Leaving from pause also records the session.
				GlobalStuff.game_state.end_session(game_world.total_collected_gems, level_info.level_num, game_world.game_time);
				mGame.setScreen(GlobalStuff.Screens.Home);
			} else if (id == GlobalStuff.Buttons.PLAY_ID) {
				// From pause, play resumes the same game through a new countdown; the reset
				// applies only when is_spaceship_fakakt is set.
				if (game_mode.is_spaceship_fakakt)
					reset();
				game_mode.change(GameModeBase.GET_READY);
			}
		}
		@Override
		void render(float delta_time) {
			// The same frozen scene as in get ready, drawn with a delta of 0.
			ads_bg.render(delta_time);
			//
			space_items_bg_fx.render(0, sprite_batch);
			//items render
			game_world.render(0);
			alien_spaceship.render(0);
			game_progress_bar.render(0);
		}
	}//PauseModeRenderer
	//
	class PlayModeRenderer extends GameModeRenderer {
		@Override
		void update(float delta_time) {
			// Once is_spaceship_fakakt is set, the field stops updating.
			if (game_mode.is_spaceship_fakakt)
				return;
			// The accelerometer X value is negated to get the tilt, and values within plus or
			// minus 0.3 are ignored as a dead zone.
			screen_tilt = -Gdx.input.getAccelerometerX();
		
			if (Math.abs(screen_tilt) > 0.3)
				spaceship.tilt(screen_tilt);
			// Order matters. game_world updates first, then the generators. Goodies run after
			// rocks, so a goodies queued by this frame's new rock spawns in the same frame, while
			// a bomb request from that rock waits for the next frame's bombs.update().
			game_world.update(delta_time);
			//
			spaceship.update(delta_time);
			spaceship_defence.update(delta_time);
			alien_spaceship.update(delta_time);
			bombs.update(delta_time);
			rocks_in_space.update(delta_time);
			goodies.update(delta_time);
			game_progress_bar.update(delta_time);
		}
		//
		@Override
		void active_panel_render(float delta_time) { 
		}
		@Override
		void render(float delta_time) {
			ads_bg.render(delta_time);
			//
			space_items_bg_fx.render(delta_time, sprite_batch);
			//items render
			game_world.render(delta_time);
			alien_spaceship.render(delta_time);
			game_progress_bar.render(delta_time);
		}
	} //class PlayModeRenderer
	
	/**
	 * Pixels per unit on each axis, copied from GlobalStuff.
	 */
	final float ppux = GlobalStuff.ppux;
	final float ppuy = GlobalStuff.ppuy;
	GameUniverse game_world;
	DisplayActions space_items_bg_fx;
	Spaceship spaceship;
	AlienSpaceship alien_spaceship;
	float GAME_MUSIC_VOLUME = 0.1f;
	Audio game_music;
	BitmapFont text_font;
	//
	GlobalStuff.AdsBackground ads_bg;
	/**
	 * A dimmed full-screen layer drawn under the get-ready and pause panels.
	 */
	final Sprite freeze_block_image;
	public GameScreen(AbstractGame game) {
		super(game);
		//
		Rock.rock_asset = new GlobalStuff.GameAsset(Assets.Images.game_screen, "rock");
		Rock.rock_hit_asset = new GlobalStuff.GameAsset(Assets.Images.game_screen, "rock_hit");
		Rock.rock_asset.load_regions();
		
		// Order matters here. The time counter sets PROGRESS_BAR_BOTTOM for the gems counter, the
		// progress bar and the game-over panel. The game-over panel also reads both counters'
		// heights and reuses the buttons that the pause panel registers.
		game_world = new GameUniverse(game_mode);
		alien_spaceship = new AlienSpaceship(game_world);
		level_info = new LevelGenerator();
		stars_background = new StarsBackground();
		spaceship = new Spaceship(new GameAsset(Assets.Images.explosion, "explosion"));
		rocks_in_space = new RocksGenerator();
		spaceship_defence = new SpaceshipDefence();
		goodies = new GoodiesGenerator();
		bombs = new BombsGenerator();
		time_counter = new GameTimeCounter();
		gems_counter = new GameGemsCounter();
		game_progress_bar = new GameProgressBar();
		pause_panel = new PausePanel();
		get_ready_panel = new GetReadyPanel();
		game_over_panel = new GameOverPanel();

		GameAsset space_item_asset = new GameAsset(Assets.Images.game_screen, "space_item");
		List<SpaceItemImage> start_space_items =  new ArrayList<SpaceItemImage>();

		// Background items with their region, crossing time, rotation rate and, in the longer
		// form, scale, growth, drift and starting corner.
		start_space_items.add(new SpaceItemImage(space_item_asset, 2, 60, 10.0f));
		start_space_items.add(new SpaceItemImage(space_item_asset, 3, 60, -0.5f, 0.5f));
		start_space_items.add(new SpaceItemImage(space_item_asset, 4, 60));

		start_space_items.add(new SpaceItemImage(space_item_asset, 5, 45, 0.0f, 0.1f, 0.015f, -0.3f, false, true));

		start_space_items.add(new SpaceItemImage(space_item_asset, 7, 45, 0.0f, 0.15f, 0.01f, 0.15f, true, false));

		start_space_items.add(new SpaceItemImage(space_item_asset, 8, 45, 0.0f, 0.25f, 0.025f, -0.3f, false, true));

		SpaceItemImage item = new SpaceItemImage(space_item_asset, 9, 45, 0.0f, 0.75f, 0.015f, 0.5f, true, false);
		item.the_image.setRotation(-20.0f);
		start_space_items.add(item);

		start_space_items.add(new SpaceItemImage(space_item_asset, 10, 45, 10.0f, 0.5f, 0.01f, 0.25f, true, false));
		//
		space_items_bg_fx = new DisplayActions(false);
		// Only the order of the eight items is shuffled, once per screen creation.
		Collections.shuffle(start_space_items);
		// The background sequence is a wait of 30, item 6, a wait of 20, the monolith, and then
		// each shuffled item after a wait of 20.
		space_items_bg_fx.add(new WaitDisplayAction(30));
		
		item = new SpaceItemImage(space_item_asset, 6, 60, -1.0f);
		space_items_bg_fx.add(new SpaceItemDisplayAction(item.visible_time, item.the_image, item));
		space_items_bg_fx.add(new WaitDisplayAction(20));
		//
		MonolithSpaceItemImage item1 = new MonolithSpaceItemImage(space_item_asset, 60);
		// The monolith sprite is passed as the first image and the main image as the second; the
		// wider one decides the exit.
		space_items_bg_fx.add(new SpaceItemDisplayAction(item1.visible_time, item1.monolith_image, item1.the_image, item1));
		//
		for (SpaceItemImage i : start_space_items) {
			space_items_bg_fx.add(new WaitDisplayAction(20));
			space_items_bg_fx.add(new SpaceItemDisplayAction(i.visible_time, i.the_image, i));
		}
		// The world needs both ships for its own update and drawing.
		game_world.spaceship = spaceship;
		game_world.alien_spaceship = alien_spaceship;
		game_music = GlobalStuff.assets.get_sound(Assets.Sounds.game_music);
		//frozen block
		Pixmap tint = new Pixmap((int)GlobalStuff.screen_width, (int)GlobalStuff.screen_height, Pixmap.Format.RGBA8888);
		// A full-screen black fill at 0.8 alpha, which dims the game under the panels.
		tint.setColor(0, 0, 0, 0.8f);
		tint.fillRectangle(0, 0, (int)GlobalStuff.screen_width, (int)GlobalStuff.screen_height);
		
		freeze_block_image = new Sprite(new Texture(tint));
		tint.dispose();
		text_font = GlobalStuff.assets.get_font(Assets.Fonts.black_72);
		//
		ads_bg = new GlobalStuff.AdsBackground();
	}
	
	void stop_music() {
		// Stops the game music and the active panel's own sound, if a panel is up.
		AudioPlayer.stop(game_music);
		if (active_panel != null)
			active_panel.stop_sound();
	}

	StarsBackground stars_background;
	@Override
	public void show() {
		// Enters get ready before reset(); reset() then builds a fresh game, and start_session()
		// opens a new stats session.
		mGame.showAds(true);
		GlobalStuff.active_input_processor = this;
		sprite_batch = GlobalStuff.current_sprite_batch;
		//
		game_mode.change(GameModeBase.GET_READY);
		//
		reset();
		GlobalStuff.game_state.start_session();
	} //show
	
	/**
	 * Restores every part for a new game. The level generator goes first, so level 1's counts
	 * exist before the pools and the world are reset.
	 */
	void reset() {
		stars_background.reset();
		level_info.reset();
		//
		spaceship.change_ship(
			new GameAsset(Assets.Images.game_screen, "ship-" + 1), new GameAsset(Assets.Images.game_screen, "ship-" + 1 + "_countdown"));
		alien_spaceship.change_ship(
			new GameAsset(Assets.Images.game_screen, "alien_spaceship-" + 1), new GameAsset(Assets.Images.game_screen, "alien_spaceship-" + 1 + "-shield"));
		rocks_in_space.reset();
		spaceship_defence.reset();
		goodies.reset();
		bombs.reset();
		game_world.reset();
		//
		time_counter.to_progress_bar();
		gems_counter.to_progress_bar();
		// update(0) refreshes the clock, the shield gauge and the gems counter before the first
		// frame.
		game_progress_bar.update(0);
		//
		space_items_bg_fx.reset();
		// Restarts the background item sequence from its first wait.
		space_items_bg_fx.start();
	}
	//
	//game mode - pause, play, get_ready
	@Override
	public void hide() {
		// Leaving the screen during play pauses it, so the game is not running on return.
		if (game_mode.is_play)
			game_mode.change(GameModeBase.PAUSE);
		stop_music();
	}
	@Override
	public void pause() {
		if (game_mode.is_play)
			game_mode.change(GameModeBase.PAUSE);
		stop_music();
	}
	@Override
	public void resume() {
		// Coming back during play switches to pause rather than running on; a panel already shown
		// restarts its sound.
		if (game_mode.is_play)
			game_mode.change(GameModeBase.PAUSE);
		else if (active_panel != null)
			active_panel.play_sound();
	}
	////--------------------------------------------------------------------------------

	@Override
	public void render(float delta_time) {
		// Clears the screen to a dark blue.
		Gdx.gl.glClearColor(0, 0, 15/100.0f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); 
		stars_background.update(delta_time);
		//
		game_mode.renderer.update(delta_time);
		// Updates run before the batch opens. Drawing goes stars, mode scene, player ship and then
		// panel, so the panel is on top.
		sprite_batch.begin();
		stars_background.render(delta_time);
		game_mode.renderer.render(delta_time);
		spaceship.render(delta_time);
		game_mode.renderer.active_panel_render(delta_time);
		sprite_batch.end();
		// Clicks are read after drawing, so the buttons handle them once the frame is on screen.
		clicked_id = buttons.getClickId();
		//back
		if (back_clicked) {
			back_clicked = false;
			// In play, back only pauses and ends the frame.
			if (game_mode.is_play) {
				game_mode.change(GameModeBase.PAUSE);
				return;
			}
			// Outside play mode, back acts like the home button.
			clicked_id = GlobalStuff.Buttons.HOME_ID;
		}
		// Outside play, back has already been turned into HOME_ID above, so it goes through the
		// same path as a button click.
		if (clicked_id != GlobalStuff.Buttons.NO_CLICK_ID)
			game_mode.renderer.check_click(clicked_id);
	}//render
	//----------------------------------------------------------------
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Buttons react only while the pause or game-over panel is up. y is flipped because touch
		// input counts from the top while drawing counts from the bottom.
		if (game_mode.is_pause || game_mode.is_spaceship_fakakt)
			pause_panel.touched_button(buttons.touchDown(screenX, (int)(GlobalStuff.screen_height - screenY)));
		return true;
	}
	//
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (game_mode.is_pause || game_mode.is_spaceship_fakakt)
			pause_panel.touched_button(buttons.touchDragged(screenX, (int)(GlobalStuff.screen_height - screenY)));
		return true;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (game_mode.is_pause || game_mode.is_spaceship_fakakt) {
			buttons.touchUp(screenX, (int)(GlobalStuff.screen_height - screenY));
			pause_panel.reset_buttons();
		} else {// is_play
			// During play, lifting a touch anywhere above the lowest 20% of the screen asks for a
			// pause through back_clicked.
			if (game_mode.is_play && GlobalStuff.screen_height - screenY > GlobalStuff.screen_height * 0.2f)
				back_clicked = true;
		}
		return true;
	}
	@Override
	public boolean keyUp(int keycode) {
		// The Back and Home keys both take the back path in render().
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.HOME) {
			back_clicked = true;
			return true;
		}
		return false;
	}
	////--------------------------------------------------------------------------------
}
