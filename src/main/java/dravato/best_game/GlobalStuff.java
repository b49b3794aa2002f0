/*
 * Holds the game's process-wide state in static fields, plus helpers that turn atlas regions into
 * sprites sized for the screen. ppu_refresh derives a whole pixels-per-unit scale and a centred
 * game view from the screen size. GameAsset sizes each sprite it builds with that scale, so
 * ppu_refresh must run before any image is created. initialize runs once assets and settings are
 * assigned; it builds the game state and the one SpriteBatch shared with DrawableGameItem. Nested
 * classes hold button ids, puzzle size strings, screen class names and goodie ids.
 */
package dravato.best_game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import dravato.best_game.game_items.DrawableGameItem;
import dravato.best_game.services.Assets;
import dravato.best_game.services.GameState;
import dravato.gdx.Spritable;

public class GlobalStuff {

	/**
	 * Shared random source; replace_to_random_region draws region indexes from it.
	 */
	static public Random randomize = new Random();

	static public Assets assets;
	static public GameState game_state;
	static public InputProcessor active_input_processor;
	static public SpriteBatch current_sprite_batch;
	static public Preferences settings;

	/**
	 * Raw screen size in pixels, set by ppu_refresh; AdsBackground positions its images against
	 * these values.
	 */
	static public float screen_height;
	static public float screen_width;

	static public Rectangle game_area = new Rectangle();

	/**
	 * Visible world size in units; ppu_refresh fits a 15 by 26 unit view into the screen.
	 */
	final static public float CAMERA_WIDTH = 15;
	final static public float CAMERA_HEIGHT = 26;
	
	/**
	 * With this value a 72 pixel region maps to exactly one unit, whatever the screen size.
	 */
	final static public float REFERENCE_UNIT_PIXELS = 72;    //a "unit" is defined according to the size you "designed" all images.  

	final static public int NUM_SECTIONS = 4;  //the game world will have this many "sections" horizontally

	/**
	 * Pixel width of one section, SECTION_WIDTH units times ppux, set by ppu_refresh.
	 */
	static public float section_width_px;

	final static public float SECTION_WIDTH = 4;

	/**
	 * Pixels per unit on each axis; ppu_refresh keeps them equal and whole so images keep their
	 * aspect ratio.
	 */
	static public float ppux;
	static public float ppuy;
	/**
	 * The GAME_VIEW_ values are in units, not pixels; these start values hold only until
	 * ppu_refresh replaces them.
	 */
	static public float GAME_VIEW_BOTTOM = 1f/3f;
	static public float GAME_VIEW_LEFT = 0f;
	static public float GAME_VIEW_TOP = 0f;
	static public float SCREEN_TOP = 0f;

	/**
	 * Set true on the render thread by TheGame.initialize once GlobalStuff.initialize has
	 * finished.
	 */
	static public boolean mReadyToStart = false;
	
	static public boolean user_wants_to_leave = false;
	
	//GAME
	static final public String CURRENT_VERSION = "1.0";

	static public Logger test_logger;
	final public static int MAX_ROCKS_ON_SCREEN = 30;
	static public int GOODIES_TORPEDO_X3 = 1;
	static public int GOODIES_MASTER_TORPEDO = 2;
	static public int GOODIES_TORPEDO_X3_SIDES = 3;
	static public int GOODIES_MULTI_HIT_TORPEDO = 4;
	static public int GOODIES_UNIT_CHARGE_DEFLECTOR_SHIELD = 5;
	static public int GOODIES_FULL_CHARGE_DEFLECTOR_SHIELD = 6;
	static public int GOODIES_TURBO = 7;
	static public int GOODIES_FIRE_RATE = 8;
	static public int GOODIES_TORPEDO_SWARM = 9;
	/**
	 * Arrays.asList gives fixed-size lists backed by these arrays, so adding to or removing from
	 * them throws UnsupportedOperationException.
	 */
	static Integer _REGULAR_TORPEDO_GOODIES[] = {GOODIES_TORPEDO_X3, GOODIES_TORPEDO_X3_SIDES, GOODIES_FIRE_RATE};
	static public List<Integer> REGULAR_TORPEDO_GOODIES_LIST = Arrays.asList(_REGULAR_TORPEDO_GOODIES);
	static Integer _SPECIAL_TORPEDO_GOODIES[] = {GOODIES_MASTER_TORPEDO, GOODIES_MULTI_HIT_TORPEDO, GOODIES_TORPEDO_SWARM};
	static public List<Integer> SPECIAL_TORPEDO_GOODIES_LIST = Arrays.asList(_SPECIAL_TORPEDO_GOODIES);
	static Integer _NO_COUNTDOWN_GOODIES[] = {GOODIES_UNIT_CHARGE_DEFLECTOR_SHIELD, GOODIES_FULL_CHARGE_DEFLECTOR_SHIELD};
	static public List<Integer> NO_COUNTDOWN_GOODIES = Arrays.asList(_NO_COUNTDOWN_GOODIES);

	static public int BONUS_GOODIES_CASSETTE = 1;
	static public int BONUS_GOODIES_BURGER = 2;
	static public int BONUS_GOODIES_BIRTHDAY = 3;    
	static public int BONUS_GOODIES_WORMHOLE = 4;    
	static public int BONUS_GOODIES_DISCO = 5;   

	/**
	 * Holds the cassette, burger, birthday and wormhole ids; BONUS_GOODIES_DISCO is not in this
	 * array.
	 */
	static public int BONUS_GOODIES_OPTIONS[] = new int[]{BONUS_GOODIES_CASSETTE, BONUS_GOODIES_BURGER, BONUS_GOODIES_BIRTHDAY, BONUS_GOODIES_WORMHOLE};

	/**
	 * NO_CLICK_ID is -1, so it can never equal any of the positive ids below.
	 */
	static public class Buttons {
		public static final int NO_CLICK_ID = -1;
		public static final int PLAY_ID = 1;    
		public static final int FUN_ID = 2;    
		public static final int PAUSE_ID = 3;    
		public static final int HOME_ID = 4;    
		public static final int INFO_ID = 5;    
		public static final int EXIT_INFO_ID = 6;    
		public static final int RIGHT_ID = 7;    
		public static final int PEEK_PIC_ID = 8;    
		public static final int TOGGLE_SOUND_ID = 9;

		public static final int DRAVATO_LINK_ID = 600;
		public static final int RATEME_LINK_ID = 601;
		public static final int SHARE_ID = 602;
		public static final int BEST_ASTRO = 603;

		public static final int PIECES_16 = 21;
		public static final int PIECES_40 = 23;
		public static final int PIECES_72 = 25;

		public static final int DEVICE_BACK_ID = 666;


	}

	/**
	 * Sizes are kept as strings, and Default has the same value as Pieces_16, so is_16(Default) is
	 * true. The is_ checks call equals on the argument, so a null size throws
	 * NullPointerException.
	 */
	static public class PuzzleSize {
		public static final String Default = "16";
		public static final String Pieces_16 = "16";
		public static final String Pieces_40 = "40";
		public static final String Pieces_72 = "72";

		public static boolean is_16(String size) {
			return size.equals(Pieces_16);
		}

		public static boolean is_40(String size) {
			return size.equals(Pieces_40);
		}

		public static boolean is_72(String size) {
			return size.equals(Pieces_72);
		}
	}

	/**
	 * Fully qualified class names of the screens, passed as strings to setScreen; TheGame.create
	 * starts with Splash.
	 */
	static public class Screens {
		public static final String Splash = "dravato.best_game.screens.SplashScreen";
		public static final String Game = "dravato.best_game.screens.GameScreen";
		public static final String Home = "dravato.best_game.screens.HomeScreen";
	}


	/**
	 * Adds speed, scale and hit force to an image asset; the scale is applied to the sprite each
	 * time it is reset to its default region.
	 */
	public static class TorpedoGameAsset extends GameAsset {
		public static int STANDARD = 1;
		public static int TOTAL_SMASH = 2;
		public static int MULTI_TOTAL_SMASH = 3;
		
		public static int SMASH_HIT = 4;
		
		public int type;
		public float speed;
		public float scale;
		public int hit_force;
		
		public TorpedoGameAsset(int images_set, String name, int type, float speed, float scale, int hit_force) {
			super(images_set, name);
			this.type = type;
			this.speed = speed;
			this.scale = scale;
			this.hit_force = hit_force;

		}
		
		/**
		 * Runs after super, which resets the size and centres the origin, so the scale grows or
		 * shrinks the sprite about its centre.
		 */
		@Override
		public void replace_to_default_region(Sprite image) {
			super.replace_to_default_region(image);
			image.setScale(this.scale);
		}
	}

	/**
	 * Regions load lazily from assets on first use, so GlobalStuff.assets must be set and
	 * ppu_refresh must have run before any image is requested.
	 */
	static public class GameAsset {   //    	-- holds information about an image: asset name, asset category. Can return a default image or a random one!
		int images_set;
		String name;
		public int num_regions;
		public int default_region_index;
		Array<TextureAtlas.AtlasRegion> the_regions;

		public GameAsset(int images_set, String name) {
			this.images_set = images_set;
			this.name = name;
		}

		/**
		 * Forces the lazy load so that num_regions is filled in.
		 */
		public void load_regions() {
			get_region_at(0);
		}

		public Array<TextureAtlas.AtlasRegion> get_regions() {
			get_region_at(0);
			return the_regions;
		}

		/**
		 * Cached default sprite, built on the first request from assets.get_image, which is a
		 * lookup separate from the region list.
		 */
		Sprite default_image;

		/**
		 * Returns a copy on each call, so callers can move or scale their sprite without changing
		 * the cached one.
		 */
		public Sprite get_default_image() {
			if (this.default_image == null) {
				this.default_image = region_to_image(assets.get_image(this.images_set, this.name));
			} 
			return new Sprite(this.default_image);
		}

		public Sprite get_image_at(int i) {
			return region_to_image(get_region_at(i));
		}

		/**
		 * Reuses an existing sprite: it swaps the region, then resizes from region pixels. A 144
		 * pixel wide region at ppux 72 becomes 144/72*72 = 144 pixels, two units wide. The origin
		 * is then re-centred for rotation and scaling.
		 */
		public void replace_region(Sprite image, int i) {
			image.setRegion(get_region_at(i));
			image.setSize(image.getRegionWidth() / REFERENCE_UNIT_PIXELS * ppux, 
					image.getRegionHeight() / REFERENCE_UNIT_PIXELS * ppuy);
			image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
		}

		public void replace_to_default_region(Sprite image) {
			replace_region(image, this.default_region_index);
		}

		/**
		 * num_regions stays 0 until the regions are loaded, so this loads them first;
		 * Random.nextInt needs a positive bound, so an asset with no regions throws here.
		 */
		public void replace_to_random_region(Sprite image) {
			if (this.num_regions == 0) {
				load_regions();
			} 
			replace_region(image, randomize.nextInt(this.num_regions));
		}

		/**
		 * The first call fetches all regions for this set and name and records their count; later
		 * calls only index into the cached array.
		 */
		private TextureAtlas.AtlasRegion get_region_at(int i) {
			if (this.the_regions == null) {
				this.the_regions = assets.get_images(this.images_set, this.name);
				this.num_regions = this.the_regions.size;
			}
			return this.the_regions.get(i);
		}

		/**
		 * Applies the same sizing rule as replace_region, but to a new sprite.
		 */
		private Sprite region_to_image(TextureAtlas.AtlasRegion region) {
			Sprite image = new Sprite(region);
			image.setSize(region.getRegionWidth() / REFERENCE_UNIT_PIXELS * ppux, 
					region.getRegionHeight() / REFERENCE_UNIT_PIXELS * ppuy);
			image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
			return image;
		}

	}

	/**
	 * Needs assets and settings assigned first, as TheGame.create does, and a GL context for the
	 * SpriteBatch, which is why TheGame.initialize posts this call to the render thread. The one
	 * batch is stored both here and in DrawableGameItem.sb so all drawing shares it.
	 */
	public static void initialize() {
		assets.initialize();
		game_state = new GameState(settings);
		DrawableGameItem.sb = current_sprite_batch = new SpriteBatch();
	}

	public static void dispose() {
		assets.dispose();
	}

	/**
	 * Picks the largest whole pixels-per-unit that fits the 15 by 26 view, then centres the view.
	 * Example at 1920 by 1080: 1920/15 = 128, but 128*26 = 3328 is more than 1080, so ppux =
	 * (int)(1080/26) = 41. The left margin is then (int)((1920-615)/2) = 652 pixels, stored as
	 * 652/41, about 15.9 units.
	 */
	public static void ppu_refresh(int width, int height) {
		screen_width = width;
		screen_height = height;
		
		// Truncating to int keeps sprite pixel sizes whole.
		ppux = (int) (width / CAMERA_WIDTH);
		if (ppux * CAMERA_HEIGHT > height) ppux = (int) (height / CAMERA_HEIGHT);

		ppuy = ppux;

		// center the game view on the screen
		GAME_VIEW_LEFT = (int)((width - ppux * CAMERA_WIDTH)/2) / ppux;
		GAME_VIEW_BOTTOM = (int)((height - ppux * CAMERA_HEIGHT)/2) / ppux;
		GAME_VIEW_TOP = GAME_VIEW_BOTTOM + GlobalStuff.CAMERA_HEIGHT;
		section_width_px = ppux * SECTION_WIDTH;
	}

	/**
	 * The logger is created on the first call, and the app log level is raised to DEBUG at that
	 * point so its debug lines are printed.
	 */
	public static void debug_log(String msg) {
		if (test_logger==null) {
			Gdx.app.setLogLevel(Logger.DEBUG);
			test_logger = new Logger("Testing", Logger.DEBUG);
		}
		test_logger.debug("*** best game ever! *** " + msg);
	}


	public static void special_debug_log(String line) {
	}

	/**
	 * Draws a translucent backdrop and a centred logo image at the top of the screen. It is built
	 * from screen_width, screen_height and ppux, so construct it after ppu_refresh and after
	 * assets are loaded.
	 */
	public static class AdsBackground  implements Spritable {
		Sprite ads_bg_image = new Sprite();
		Sprite dravato_image = new Sprite();
		
		public AdsBackground() {
			ads_bg_image = new GameAsset(Assets.Images.game_screen, "ads_bg").get_default_image();
			// The backdrop is 6 units wider than the screen and shifted 3 units left, so it
			// overhangs 3 units on each side. Its bottom sits 4.5 units below the top, and at 7
			// units tall it runs 2.5 units above the screen.
			ads_bg_image.setSize(screen_width + ppux * 6, ppuy * 7);
			ads_bg_image.setAlpha(0.6f);
			ads_bg_image.setPosition(-3 * ppux, screen_height - 4.5f * ppuy);
			dravato_image = new GameAsset(Assets.Images.other, "dravato_astro").get_default_image();
			// Shrinks the default size to half the width and 0.56 of the height, then centres the
			// image horizontally with its top 2 pixels below the screen top.
			dravato_image.setSize(dravato_image.getWidth() * 0.5f , dravato_image.getHeight() * 0.56f);
			dravato_image.setPosition((screen_width-dravato_image.getWidth()) / 2f,screen_height - dravato_image.getHeight() -2);
		}

		/**
		 * Draws into the shared batch; the caller must already have called begin on it, as
		 * SpriteBatch requires.
		 */
		@Override
		public void render(float delta) {
			ads_bg_image.draw(current_sprite_batch);
			dravato_image.draw(current_sprite_batch);
		}
		
		
	}
	
}
