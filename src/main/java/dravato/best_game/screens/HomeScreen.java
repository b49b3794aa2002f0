/*
 * Runs the home menu as one screen holding two panels: a home panel with the play, sound, info and
 * rate-me buttons plus animated decorations, and an info panel that dims the home panel and plays
 * a short help sequence over it. Each frame the screen clears, draws the star background and the
 * shared buttons group, then lets active_panel draw itself. After the batch ends it polls the
 * buttons for a click and hands the id to active_panel.clicked. Touch and key events reach the
 * buttons and the active panel the same way. Panel switches assign active_panel and then call
 * activate(true) on it. All drawing goes through sprite_batch, which only show() and resume() set,
 * so show() must run before the first render.
 */
package dravato.best_game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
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
import dravato.gdx.effects.FadeEffect;
import dravato.gdx.effects.MaterializeEffect;

public class HomeScreen extends AbstractScreen {
	/**
	 * Volume passed to play_loop whenever the idle music is started in loop mode.
	 */
	float IDLE_MUSIC_VOLUME = 0.5f;

	/**
	 * Copied from GlobalStuff when the screen object is built; as primitives they do not follow
	 * later changes there.
	 */
	float ppux = GlobalStuff.ppux;
	float ppuy = GlobalStuff.ppuy;

	// --------------------------

	private SpriteBatch sprite_batch;

	// --------------------------
	static final int HOME_PANEL = 1;
	/**
	 * Stored as each panel's id. render, resume and keyUp compare active_panel.id with them to
	 * choose what to draw, whether to restart music and where the back key leads.
	 */
	static final int INFO_PANEL = 2;
	/**
	 * The panel that draws and receives clicks and touches. It is null until show() runs, and
	 * HomePanel.activate checks for that when deciding whether to start the music.
	 */
	PanelBase active_panel;

	/**
	 * Click id polled from buttons at the end of each frame; NO_CLICK_ID means there is nothing to
	 * dispatch.
	 */
	int clicked_id;

	// -------------------------------
	Audio idle_music;

	/**
	 * Kept at screen level because HomePanel draws it as a still image while the info panel is
	 * active, instead of running the logo sequence.
	 */
	Sprite dravato_logo_image;

	/**
	 * Main menu panel. Its constructor lays everything out from the rate-me button at the bottom
	 * and from app_name_image at the top, and builds several display sequences. activate refreshes
	 * best-score values and restarts sequences, render draws, and clicked dispatches button ids.
	 * The panel is also drawn underneath the info panel, so render splits its work by whether the
	 * home panel is the active one.
	 */
	class HomePanel extends PanelBase {

		// ---------------------------------
		final float DRAVATO_LOGO_WIDTH = 2.25f;
		/**
		 * Logo size in units; multiplied by ppux and ppuy for its pixel size and origin.
		 */
		final float DRAVATO_LOGO_HEIGHT = 2.625f;

		Sprite dravato_sign = new Sprite();
		Sprite rate_me_stars_empty = new Sprite();
		Sprite rate_me_bt_bg = new Sprite();

		Sprite go_bt_rocket = new Sprite();
		Sprite go_bt_rocket_flame = new Sprite();
		static final int FLAME_ALPHA_COUNT = 50;
		/**
		 * render picks one of these at random each frame.
		 */
		final float[] flame_alphas = new float[FLAME_ALPHA_COUNT];

		Sprite go_bt_astro = new Sprite();
		Sprite go_bt_astro_bg = new Sprite();

		Sprite best_level_image = new Sprite();
		Sprite best_level_image_bg = new Sprite();
		Sprite info_bt_rock = new Sprite();

		Sprite best_panel_bg = new Sprite();
		Sprite best_icon = new Sprite();


		/**
		 * Clicks are ignored while this is above zero. Only render decrements it, while this panel
		 * is active, and nothing sets it again, so it guards only the first half second the panel
		 * is shown after the screen is built.
		 */
		float non_active_buttons_countdown = 0.5f;

		// ---------------------------------


		GlobalStuff.GameAsset game_asset;
		TimeCounter time_counter;
		GemsCounter gems_counter;
		GlobalStuff.GameAsset level_asset;

		AnimationEffect best_astro_fx;
		/**
		 * Seconds left until the next automatic astronaut animation and confetti burst; render
		 * counts it down.
		 */
		float last_time_best_astro_fx;
		/**
		 * Seconds counted toward the finger hint over the go button, which starts past 30.
		 * activate clears it, and InfoPanel.render clears it every frame, so time spent in the
		 * info panel does not count.
		 */
		float last_time_click;
		DisplayActions confetti_display;
		DisplayActions rate_me_stars_display;
		DisplayActions dravato_display;
		GlobalStuff.AdsBackground ads_bg;
		SpriteButton info_bt;
		SpriteButton radio_bt;
		SpriteButton go_bt;
		AnimationEffect finger_fx;
		DisplayActions click_here_display;
		static final float CONFETTI_WIDTH = 7.111111f;
		static final float CONFETTI_HEIGHT = 7.111111f;

		// ---------------------------------
		// -- Notes and speakers --
		int speaker_num;
		/**
		 * Pool of 20 notes built in the constructor. A note moves from idle to active when a
		 * speaker pops it and back to idle once its fade is done. The vanished list only stages
		 * those moves so the active list is not changed while it is iterated.
		 */
		ArrayList<FlyingNote> idle_flying_notes = new ArrayList<FlyingNote>();
		ArrayList<FlyingNote> active_flying_notes = new ArrayList<FlyingNote>();
		ArrayList<FlyingNote> vanished_flying_notes = new ArrayList<FlyingNote>();

		/**
		 * Speaker icon beside the radio button that pulses when a note pops from it. It rests at
		 * INITIAL_SCALE; hey_bub jumps it to 1.25 with a negative scale rate, and update clamps it
		 * back to rest.
		 */
		class SpeakerFx extends DynamicImage implements Spritable {
			Sprite the_image;
			final float INITIAL_SCALE = 0.75f;

			SpeakerFx(float x, float y) {
				super(0, 0, 0, 0, 0, 0);
				the_image = new Sprite();
				GlobalStuff.assets.get_image(Assets.Images.home_screen, "speaker", the_image);
				the_image.setPosition(x, y);
				reset();
			}

			@Override
			public void reset() {
				super.reset();
				the_image.setScale(INITIAL_SCALE);
			}

			// Pops the speaker up; update() shrinks it back to its resting scale
			public void hey_bub() {
				scale_change_rate = -4f;
				the_image.setScale(1.25f);
			}

			@Override
			public void update(float delta, Sprite sprite) {
				super.update(delta, sprite);
				// Once the shrinking reaches the resting scale, the rate is zeroed and the scale
				// snapped to exactly 0.75 so it does not keep shrinking past it.
				if (sprite.getScaleX() <= INITIAL_SCALE) {
					scale_change_rate = 0;
					sprite.setScale(INITIAL_SCALE);
				}
			}

			@Override
			public void render(float delta) {
				update(delta, the_image);
				// Uses the radio button's alpha so the speakers appear and fade together with it.
				the_image.draw(sprite_batch, radio_bt.alpha);
			}

		}

		/**
		 * Seconds until the next note may pop. It becomes 0.5 after each pop, and 0 on activation
		 * with sound on and on a sound toggle, so a note pops on the next frame.
		 */
		float pop_note_countdown;
		/**
		 * Launch points of notes for the two speakers; each speaker icon is drawn slightly left of
		 * and below its point.
		 */
		float[] speakers_x = {0, 0};
		float speakers_y;
		SpeakerFx[] speakers_fx = {null, null};

		/**
		 * One note that rises from a speaker, shrinks and fades out. start places and rearms it,
		 * so the same instance is reused each time it returns to the idle pool.
		 */
		class FlyingNote implements Spritable {
			Sprite note_image;
			FadeEffect fx;

			FlyingNote(Sprite image) {
				// The copy is needed because the constructor loop reuses one sprite and only
				// replaces its region for each note; without it every note would share that
				// sprite.
				note_image = new Sprite(image);
				fx = new FadeEffect(note_image, 0.01f, 0.01f);
			}

			FlyingNote start(float x, float y) {
				note_image.setPosition(x, y);
				note_image.setScale(0.75f);
				fx.reset();
				fx.start();
				return this;
			}

			boolean is_done() {
				return fx.is_done();
			}

			@Override
			public void render(float delta) {
				// Rises 75 pixels per second and loses half a scale unit per second: from the 0.75
				// start, after one second the scale is 0.25.
				note_image.translateY(75 * delta);
				note_image.scale(-delta / 2);
				fx.render(delta, sprite_batch);
			}
		}

		// ---------------------------------

		HomePanel() {
			// Registers as HOME_PANEL with the screen's buttons group. Every button below is added
			// to that group, and all but link_bt also join panel_buttons_group.
			super(HOME_PANEL, buttons);

			float buttons_y;
			float go_left_x;
			float buttons_margin_y = ppuy * 0.5f;

			// -------------------------------
			float rate_me_bt_y = buttons_margin_y + ppuy * 0.25f;
			SpriteButton rate_me_bt = new SpriteButton(GlobalStuff.Buttons.RATEME_LINK_ID, -1);
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "rate_me_bt", rate_me_bt);
			rate_me_bt.update_single_image();
			// Puts the button's right edge at 14 units. Every position in this panel is in pixels
			// derived from ppux and ppuy.
			rate_me_bt.setPosition(ppux * 14 - rate_me_bt.getWidth(), rate_me_bt_y);
			buttons.addButton(rate_me_bt);
			panel_buttons_group.add(rate_me_bt);

			Array<TextureAtlas.AtlasRegion> images = GlobalStuff.assets.get_images(Assets.Images.home_screen, "rate_me_stars");
			Sprite rate_me_last_star = new Sprite();
			// The last frame of the star animation acts as the full-star image. rate_me_x and
			// rate_me_y align its top-left with the button's top-left corner.
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "rate_me_stars", images.size - 1, rate_me_last_star);
			float rate_me_x = rate_me_bt.getX();
			float rate_me_y = rate_me_bt.getY() + rate_me_bt.getHeight() - rate_me_last_star.getHeight();
			rate_me_last_star.setPosition(rate_me_x, rate_me_y);

			GlobalStuff.assets.get_image(Assets.Images.home_screen, "rate_me_bt_bg", rate_me_bt_bg);
			rate_me_bt_bg.setPosition(rate_me_bt.getX(), rate_me_bt.getY());
			// The button draws its background through this callback, using whatever sprite_batch
			// holds at draw time.
			rate_me_bt.set_background_image(new Spritable() {
				@Override
				public void render(float delta) {
					rate_me_bt_bg.draw(sprite_batch);
				}
			});

			GlobalStuff.assets.get_image(Assets.Images.home_screen, "rate_me_stars", rate_me_stars_empty);
			rate_me_stars_empty.setPosition(rate_me_x, rate_me_y);

			// Stars sequence: a wait, the star animation with its sound, a wait with the last-star
			// sprite, then a fade of a copy of it. AnimationEffect takes unit coordinates here,
			// hence the pixel values divided by ppux and ppuy.
			rate_me_stars_display = new DisplayActions(true);
			rate_me_stars_display.add(new WaitDisplayAction(2, 4));
			rate_me_stars_display.add(new SpriteEffectDisplayAction(new AnimationEffect(rate_me_x / ppux, rate_me_y / ppuy,
							rate_me_last_star.getWidth() / ppux, rate_me_last_star.getHeight() / ppuy, images, false, 0.12f)),
					GlobalStuff.assets.get_sound(Assets.Sounds.rate_me_stars), 0.2f);
			rate_me_stars_display.add(new WaitDisplayAction(2, 4, rate_me_last_star));
			rate_me_stars_display.add(new SpriteEffectDisplayAction(new FadeEffect(new Sprite(rate_me_last_star))));
			rate_me_stars_display.reset();
			rate_me_stars_display.start();

			// -------------------------------
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "dravato_sign", dravato_sign);
			// The top edge of the rate-me button. The logo and the game frames hang below it.
			float dravato_top = rate_me_bt.getY() + rate_me_bt.getHeight();
			// The sign hangs from dravato_top, the same top edge that the logo and the game frames
			// are measured from.
			dravato_sign.setPosition(0, rate_me_bt.getY() + rate_me_bt.getHeight() - dravato_sign.getHeight());
			Array<TextureAtlas.AtlasRegion> dravato_images = GlobalStuff.assets.get_images(Assets.Images.home_screen, "dravato-link");
			dravato_display = new DisplayActions(true);
			dravato_logo_image = new Sprite(dravato_images.get(0));
			// Centred over the sign's width, then moved 0.25 unit left; the game frames use the
			// same offset so both land in the same spot.
			float dravato_logo_image_x = (dravato_sign.getWidth() - ppux * DRAVATO_LOGO_WIDTH) / 2 - ppux * 0.25f;
			float dravato_logo_image_y = dravato_top - ppuy * 3.225f;
			// Both logo images get the same origin, size and position so the blink frame lines up
			// exactly with the logo.
			dravato_logo_image.setOrigin(ppux * DRAVATO_LOGO_WIDTH, ppuy * DRAVATO_LOGO_HEIGHT);
			dravato_logo_image.setSize(ppux * DRAVATO_LOGO_WIDTH, ppuy * DRAVATO_LOGO_HEIGHT);
			dravato_logo_image.setPosition(dravato_logo_image_x, dravato_logo_image_y);
			Sprite dravato_logo_blink_image = new Sprite(dravato_images.get(1));
			dravato_logo_blink_image.setOrigin(ppux * DRAVATO_LOGO_WIDTH, ppuy * DRAVATO_LOGO_HEIGHT);
			dravato_logo_blink_image.setSize(ppux * DRAVATO_LOGO_WIDTH, ppuy * DRAVATO_LOGO_HEIGHT);
			dravato_logo_blink_image.setPosition(dravato_logo_image_x, dravato_logo_image_y);
			// Logo sequence: a copy of the logo materializes, holds for 3, swaps to the blink
			// frame for 1 with the hmm sound, holds the logo for 3 again and fades out; the game
			// frames follow.
			dravato_display.add(new SpriteEffectDisplayAction(new MaterializeEffect(new Sprite(dravato_logo_image), 0.03f, 0.03f)));
			dravato_display.add(new WaitDisplayAction(3, dravato_logo_image));
			dravato_display.add(new WaitDisplayAction(1.0f, dravato_logo_blink_image), GlobalStuff.assets.get_sound(Assets.Sounds.hmm), 0.5f);
			dravato_display.add(new WaitDisplayAction(3.0f, dravato_logo_image));

			dravato_display.add(new SpriteEffectDisplayAction(new FadeEffect(new Sprite(dravato_logo_image), 0.03f, 0.03f)));

			// Each frame of the "game" asset blinks once, in sequence, after the logo fades
			game_asset = new GlobalStuff.GameAsset(Assets.Images.home_screen, "game");
			game_asset.load_regions();
			Sprite game_image = game_asset.get_default_image();
			float game_image_x = (dravato_sign.getWidth() - game_image.getWidth()) / 2 - ppux * 0.25f;
			float game_image_y = dravato_top - game_image.getHeight() - ppuy * 0.25f;
			for (int i = 0; i < game_asset.num_regions; i++) {
				Sprite game_frame = new Sprite(game_asset.get_image_at(i));
				game_frame.setPosition(game_image_x, game_image_y);
				BlinkEffect game_frame_fx = new BlinkEffect(game_frame, 0.005f, 0.0001f);
				game_frame_fx.always_no_loop = true;
				game_frame_fx.always_start_invisible = true;
				dravato_display.add(new SpriteEffectDisplayAction(game_frame_fx));
			}

			// -------------------------------
			buttons_y = buttons_margin_y + rate_me_bt.getHeight() + ppuy * 1.25f;

			// The button row sits 1.25 units above the top of the rate-me button, which itself
			// starts at the bottom margin.
			float go_sign_y = buttons_y;
			SpriteButton go_bt = new SpriteButton(GlobalStuff.Buttons.PLAY_ID, -1);
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "go_bt", go_bt);
			go_bt.update_single_image();
			// Centred on 7.5 units horizontally.
			go_bt.setPosition(ppux * 7.5f - go_bt.getWidth() / 2, go_sign_y);
			buttons.addButton(go_bt);
			panel_buttons_group.add(go_bt);

			GlobalStuff.GameAsset go_bt_rocket_asset = new GlobalStuff.GameAsset(Assets.Images.home_screen, "go_bt_rocket");

			// Region 0 goes to go_bt_rocket and region 1 to go_bt_rocket_flame; these and the two
			// astronaut sprites all share the go button's lower-left corner.
			go_bt_rocket_asset.replace_region(go_bt_rocket, 0);
			go_bt_rocket.setPosition(go_bt.getX(), go_bt.getY());

			go_bt_rocket_asset.replace_region(go_bt_rocket_flame, 1);
			go_bt_rocket_flame.setPosition(go_bt.getX(), go_bt.getY());

			GlobalStuff.assets.get_image(Assets.Images.home_screen, "go_bt_astro", go_bt_astro);
			go_bt_astro.setPosition(go_bt.getX(), go_bt.getY());
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "go_bt_astro_bg", go_bt_astro_bg);
			go_bt_astro_bg.setPosition(go_bt.getX(), go_bt.getY());
			// The local of the same name shadows the field, so it is stored explicitly; render and
			// clicked use the field.
			this.go_bt = go_bt;

			// Random flame alphas for a flickering rocket flame
			for (int i = 0; i < flame_alphas.length; i++) {
				// nextInt(75) gives 0 to 74, so each alpha lies between 0.25 and 0.99; for example
				// 40 gives 0.65.
				flame_alphas[i] = 0.25f + GlobalStuff.randomize.nextInt(75) / 100.0f;
			}
			// ----------------------------------------

			time_counter = new TimeCounter();
			gems_counter = new GemsCounter(new GlobalStuff.GameAsset(Assets.Images.game_screen, "sparkle"));
			level_asset = new GlobalStuff.GameAsset(Assets.Images.other, "level");
			new GlobalStuff.GameAsset(Assets.Images.other, "best_level_bg").replace_region(best_level_image_bg, 0);
			// Level regions are indexed by level number. With no best level yet (0), region 1 is
			// loaded, and render leaves the image undrawn.
			level_asset.replace_region(best_level_image, GlobalStuff.game_state.best_level > 0 ? GlobalStuff.game_state.best_level : 1);
			best_level_image_bg.setScale(0.75f);
			best_level_image.setScale(0.75f);
			// Width is both counters plus the level badge plus 2 units. The time counter sits 0.5
			// unit in from the left edge and the gems counter 0.5 unit in from the right, leaving
			// the badge centred between them.
			float panel_width = time_counter.get_width() + gems_counter.get_width();
			panel_width = panel_width + best_level_image_bg.getWidth() + ppux * 2f;
			float panel_height = gems_counter.get_height() + ppuy * 1.0f;
			// The counters' top is placed 2 units below the bottom of the app name image, so
			// HomeScreen must position app_name_image before building this panel.
			float counters_y = app_name_image.getY();
			time_counter.set_position((GlobalStuff.screen_width - panel_width) / 2 + ppux * 0.5f, counters_y - ppuy * 2f - gems_counter.get_height());
			gems_counter.set_position((GlobalStuff.screen_width + panel_width) / 2 - gems_counter.get_width() - ppux * 0.5f, time_counter.get_y());

			GlobalStuff.assets.get_image(Assets.Images.home_screen, "best_bg", best_panel_bg);
			best_panel_bg.setSize(panel_width, panel_height);
			// The panel background starts 0.5 unit below the counters and is one unit taller than
			// the gems counter.
			best_panel_bg.setPosition((GlobalStuff.screen_width - panel_width) / 2, gems_counter.get_y() - ppuy * 0.5f);

			// The badge and its background are centred horizontally on screen and vertically in
			// the panel, then nudged 0.15 unit down.
			best_level_image.setPosition((GlobalStuff.screen_width - best_level_image.getWidth()) / 2, best_panel_bg.getY() + (panel_height - best_level_image.getHeight()) / 2 - ppuy * 0.15f);
			best_level_image_bg.setPosition((GlobalStuff.screen_width - best_level_image_bg.getWidth()) / 2, best_panel_bg.getY() + (panel_height - best_level_image_bg.getHeight()) / 2 - ppuy * 0.15f);

			GlobalStuff.GameAsset best_astro_asset = new GlobalStuff.GameAsset(Assets.Images.home_screen, "best_astro");
			Sprite best_astro = best_astro_asset.get_default_image();
			// The astronaut overhangs the panel's top-right corner: its right edge is 0.7 unit
			// past the panel's right and its bottom 0.7 unit below the panel's top.
			best_astro.setPosition(best_panel_bg.getX() + best_panel_bg.getWidth() - best_astro.getWidth() + ppux * 0.7f, best_panel_bg.getY() + best_panel_bg.getHeight() - ppuy * 0.7f);
			Array<TextureAtlas.AtlasRegion> best_astro_images = best_astro_asset.get_regions();
			// Frame order 0,1,2,2,2,2,1,0,0,0,0,0 goes to frame 2, holds it for four frames, comes
			// back and rests on frame 0. Twelve frames at 0.07 s last 0.84 s.
			Array<TextureAtlas.AtlasRegion> best_astro_frames = new Array<TextureAtlas.AtlasRegion>();
			best_astro_frames.add(best_astro_images.get(0));
			best_astro_frames.add(best_astro_images.get(1));
			best_astro_frames.add(best_astro_images.get(2));
			best_astro_frames.add(best_astro_images.get(2));
			best_astro_frames.add(best_astro_images.get(2));
			best_astro_frames.add(best_astro_images.get(2));

			best_astro_frames.add(best_astro_images.get(1));
			best_astro_frames.add(best_astro_images.get(0));
			best_astro_frames.add(best_astro_images.get(0));
			best_astro_frames.add(best_astro_images.get(0));
			best_astro_frames.add(best_astro_images.get(0));
			best_astro_frames.add(best_astro_images.get(0));

			best_astro_fx = new AnimationEffect(0, 0, best_astro.getWidth() / ppux, best_astro.getHeight() / ppuy, best_astro_frames, false, 0.07f);
			best_astro_fx.set_position(best_astro.getX(), best_astro.getY());

			GlobalStuff.assets.get_image(Assets.Images.other, "best_icon", best_icon);
			best_icon.setScale(0.875f);
			// The icon straddles the panel's top edge, with a third of its height inside the
			// panel.
			best_icon.setPosition((GlobalStuff.screen_width - best_icon.getWidth()) / 2, best_panel_bg.getY() + best_panel_bg.getHeight() - best_icon.getHeight() / 3);

			AnimationEffect confetti = new AnimationEffect(3.9444444f, (best_panel_bg.getY() + best_icon.getHeight() / 2) / ppuy, CONFETTI_WIDTH, CONFETTI_HEIGHT, GlobalStuff.assets.get_images(Assets.Images.confetti, "tile"), false);
			confetti.hide_after_animation_done();
			// Confetti sequence: a 0.5 wait with the pop sound, then one run of the confetti
			// animation, which is set to hide itself when done.
			confetti_display = new DisplayActions(false);
			confetti_display.add(new WaitDisplayAction(0.5f), GlobalStuff.assets.get_sound(Assets.Sounds.pop));
			confetti_display.add(new SpriteEffectDisplayAction(confetti));

			SpriteButton link_bt = new SpriteButton(GlobalStuff.Buttons.BEST_ASTRO, -1);
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "link_bt", link_bt);
			link_bt.update_single_image();
			// Covers the whole best panel plus the icon's height above it; a tap triggers the same
			// astronaut and confetti burst as the timer in render.
			link_bt.setSize(best_panel_bg.getWidth(), best_panel_bg.getHeight() + best_icon.getHeight());
			link_bt.setPosition(best_panel_bg.getX(), best_panel_bg.getY());
			buttons.addButton(link_bt);

			// --------------------------------
			go_left_x = ppux * 1;

			radio_bt = new SpriteButton(GlobalStuff.Buttons.TOGGLE_SOUND_ID, -1);
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "radio_bt", radio_bt);
			radio_bt.update_single_image();
			radio_bt.setScale(0.75f);
			// The radio button is 1 unit from the left edge and vertically centred on the go
			// button. The info button mirrors this on the right.
			radio_bt.setPosition(go_left_x, buttons_y + (go_bt.getHeight() - radio_bt.getHeight()) / 2);
			buttons.addButton(radio_bt);
			panel_buttons_group.add(radio_bt);

			// ----------------------------------
			GlobalStuff.GameAsset notes_asset = new GlobalStuff.GameAsset(Assets.Images.home_screen, "note");
			Sprite note_image = new Sprite();
			notes_asset.load_regions();
			// Fills the pool with 20 notes, each given a random note region.
			for (int i = 0; i < 20; i++) {
				notes_asset.replace_to_random_region(note_image);
				idle_flying_notes.add(new FlyingNote(note_image));
			}

			speakers_x[0] = radio_bt.getX() + ppux * 0.6f;
			speakers_x[1] = speakers_x[0] + ppux * 1.65f;
			speakers_y = radio_bt.getY() + ppuy * 0.5f;
			// Speaker icons are drawn 0.1 unit left of and 0.2 unit below their launch points.
			speakers_fx[0] = new SpeakerFx(speakers_x[0] - ppux * 0.1f, speakers_y - ppuy * 0.2f);
			speakers_fx[1] = new SpeakerFx(speakers_x[1] - ppux * 0.1f, speakers_y - ppuy * 0.2f);

			// ----------------------------------
			info_bt = new SpriteButton(GlobalStuff.Buttons.INFO_ID, -1);
			GlobalStuff.assets.get_image(Assets.Images.home_screen, "help_bt", info_bt);
			info_bt.update_single_image();
			info_bt.setPosition(GlobalStuff.screen_width - info_bt.getWidth() - ppux * 1, buttons_y + (go_bt.getHeight() - info_bt.getHeight()) / 2);
			buttons.addButton(info_bt);
			panel_buttons_group.add(info_bt);

			GlobalStuff.assets.get_image(Assets.Images.game_screen, "rock", 1, info_bt_rock);
			info_bt_rock.setScale(0.15f);
			// Scaled to 0.15 and placed by its origin at the info button's horizontal middle, 0.75
			// unit above the button's bottom.
			info_bt_rock.setOriginBasedPosition(info_bt.getX() + info_bt.getWidth() / 2, info_bt.getY() + ppuy * 0.75f);

			// ----------------------------------
			GlobalStuff.GameAsset finger_asset = new GlobalStuff.GameAsset(Assets.Images.other, "finger");
			Sprite finger_image = finger_asset.get_default_image();
			finger_image.setScale(1.5f);
			// The finger is centred on the go button. The hint sequence shows it still for 1, then
			// plays its tap animation with a click sound.
			finger_image.setPosition(go_bt.getX() + (go_bt.getWidth() - finger_image.getWidth()) / 2, go_bt.getY() + (go_bt.getHeight() - finger_image.getHeight()) / 2);
			finger_fx = new AnimationEffect(finger_image.getX() / ppux, finger_image.getY() / ppuy, finger_image.getWidth() / ppux, finger_image.getHeight() / ppuy, finger_asset.get_regions(), false, 0.10f);
			finger_fx.set_scale(1.5f);
			click_here_display = new DisplayActions(false);
			click_here_display.add(new WaitDisplayAction(1.0f, finger_image));
			click_here_display.add(new SpriteEffectDisplayAction(finger_fx), GlobalStuff.assets.get_sound(Assets.Sounds.button_click));
			// ----------------------------------
			ads_bg = new GlobalStuff.AdsBackground();
			// While the screen is still being built active_panel is null, so the music check in
			// activate passes here as well.
			activate(false);
		}

		/**
		 * Runs on entering and leaving the panel. On entry it reloads the best level image, which
		 * may have changed since, and restarts the logo sequence. Either way it stops the
		 * astronaut, confetti and hint, clears the idle timer, schedules the next burst 5 to 9
		 * seconds out and refreshes both counters from game_state.
		 */
		@Override
		public void activate(boolean active) {
			super.activate(active);
			if (active) {
				level_asset.replace_region(best_level_image, GlobalStuff.game_state.best_level > 0 ? GlobalStuff.game_state.best_level : 1);
				dravato_display.reset();
				dravato_display.start();
			}
			best_astro_fx.stop();
			confetti_display.stop();
			click_here_display.stop();
			last_time_click = 0;
			last_time_best_astro_fx = 5 + GlobalStuff.randomize.nextInt(5);
			time_counter.update(GlobalStuff.game_state.best_time);
			gems_counter.update(GlobalStuff.game_state.best_gems);
			if (AudioPlayer.audio_enabled) {
				pop_note_countdown = 0;
			}
			// Restarts the looped music if it is not playing, or whenever this panel is the
			// current one. Callers set active_panel before calling activate(true), so returning
			// from the info panel, which stops the music, restarts it here.
			if (!idle_music.is_playing() || active_panel == null || active_panel.id == HOME_PANEL) {
				AudioPlayer.play_loop(idle_music, IDLE_MUSIC_VOLUME);
			}
		}

		/**
		 * Handles ids polled by HomeScreen.render. Play switches screens, the best panel replays
		 * the astronaut and confetti, rate-me opens the store page, the radio toggles sound and
		 * the info button hands control to the info panel.
		 */
		@Override
		public void clicked(int button_id) {
			if (non_active_buttons_countdown > 0) {
				return;
			}
			if (button_id == GlobalStuff.Buttons.PLAY_ID) {
				mGame.setScreen(GlobalStuff.Screens.Game);
			} else if (button_id == GlobalStuff.Buttons.BEST_ASTRO) {
				// Each effect restarts only once finished, so repeated taps do not cut one short.
				if (best_astro_fx.is_done()) {
					best_astro_fx.reset();
					best_astro_fx.start();
				}
				if (confetti_display.is_done()) {
					confetti_display.reset();
					confetti_display.start();
				}
			} else if (button_id == GlobalStuff.Buttons.RATEME_LINK_ID) {
				mGame.getRequestHandler().gotoGamePageOnAppStore();
			} else if (button_id == GlobalStuff.Buttons.TOGGLE_SOUND_ID) {
				GlobalStuff.game_state.toggle_sound();
				// Lets a note pop on the next frame once sound is back on.
				pop_note_countdown = 0;
				if (AudioPlayer.audio_enabled) {
					AudioPlayer.play(idle_music);
				} else {
					AudioPlayer.pause(idle_music);
				}
			} else if (button_id == GlobalStuff.Buttons.INFO_ID) {
				radio_bt.setVisibility(false);
				info_bt.setVisibility(false);
				go_bt.setVisibility(false);
				active_panel = info_panel;
				active_panel.activate(true);
			}
		}


		/**
		 * Pops and animates notes. Because of the short-circuit, the countdown only falls while
		 * audio is enabled. When no idle note is left, the countdown keeps dropping below zero and
		 * a note pops on the first frame one returns to the pool.
		 */
		void update_symphony(float delta) {
			if (AudioPlayer.audio_enabled && ((pop_note_countdown -= delta) <= 0) && !idle_flying_notes.isEmpty()) {
				speaker_num = GlobalStuff.randomize.nextInt(2);
				speakers_fx[speaker_num].hey_bub();
				// Takes the oldest idle note, starts it at the chosen speaker and makes that
				// speaker pulse.
				active_flying_notes.add(idle_flying_notes.remove(0).start(speakers_x[speaker_num], speakers_y));
				pop_note_countdown = 0.5f;
			}

			for (FlyingNote flying_object : active_flying_notes) {
				flying_object.render(delta);
				if (flying_object.is_done()) {
					// Moved after the loop: removing from active_flying_notes inside the for-each
					// would throw ConcurrentModificationException.
					vanished_flying_notes.add(flying_object);
				}
			}
			if (!vanished_flying_notes.isEmpty()) {
				for (FlyingNote to_remove : vanished_flying_notes) {
					active_flying_notes.remove(to_remove);
					idle_flying_notes.add(to_remove);
				}
				vanished_flying_notes.clear();
			}
		}

		/**
		 * Draws the panel. The buttons' decorations, the logo sequence, the timers and the hint
		 * run only when this panel is active. The title, best panel, counters and level badge are
		 * drawn in both cases, so InfoPanel can call this to draw the home panel beneath its
		 * overlay.
		 */
		@Override
		public void render(float delta) {

			if (active_panel.id == HOME_PANEL) {
				if (non_active_buttons_countdown > 0) {
					non_active_buttons_countdown -= delta;
				}
				speakers_fx[0].render(delta);
				speakers_fx[1].render(delta);
				update_symphony(delta);

				// The flickering flame is drawn only when the go button is fully opaque, with a
				// random alpha from flame_alphas each frame.
				if (go_bt.alpha == 1) {
					go_bt_rocket_flame.draw(sprite_batch, flame_alphas[GlobalStuff.randomize.nextInt(FLAME_ALPHA_COUNT)]);
				}
				go_bt_rocket.draw(sprite_batch);
				go_bt_astro_bg.draw(sprite_batch);
				go_bt_astro.draw(sprite_batch, go_bt.alpha);
				// Turns 0.25 degree per frame, so its speed depends on frame rate; the badge
				// background below turns 360 degrees per second.
				info_bt_rock.rotate(0.25f);
				info_bt_rock.draw(sprite_batch);
			}
			ads_bg.render(delta);
			app_name_image.draw(sprite_batch);

			dravato_sign.draw(sprite_batch);
			best_panel_bg.draw(sprite_batch);
			best_icon.draw(sprite_batch);
			best_astro_fx.render(delta, sprite_batch);
			time_counter.render(delta);
			best_level_image_bg.rotate(360 * delta);
			best_level_image_bg.draw(sprite_batch);
			// With best_level 0 only the spinning background of the badge shows.
			if (GlobalStuff.game_state.best_level > 0) {
				best_level_image.draw(sprite_batch);
			}
			gems_counter.render(delta);

			if (active_panel.id == HOME_PANEL) {
				dravato_display.render(delta, sprite_batch);
				if ((last_time_best_astro_fx -= delta) <= 0) {
					// Later bursts come every 20 to 24 seconds: 5 plus nextInt(5) plus 15.
					last_time_best_astro_fx = 5 + GlobalStuff.randomize.nextInt(5) + 15;
					if (best_astro_fx.is_done()) {
						best_astro_fx.reset();
						best_astro_fx.start();
					}
					if (confetti_display.is_done()) {
						confetti_display.reset();
						confetti_display.start();
					}
				}
				rate_me_stars_empty.draw(sprite_batch);
				rate_me_stars_display.render(delta, sprite_batch);
				confetti_display.render(delta, sprite_batch);
				// After 30 idle seconds, hint at the go button
				if ((last_time_click += delta) > 30) {
					last_time_click = 0;
					click_here_display.reset();
					click_here_display.start();
				}
				// The hint is drawn only while its sequence is still running.
				if (!click_here_display.is_done()) {
					click_here_display.render(delta, sprite_batch);
				}
			} else {
				// Under the info panel the logo is drawn as a still image.
				dravato_logo_image.draw(sprite_batch);
			}

		}

	}

	HomePanel home_panel;

	// -------------------------------
	class InfoPanel extends PanelBase {
		/**
		 * Four help items, one per help_item region, each paired by index with the sound in
		 * info_items_sound, so both arrays must keep the same length. render never draws these
		 * sprites; they are templates copied for the blink effects.
		 */
		Sprite[] info_items = {new Sprite(), new Sprite(), new Sprite(), new Sprite()};
		Audio[] info_items_sound = {
				GlobalStuff.assets.get_sound(Assets.Sounds.reload_ammo),
				GlobalStuff.assets.get_sound(Assets.Sounds.shiny_gem),
				GlobalStuff.assets.get_sound(Assets.Sounds.rock_hit_spaceship),
				GlobalStuff.assets.get_sound(Assets.Sounds.explosion)
		};

		DisplayActions info_items_fx = new DisplayActions(true);
		/**
		 * Full-screen black at 60% alpha, drawn over the home panel to dim it.
		 */
		final Sprite info_bg;
		AnimationEffect info_demo_fx;
		Array<TextureAtlas.AtlasRegion> demo_regions;

		InfoPanel() {
			super(INFO_PANEL, buttons);
			// One pixmap feeds two textures, info_bg and the exit button's image, and is disposed
			// only after both are created.
			Pixmap pixmap = new Pixmap((int) GlobalStuff.screen_width, (int) GlobalStuff.screen_height, Pixmap.Format.RGBA8888);
			pixmap.setColor(0, 0, 0, 0.6f);
			pixmap.fillRectangle(0, 0, (int) GlobalStuff.screen_width, (int) GlobalStuff.screen_height);
			info_bg = new Sprite(new Texture(pixmap));
			// Invisible full-screen button: any tap closes the info panel
			SpriteButton transparent_bt = new SpriteButton(GlobalStuff.Buttons.EXIT_INFO_ID, -1);
			transparent_bt.setTexture(new Texture(pixmap));
			pixmap.dispose();
			transparent_bt.update_single_image();
			transparent_bt.setSize(GlobalStuff.screen_width, GlobalStuff.screen_height);
			transparent_bt.setAlpha(0.0f);
			buttons.addButton(transparent_bt);

			float items_right_x = 0, items_y;
			GlobalStuff.GameAsset info_asset = new GlobalStuff.GameAsset(Assets.Images.home_screen, "help_item");
			// Items are centred on 70% of the screen width; on a 1080-pixel screen that is x 756.
			items_right_x = GlobalStuff.screen_width * 0.70f;
			// home_panel must be built before InfoPanel, since the items are placed from its
			// dravato_sign.
			items_y = home_panel.dravato_sign.getY() + home_panel.dravato_sign.getHeight();
			// Sequence: a 0.25 wait, then each item blinks in with its sound, with 0.25 waits
			// between items and none after the last: 8 actions for 4 items.
			info_items_fx.add(new WaitDisplayAction(0.25f));
			for (int i = 0; i < info_items.length; i++) {
				Sprite info_item = info_items[i];
				info_asset.replace_region(info_item, i);
				info_item.setAlpha(0.25f);
				info_item.setScale(0.85f);
				// All four items share this one position.
				info_item.setPosition(items_right_x - info_item.getWidth() / 2, items_y);

				Sprite the_img = new Sprite(info_item);
				BlinkEffect info_item_fx = new BlinkEffect(the_img, 0.03f, 0.03f);
				info_item_fx.always_no_loop = true;
				info_item_fx.always_start_invisible = true;
				info_items_fx.add(new SpriteEffectDisplayAction(info_item_fx), info_items_sound[i], 0.5f);
				if (i < info_items.length - 1) info_items_fx.add(new WaitDisplayAction(0.25f));
			}
			GlobalStuff.GameAsset info_demo_asset = new GlobalStuff.GameAsset(Assets.Images.home_screen, "help_demo");
			Sprite demo_image = info_demo_asset.get_default_image();
			// Demo frames 0,0,0,1,2,3,4,4,4,3,2,1 rest on 0, step up to 4, hold it and step back.
			// Twelve frames at 0.20 s make 2.4 s, and ending on 1 leads back to 0 if the animation
			// repeats.
			demo_regions = new Array<TextureAtlas.AtlasRegion>();
			demo_regions.add(info_demo_asset.get_regions().get(0));
			demo_regions.add(info_demo_asset.get_regions().get(0));
			demo_regions.add(info_demo_asset.get_regions().get(0));
			demo_regions.add(info_demo_asset.get_regions().get(1));

			demo_regions.add(info_demo_asset.get_regions().get(2));
			demo_regions.add(info_demo_asset.get_regions().get(3));
			demo_regions.add(info_demo_asset.get_regions().get(4));
			demo_regions.add(info_demo_asset.get_regions().get(4));
			demo_regions.add(info_demo_asset.get_regions().get(4));

			demo_regions.add(info_demo_asset.get_regions().get(3));
			demo_regions.add(info_demo_asset.get_regions().get(2));
			demo_regions.add(info_demo_asset.get_regions().get(1));
			// Placed in units, 1 from the left and 0.8 below the items' y.
			info_demo_fx = new AnimationEffect(1.0f, items_y / ppuy - 0.8f, demo_image.getWidth() / ppux, demo_image.getHeight() / ppuy, demo_regions, true, 0.20f);
			info_demo_fx.set_scale(0.75f);
		}

		/**
		 * Entering stops the home music and restarts the items and the demo. Leaving stops the
		 * items and the home logo sequence, which HomePanel.activate(true) then restarts from the
		 * beginning.
		 */
		@Override
		public void activate(boolean active) {
			super.activate(active);
			if (active) {
				AudioPlayer.stop(idle_music);
				info_items_fx.reset();
				info_items_fx.start();
				info_demo_fx.reset();
				info_demo_fx.start();
			} else {
				info_items_fx.stop();
				home_panel.dravato_display.stop();
			}
		}

		/**
		 * The only button this panel adds is the full-screen exit button, so the id is ignored and
		 * the home panel is restored.
		 */
		@Override
		public void clicked(int button_id) {
			activate(false);
			active_panel = home_panel;
			active_panel.activate(true);
		}

		@Override
		public void render(float delta) {
			home_panel.last_time_click = 0;
			// Home panel first, then the dim overlay, then the help items and demo on top.
			home_panel.render(delta);
			info_bg.draw(sprite_batch);
			info_items_fx.render(delta, sprite_batch);
			info_demo_fx.render(delta, sprite_batch);
		}
	}

	InfoPanel info_panel;

	// -------------------------------
	StarsBackground stars_background;

	Sprite app_name_image = new Sprite();
	float top_y;

	/**
	 * Order matters: app_name_image is positioned before HomePanel reads its y, idle_music is
	 * loaded before HomePanel's constructor calls activate, and home_panel exists before InfoPanel
	 * reads its sign.
	 */
	public HomeScreen(AbstractGame game) {
		super(game);
		GlobalStuff.assets.get_image(Assets.Images.home_screen, "space_gems", app_name_image);
		// The title's top edge is 2 units below GAME_VIEW_TOP, converted to pixels; the title is
		// centred in the camera width and hangs from that edge.
		top_y = GlobalStuff.GAME_VIEW_TOP;
		top_y -= 2;
		top_y *= ppuy;
		float view_width = ppux * GlobalStuff.CAMERA_WIDTH;
		app_name_image.setPosition((view_width - app_name_image.getWidth()) / 2, top_y - app_name_image.getHeight());
		idle_music = GlobalStuff.assets.get_sound(Assets.Sounds.idle_music);

		home_panel = new HomePanel();

		info_panel = new InfoPanel();

		stars_background = new StarsBackground();
	}

	// ---------------------

	@Override
	public void show() {
		// Takes input, picks up the current sprite batch, shows ads and activates the home panel,
		// which starts the logo sequence and the music.
		GlobalStuff.active_input_processor = this;
		sprite_batch = GlobalStuff.current_sprite_batch;
		mGame.showAds(true);
		active_panel = home_panel;
		active_panel.activate(true);
		stars_background.reset();
	}

	@Override
	public void hide() {
		AudioPlayer.stop(idle_music);
	}

	@Override
	public void pause() {
		AudioPlayer.pause(idle_music);
	}

	@Override
	public void resume() {
		// The batch is read again on resume. Looping music resumes only on the home panel, since
		// the info panel keeps it stopped.
		sprite_batch = GlobalStuff.current_sprite_batch;
		if (active_panel != null && active_panel.id == HOME_PANEL) {
			AudioPlayer.play_loop(idle_music, IDLE_MUSIC_VOLUME);
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0.15f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stars_background.update(delta);

		// Buttons are drawn before the panel, so panel sprites layer over them.
		sprite_batch.begin();
		stars_background.render(delta);
		buttons.render(delta, sprite_batch);
		active_panel.render(delta);
		sprite_batch.end();
		// Clicks are polled after the batch ends, so a click that changes screens runs outside
		// begin and end.
		clicked_id = buttons.getClickId();
		if (clicked_id != GlobalStuff.Buttons.NO_CLICK_ID) {
			active_panel.clicked(clicked_id);
		}

	}

	@Override
	public boolean touchDown(int screen_x, int screen_y, int pointer, int button) {
		// Screen y grows downward while drawing coordinates grow upward, so y is flipped with
		// screen_height before hit-testing; returning false leaves the event unconsumed.
		active_panel.touched_button(buttons.touchDown(screen_x, (int) (GlobalStuff.screen_height - screen_y)));
		return false;
	}

	@Override
	public boolean touchDragged(int screen_x, int screen_y, int pointer) {
		active_panel.touched_button(buttons.touchDragged(screen_x, (int) (GlobalStuff.screen_height - screen_y)));
		return false;
	}

	@Override
	public boolean touchUp(int screen_x, int screen_y, int pointer, int button) {
		buttons.touchUp(screen_x, (int) (GlobalStuff.screen_height - screen_y));
		// After a release the active panel clears its pressed-button state.
		active_panel.reset_buttons();
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Back or Home on the home panel flags that the user wants to leave and goes to the splash
		// screen, consuming the key. On the info panel it returns to the home panel, as a tap
		// would.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.HOME) {
			if (active_panel.id == HOME_PANEL) {
				GlobalStuff.user_wants_to_leave = true;
				mGame.setScreen(GlobalStuff.Screens.Splash);
				return true;
			} else if (active_panel.id == INFO_PANEL) {
				active_panel.activate(false);
				active_panel = home_panel;
				active_panel.activate(true);
				return false;
			}
		}
		return false;

	}

}
