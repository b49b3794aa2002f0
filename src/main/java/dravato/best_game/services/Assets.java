/*
 * Loads and holds the game's texture atlases, sounds and fonts in three tables keyed by the int
 * ids declared in the nested constant classes. initialize() fills every table and must run first:
 * it needs libGDX's Gdx.files and Gdx.audio, and GlobalStuff.ppuy for the font scale. Two atlas
 * sets are read at once and three are deferred. Each image getter calls ImagesSet.load(), so a
 * deferred atlas is read from disk the first time any getter asks for it. The sprite-filling
 * getters size the sprite from region pixels and GlobalStuff's per-unit scale. dispose() releases
 * everything the three tables hold.
 */
package dravato.best_game.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Hashtable;

import dravato.best_game.GlobalStuff;
import dravato.gdx.Audio;
import dravato.gdx.AudioPlayer;
import dravato.gdx.BackgroundMusic;
import dravato.gdx.SoundFX;

public class Assets
{

    /**
     * Keyed by the int constants in Images. An entry exists from initialize() on, but its atlas
     * may not be loaded yet.
     */
    private Hashtable<Integer, ImagesSet> game_textures = new Hashtable<Integer, ImagesSet>();
    /**
     * Holds both short effects (SoundFX) and streamed music (BackgroundMusic) behind Audio, keyed
     * by Sounds ids.
     */
    private Hashtable<Integer, Audio> sounds = new Hashtable<Integer, Audio>();
    /**
     * Keyed by Fonts ids. Only black_72 is put by initialize(), so get_font returns null for any
     * other id.
     */
    private Hashtable<Integer, BitmapFont> fonts = new Hashtable<Integer,BitmapFont>();

    /**
     * The String constants are region names looked up inside an atlas. The int constants are keys
     * into game_textures.
     */
    public static class Images
    {
        public final static String splash_image = "splash_logo";

        public final static String home_enabled = "home_bt_enabled";
        public final static String home_pressed = "home_bt_pressed";
        public final static String play_enabled = "play_bt_enabled";
        public final static String play_pressed = "play_bt_pressed";
        public final static String play_disabled = "play_bt_disabled";

        /**
         * These ints form their own key space, separate from the Sounds ids. Images.explosion (4)
         * and Sounds.explosion (6) never clash because they index different tables.
         */
        public final static int game_screen = 1;
        public final static int home_screen = 2;
        public final static int other = 3;
        public final static int explosion = 4;
        public final static int confetti = 5;

    }

    /**
     * Int codes for doodle kinds, with Que (-1) as the result for any unrecognised name.
     */
    public static class DoodlesAssetType
    {
        public final static int Que = -1;
        public final static int Terminator = 1;
        public final static int Bug = 2;
        public final static int Bomb = 3;
        public final static int Diamond = 4;

        /**
         * Matching ignores case, so "BOMB" gives 3, while an unlisted name such as "rock" falls
         * through to Que (-1). A null name throws NullPointerException because the method is
         * called on it.
         */
        static int as_int( String name )
        {
            if( name.equalsIgnoreCase( "terminator" ) )
                return Terminator;

            if( name.equalsIgnoreCase( "bug" ) )
                return Bug;

            if( name.equalsIgnoreCase( "bomb" ) )
                return Bomb;

            if( name.equalsIgnoreCase( "diamond" ) )
                return Diamond;

            return Que;
        }

        /**
         * Each predicate is an exact comparison with one code, so Que matches none of them.
         */
        public static boolean is_bomb( int asset_type )
        {
            return ( asset_type == Bomb );
        }

        public static boolean is_bug( int asset_type )
        {
            return ( asset_type == Bug );
        }

        public static boolean is_terminator( int asset_type )
        {
            return ( asset_type == Terminator );
        }

        public static boolean is_diamond( int asset_type )
        {
            return ( asset_type == Diamond );
        }


    }


    /**
     * Wraps one atlas file whose TextureAtlas stays null until load() runs.
     */
    public static class ImagesSet
    {
        public TextureAtlas textures;
        public String file_path;
        public int id;

        /**
         * With load_now false, the file is only remembered and no disk access happens until
         * load().
         */
        public ImagesSet( int id, String pack_atlas_path, boolean load_now )
        {
            this.id = id;
            this.file_path = pack_atlas_path;

            if( load_now )
                this.load();
        }

        /**
         * Does nothing for an atlas that was never loaded.
         */
        public void dispose()
        {
            if( textures != null )
                textures.dispose();
        }

        /**
         * Reads the file only while textures is null, so repeated calls reuse the same atlas. It
         * returns this so callers can chain a lookup, as every Assets getter does.
         */
        public ImagesSet load()
        {
            if( textures == null )
                textures = new TextureAtlas( Gdx.files.internal( file_path ) );

            return this;
        }

        /**
         * Needs load() to have run first, since textures is null before that.
         */
        public Array< TextureAtlas.AtlasRegion> get_regions()
        {
            return textures.getRegions();
        }

        public Array< TextureAtlas.AtlasRegion > find_regions( String name )
        {
            return textures.findRegions( name );
        }

        /**
         * libGDX returns null when no region has this name.
         */
        public TextureAtlas.AtlasRegion find_region( String name )
        {
            return textures.findRegion( name );
        }
    }



    /**
     * Ids are not contiguous and only key the sounds table. Each must stay unique, because a
     * repeated value would make the later put in initialize() replace the earlier Audio. An id
     * with no put in initialize() has no entry, and get_sound returns null for it.
     */
    public static class Sounds
    {
        public static final int button_click = 100;
        public static final int arrow_click = 101;

        public static final int pop = 1;
        public static final int power_up_deflector = 2;
        public static final int collected_gem = 31;
        public static final int collected_multi_gem = 32;
        public static final int shiny_gem = 33;
        public static final int best_astro_nod = 34;
        public static final int reload_ammo = 7;
        public static final int turn_on_deflector = 8;
        public static final int turn_off_deflector = 9;

        public static final int rock_hit = 3;
        public static final int rock_hit_spaceship = 11;
        public static final int rock_destroyed = 5;
        public static final int unbreakable_rock_hit = 4;
        public static final int explosion = 6;

        public static final int clock_tick = 14;
        public static final int alien_laser = 12;
        public static final int alien_spaceship = 13;

        public static final int applause = 50;
        public static final int whoosh = 51;

        public static final int game_music = 20;
        public static final int idle_music = 21;
        public static final int game_over_music = 35;

        public static final int bonus_track_6 = 27;
        public static final int bonus_birthday = 29;
        public static final int bonus_wormhole = 30;
        public static final int bonus_burger = 28;

        public static final int fun_track_2 = 23;
        public static final int fun_track_3 = 24;
        public static final int fun_track_4 = 25;
        public static final int fun_track_5 = 26;

        public static final int hmm = 54;
        public static final int rate_me_stars = 55;
        public static final int tick = 56;

        public static final int launch = 57;

    }


    public static class Fonts
    {
        public static final int black_72 = 2;
        public static final int version_font = 3;

    }


    /**
     * Fills all three tables. Calling it again would replace each entry with a newly created
     * object.
     */
    public void initialize()
    {

        // home_screen and other pass true and load immediately. game_screen, explosion and
        // confetti are read on their first lookup.
        game_textures.put( Images.home_screen, new ImagesSet( Images.home_screen, "images/home_screen.pack.atlas", true ) );
        game_textures.put( Images.game_screen, new ImagesSet( Images.game_screen, "images/game_screen.pack.atlas", false ) );
        game_textures.put( Images.explosion, new ImagesSet( Images.explosion, "images/explosion.pack.atlas", false ) );
        game_textures.put( Images.confetti, new ImagesSet( Images.confetti, "images/confetti.pack.atlas", false ) );
        game_textures.put( Images.other, new ImagesSet( Images.other, "images/other.pack.atlas", true ) );

        // Each effect is created through Gdx.audio.newSound, which decodes the whole file into
        // memory.
        sounds.put( Sounds.shiny_gem, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/gem.ogg" ) ) ) );
        sounds.put( Sounds.rock_hit, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/rock_hit.ogg" ) ) ) );
        sounds.put( Sounds.unbreakable_rock_hit, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/unbreakable_rock_hit.ogg" ) ) ) );
        sounds.put( Sounds.rock_destroyed, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/rock_destroyed.ogg" ) ) ) );
        sounds.put( Sounds.pop, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/pop.ogg" ) ) ) );
        sounds.put( Sounds.power_up_deflector, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/power_up_deflector.ogg" ) ) ) );

        sounds.put( Sounds.turn_on_deflector, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/turn_on_deflector.ogg" ) ) ) );
        sounds.put( Sounds.turn_off_deflector, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/turn_off_deflector.ogg" ) ) ) );
        sounds.put( Sounds.reload_ammo, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/reload_ammo.ogg" ) ) ) );
        sounds.put( Sounds.explosion, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/explosion.ogg" ) ) ) );
        sounds.put( Sounds.collected_gem, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/coin.ogg" ) )  ) );
        sounds.put( Sounds.collected_multi_gem, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/multi_coin.ogg" ) ) ) );

        sounds.put( Sounds.hmm, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/hmm.ogg" ) ) ) );
        sounds.put( Sounds.rate_me_stars, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/rate_me_stars.ogg" ) ) ) );
        sounds.put( Sounds.tick, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/tick.ogg" ) ), 1.0f ) );
        sounds.put( Sounds.best_astro_nod, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/best_astro_nod.ogg" ) ), 1.0f ) );
        sounds.put( Sounds.alien_laser, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/alien_laser.ogg" ) ), 1.0f ) );
        sounds.put( Sounds.alien_spaceship, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/alien_spaceship.ogg" ) ), 1.0f ) );

        sounds.put( Sounds.whoosh, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/whoosh.ogg" ) ) ) );
        sounds.put( Sounds.rock_hit_spaceship, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/rock_hit_spaceship.ogg" ) ) ) );
        sounds.put( Sounds.clock_tick, new SoundFX( Gdx.audio.newSound( Gdx.files.internal( "sound/clock_tick.ogg" ) ) ) );

        // Music entries use Gdx.audio.newMusic, which streams from the file rather than loading it
        // fully.
        sounds.put( Sounds.game_music, new BackgroundMusic( Gdx.audio.newMusic( Gdx.files.internal( "sound/game_music.ogg" ) ) ) );
        sounds.put( Sounds.idle_music, new BackgroundMusic( Gdx.audio.newMusic( Gdx.files.internal( "sound/idle_music.ogg" ) ) ) );
        sounds.put( Sounds.game_over_music, new BackgroundMusic( Gdx.audio.newMusic( Gdx.files.internal( "sound/game_over_music.ogg" ) ) ) );

        // The font is scaled so its 72-unit base height becomes 1.6 * ppuy. For example, ppuy 90
        // gives font_size 144 and font_scale 2.0.
        float font_size = GlobalStuff.ppuy * 1.6f;
        float font_scale = font_size / 72.0f;
        // Loaded with flip false, so glyphs keep libGDX's default y-up orientation.
        FileHandle fnt = Gdx.files.internal( "data/ocr_72_black.fnt" );
        BitmapFont dyn_font = new BitmapFont( fnt, false );
        // The scale is set on the shared font data, so every caller of get_font(black_72) draws at
        // this size.
        dyn_font.getData().setScale(font_scale);

        fonts.put(Fonts.black_72, dyn_font);

    }


    /**
     * Forces the atlas to load before returning. A key never registered in initialize() gives null
     * from the table and fails on the chained load().
     */
    public ImagesSet get_images_set( int key )
    {
        return game_textures.get( key ).load();
    }

    /**
     * Returns null when the atlas has no region named region_name.
     */
    public TextureAtlas.AtlasRegion get_image( int key, String region_name )
    {
        return game_textures.get( key ).load().find_region( region_name );
    }

    /**
     * Points the given sprite at the region and sizes it as region pixels / REFERENCE_UNIT_PIXELS
     * times ppux or ppuy. For example, with REFERENCE_UNIT_PIXELS of 100 and ppux of 50, a
     * 216-pixel-wide region becomes 108 wide. The origin goes to the centre so rotation and
     * scaling pivot on the middle.
     */
    public void get_image( int key, String region_name, Sprite sprite )
    {
        TextureAtlas.AtlasRegion region = game_textures.get( key ).load().find_region( region_name );
        sprite.setRegion( region );
        sprite.setSize( sprite.getRegionWidth() / GlobalStuff.REFERENCE_UNIT_PIXELS * GlobalStuff.ppux, sprite.getRegionHeight() / GlobalStuff.REFERENCE_UNIT_PIXELS * GlobalStuff.ppuy );
        sprite.setOrigin( sprite.getWidth()/2.0f, sprite.getHeight()/2.0f );
    }

    /**
     * Picks the region_index-th of all regions sharing region_name, such as numbered animation
     * frames. An index past the end makes Array.get throw IndexOutOfBoundsException. Sizing and
     * origin follow the single-region overload.
     */
    public void get_image( int key, String region_name, int region_index, Sprite sprite )
    {
        TextureRegion region = game_textures.get( key ).load().find_regions( region_name ).get( region_index );
        sprite.setRegion( region );
        sprite.setSize( sprite.getRegionWidth() / GlobalStuff.REFERENCE_UNIT_PIXELS * GlobalStuff.ppux, sprite.getRegionHeight() / GlobalStuff.REFERENCE_UNIT_PIXELS * GlobalStuff.ppuy );
        sprite.setOrigin( sprite.getWidth()/2.0f, sprite.getHeight()/2.0f );
    }

    /**
     * libGDX returns an empty Array, not null, when no region matches.
     */
    public Array< TextureAtlas.AtlasRegion > get_images( int key, String name )
    {
        return game_textures.get( key ).load().find_regions( name );
    }

    /**
     * Returns null for an id with no entry.
     */
    public Audio get_sound( int key )
    {
        return sounds.get( key ) ;
    }


    /**
     * Hands the looked-up Audio and volume to AudioPlayer.play, which decides whether to play it.
     */
    public void play_sound( int sfx_id, float volume )
    {
        AudioPlayer.play( sounds.get( sfx_id ), volume );
    }

    public void delayed_play( int sfx_id, float volume, float delay )
    {
        AudioPlayer.delayed_play( sounds.get( sfx_id ), volume, delay );
    }

    public BitmapFont get_font( int font_id )
    {
        return fonts.get( font_id );
    }

    /**
     * Releases every atlas, audio and font. Deferred atlases that were never loaded are skipped by
     * ImagesSet.dispose(). The tables are not cleared.
     */
    public void dispose()
    {
        for( ImagesSet imagesSet : game_textures.values() )
            imagesSet.dispose();

        for( Audio sound : sounds.values() )
            sound.dispose();

        for( BitmapFont font : fonts.values() )
            font.dispose();
    }
}
