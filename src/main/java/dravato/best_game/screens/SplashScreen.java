package dravato.best_game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import dravato.best_game.GlobalStuff;
import dravato.best_game.TheGame;
import dravato.best_game.services.Assets;
import dravato.gdx.AbstractGame;
import dravato.gdx.AbstractScreen;
import dravato.gdx.effects.AnimationEffect;
import dravato.gdx.effects.FadeEffect;
import dravato.gdx.effects.MaterializeEffect;

/** The splash screen, shown at startup and when the user leaves the game. */
public class SplashScreen extends AbstractScreen {
    /**
     * Construct the splash screen.
     * @param game The game to which this screen belongs.
     */
    public SplashScreen(AbstractGame game) {
        super(game);
    }

    /**
     * When this screen is shown, reset the counter and set the timeout; when leaving, start fading out.
     * @see com.badlogic.gdx.Screen#show()
     */
    @Override
    public void show() {
        // Elapsed time restarts on every show.
        mTotalElapsedTime = 0.0f;

        GlobalStuff.active_input_processor = this;
        mGame.showAds(false);

        // On startup, initialize the game and allow 12 seconds. When the user is leaving, allow 2
        // seconds with a fade-out instead.
        if (!GlobalStuff.user_wants_to_leave) {
            TheGame.initialize();
            splash_timeout = 12.0f;
        }
        if (GlobalStuff.user_wants_to_leave) {
            splash_timeout = 2.0f;
            byebye_effect = new FadeEffect(
                    splash_image, 0.01f, 0.01f);
            byebye_effect.start();
        }
    }

    @Override
    public void hide() {
        // Clearing the flag makes the next show a normal startup.
        GlobalStuff.user_wants_to_leave = false;
    }

    /**
     * Update the screen and render it, then, if necessary, switch to a new screen.
     * @param delta_time The time elapsed since the last frame.
     * @see com.badlogic.gdx.Screen#render(float)
     */
    @Override    public void render(float delta_time) {
        // Assets are built on the first frame after GlobalStuff.mReadyToStart. Earlier frames
        // return before clearing or drawing.
        if (!mAssetsLoaded) {
            if (!GlobalStuff.mReadyToStart) return;
            mAssetsLoaded = true;

            sprite_batch = GlobalStuff.current_sprite_batch;

            splash_image = new Sprite(GlobalStuff.assets.get_image(Assets.Images.other, "splash"));
            // The image is 15 x 26 units, placed at the game view's bottom-left corner.
            splash_image.setSize(GlobalStuff.CAMERA_WIDTH * GlobalStuff.ppux, GlobalStuff.CAMERA_HEIGHT * GlobalStuff.ppuy);
            splash_image.setPosition(GlobalStuff.GAME_VIEW_LEFT * GlobalStuff.ppux,
                    GlobalStuff.GAME_VIEW_BOTTOM * GlobalStuff.ppuy);
            welcome_effect = new MaterializeEffect(
                    splash_image,
                    0.05f,
                    0.01f);

            welcome_effect.start();

            sparkle_asset = new GlobalStuff.GameAsset(Assets.Images.game_screen, "sparkle");
            sparkle_fx = new AnimationEffect(
                    0, 0, 1, 1, sparkle_asset.get_regions(), false,
                    0.1f);
            sparkle_fx.reset();
            sparkle_fx.stop();
            gem_index = -1;
        }

        // Keep track of the total time the screen has been on.
        mTotalElapsedTime += delta_time;

        // Switch to the home screen (or exit) on touch or once the allotted time is up.
        if (Gdx.input.justTouched() || mTotalElapsedTime > splash_timeout) {
            // A touch or timeout exits the app when leaving, and otherwise opens the home screen.
            // The rest of this frame still renders.
            if (!GlobalStuff.user_wants_to_leave)
                mGame.setScreen(GlobalStuff.Screens.Home);
            else Gdx.app.exit();
        }

        Gdx.gl.glClearColor(0.0f, 0.0f, 0.15f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        sprite_batch.begin();

        if (GlobalStuff.user_wants_to_leave) {
            // Once the fade ends, push elapsed time past the timeout so the next frame exits.
            if (byebye_effect.is_done()) mTotalElapsedTime = splash_timeout + 1;
            byebye_effect.render(delta_time, sprite_batch);
        } else {
            welcome_effect.render(delta_time, sprite_batch);
            if (welcome_effect.is_done()) {
                if (sparkle_fx.is_done()) {
                    // change gems sparkle position
                    gem_index += (gem_index < LAST_GEM_INDEX) ? 1 : -gem_index;
                    // Gem x is measured from the view's left and y downward from its top, in
                    // units. The extra 0.3 raises the sparkle.
                    sparkle_fx.set_position((GlobalStuff.GAME_VIEW_LEFT + gems[gem_index][0]) * GlobalStuff.ppux,
                            (GlobalStuff.GAME_VIEW_TOP - gems[gem_index][1] + 0.3f) * GlobalStuff.ppuy);
                    sparkle_fx.reset();
                    sparkle_fx.start();
                    // Sound plays on every other sparkle at volume 0.1, 0.2 or 0.3.
                    if (play_sound)
                        GlobalStuff.assets.play_sound(Assets.Sounds.shiny_gem,
                                0.1f + GlobalStuff.randomize.nextInt(3) * 0.1f);
                    play_sound = !play_sound;
                }
                sparkle_fx.render(delta_time, sprite_batch);
            }
        }

        sprite_batch.end();


    }

    @Override
    public boolean keyDown(int keycode) {
        // Back exits at once.
        if (keycode == com.badlogic.gdx.Input.Keys.BACK) {
            Gdx.app.exit();
        }
        return false;
    }

    /** A counter used to time how long this screen has been on. */
    private float mTotalElapsedTime;
    /** Whether assets have been loaded. If they haven't, this screen will load them. */
    private boolean mAssetsLoaded = false;
    private boolean mCreatePlayer = true;

    boolean play_sound = true;
    GlobalStuff.GameAsset sparkle_asset;
    AnimationEffect sparkle_fx;
    int gem_index;
    /**
     * Must equal gems.length - 1, which is 5 for six gems.
     */
    final int LAST_GEM_INDEX = 5;
    // gem positions on the splash image, in units
    float gems[][] = {
            {5.1f, 3.85f},
            {7.65f, 4f},
            {4.85f, 16.1f},
            {11.1f, 21.7f},
            {12.65f, 17.1f},
            {0.8f, 17.9f}
    };

    FadeEffect byebye_effect;

    final float LOGO_WIDTH = 10f, LOGO_HEIGHT = 10;

    private SpriteBatch sprite_batch;
    private Sprite splash_image;
    private float splash_timeout;

    MaterializeEffect welcome_effect;
}
