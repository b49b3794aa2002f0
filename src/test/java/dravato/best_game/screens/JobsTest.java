/*
 * Drives the app as a user would, through a Robolectric-emulated phone: launch and splash, the
 * home screen and its buttons, help, play, pause and resume, game over, and settings that survive
 * a restart. Each test builds its own Phone and reads saved values through the libGDX preferences
 * named settings, the same SharedPreferences the test can fill before launch. Play supplies the
 * button positions and the waits that reach each screen.
 */
package dravato.best_game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravato.best_game.GlobalStuff;
import dravato.gdx.AudioPlayer;
import phone.Phone;

/** Each job of the app, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    Phone phone;

    /**
     * Tests that fail before building a phone leave it null, so close is skipped then.
     */
    @After
    public void close() {
        if (phone != null)
            phone.close();
    }

    Preferences settings() {
        return Gdx.app.getPreferences("settings");
    }

    @Test
    public void launch_goes_full_screen_with_the_game_view_and_a_hidden_banner_and_shows_the_splash() {
        // At launch the game view is a GLSurfaceView, the banner is hidden, 1920 pixels of height
        // give 72 pixels a unit, BACK is caught by the game, and the splash is showing.
        phone = new Phone();
        assertTrue(phone.game_view instanceof GLSurfaceView);
        assertFalse(phone.banner_visible());
        assertEquals(72, GlobalStuff.ppux, 0);
        assertEquals(1920, GlobalStuff.screen_height, 0);
        assertTrue(Gdx.input.isCatchKey(Input.Keys.BACK));
        assertEquals("SplashScreen", phone.screen());
    }

    @Test
    public void splash_loads_the_game_on_its_first_frame_and_a_tap_opens_the_home_screen() {
        phone = new Phone();
        // The first frame loads fonts and game state; after a further second the splash still
        // waits, and only a tap moves on to home, which shows the banner.
        phone.frame();
        assertNotNull(GlobalStuff.assets.get_font(2));
        assertNotNull(GlobalStuff.game_state);
        phone.run(1);
        assertEquals("SplashScreen", phone.screen());
        phone.tap(540, 900);
        assertEquals("HomeScreen", phone.screen());
        assertTrue(phone.banner_visible());
    }

    @Test
    public void back_on_the_splash_ends_the_app() {
        phone = new Phone();
        phone.run(1);
        // BACK on the splash takes one more frame before the activity is finishing.
        phone.back();
        phone.frame();
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void home_screen_shows_the_saved_bests_and_its_buttons_work() {
        // Bests written straight to SharedPreferences before the Phone exists are what the game
        // loads: 125 seconds shows as 02:05 and 42 gems as six zero-padded digits.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("best_time", 125).putInt("best_gems", 42).putInt("best_level", 3).commit();
        phone = new Phone();
        HomeScreen home = Play.home(phone);
        assertEquals("02:05", home.home_panel.time_counter.time_text);
        assertEquals("000042", home.home_panel.gems_counter.gems_text);
        assertTrue(phone.banner_visible());
        assertTrue(home.idle_music.is_playing());

        // The rate button opens the store's details page through a view intent.
        Play.tap(phone, Play.HOME_RATE);
        Intent store = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // Each sound tap flips sound_on in the settings and stops or restarts the idle music to
        // match.
        Play.tap(phone, Play.HOME_SOUND);
        assertFalse(settings().getBoolean("sound_on"));
        assertFalse(home.idle_music.is_playing());
        Play.tap(phone, Play.HOME_SOUND);
        assertTrue(settings().getBoolean("sound_on"));
        assertTrue(home.idle_music.is_playing());

        // The click-here display is done just after reaching home and running again 30 seconds
        // later.
        assertTrue(home.home_panel.click_here_display.is_done());
        phone.run(30);
        assertFalse(home.home_panel.click_here_display.is_done());

        Play.tap(phone, Play.HOME_GO);
        assertEquals("GameScreen", phone.screen());
    }

    @Test
    public void help_opens_the_info_panel_and_a_tap_or_back_returns_home() {
        phone = new Phone();
        HomeScreen home = Play.home(phone);
        // Help shows the info panel, whose demo effect is still running after 2 seconds.
        Play.tap(phone, Play.HOME_HELP);
        assertEquals(HomeScreen.INFO_PANEL, home.active_panel.id);
        phone.run(2);
        assertFalse(home.info_panel.info_demo_fx.is_done());
        // A tap at 300, 300 and BACK each return from the info panel to the home panel, with the
        // home screen staying current.
        phone.tap(300, 300);
        assertEquals(HomeScreen.HOME_PANEL, home.active_panel.id);
        Play.tap(phone, Play.HOME_HELP);
        assertEquals(HomeScreen.INFO_PANEL, home.active_panel.id);
        phone.back();
        assertEquals(HomeScreen.HOME_PANEL, home.active_panel.id);
        assertEquals("HomeScreen", phone.screen());
    }

    @Test
    public void back_on_the_home_panel_goes_to_the_splash_which_fades_out_and_ends_the_app() {
        phone = new Phone();
        Play.home(phone);
        // BACK on the home panel returns to the splash without finishing at once; the activity is
        // finishing after 3 more seconds.
        phone.back();
        assertEquals("SplashScreen", phone.screen());
        assertFalse(phone.activity.isFinishing());
        phone.run(3);
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void playing_steers_the_ship_drops_rocks_fires_torpedoes_and_collects_gems() {
        phone = new Phone();
        GameScreen game = Play.play(phone);
        float x = game.spaceship.x_center;
        // A tilt of −5 moves the ship right, to a larger x_center, within half a second.
        phone.tilt(-5);
        phone.run(0.5f);
        assertTrue(game.spaceship.x_center > x);
        phone.tilt(0);
        // Within 1.5 s of level tilt, rocks and torpedoes are both active.
        phone.run(1.5f);
        assertFalse(game.game_world.active_rocks.isEmpty());
        assertFalse(game.game_world.active_torpedoes.isEmpty());
        // Up to 600 frames are allowed for the first gem to be collected.
        for (int frame = 0; frame < 600 && game.game_world.total_collected_gems == 0; frame++)
            phone.frame();
        assertTrue(game.game_world.total_collected_gems > 0);
        assertTrue(game.game_world.game_time > 2);
        // The gems counter shows the collected total as six zero-padded digits.
        assertEquals(String.format("%06d", game.game_world.total_collected_gems), game.gems_counter.gems_text);
    }

    @Test
    public void a_tap_back_or_losing_focus_pauses_go_resumes_and_home_ends_the_session() {
        phone = new Phone();
        GameScreen game = Play.play(phone);
        // A tap at 540, 500 during play pauses the game; GO on the pause panel passes through
        // get-ready and is back in play after 4.5 s.
        phone.tap(540, 500);
        assertTrue(game.game_mode.is_pause);
        Play.tap(phone, Play.PAUSE_GO);
        assertTrue(game.game_mode.is_get_ready);
        phone.run(4.5f);
        assertTrue(game.game_mode.is_play);
        // BACK pauses in the same way.
        phone.back();
        assertTrue(game.game_mode.is_pause);
        Play.tap(phone, Play.PAUSE_GO);
        phone.run(4.5f);
        // Losing window focus pauses on the next frame.
        phone.activity.onWindowFocusChanged(false);
        phone.frame();
        assertTrue(game.game_mode.is_pause);
        phone.activity.onWindowFocusChanged(true);
        phone.run(1);
        // PAUSE_HOME still acts a second after focus returns, so the game is still paused; going
        // home ends the session, counting one session and clearing in_progress.
        Play.tap(phone, Play.PAUSE_HOME);
        assertEquals("HomeScreen", phone.screen());
        assertEquals(1, settings().getInteger("sessions_count"));
        assertFalse(settings().getBoolean("in_progress"));
    }

    @Test
    public void game_over_counts_up_saves_the_level_reached_and_home_shows_the_new_bests() {
        phone = new Phone();
        // Play.game_over keeps the ship still until it is hit; the level, gem total and whole
        // seconds of game time must already be saved as bests.
        GameScreen game = Play.game_over(phone);
        assertEquals(game.game_over_panel, game.active_panel);
        int level = game.level_info.level_num;
        int gems = game.game_world.total_collected_gems;
        int time = (int) game.game_world.game_time;
        assertEquals(level, settings().getInteger("best_level"));
        assertEquals(gems, settings().getInteger("best_gems"));
        assertEquals(time, settings().getInteger("best_time"));
        // A first game beats the empty bests, so the time and level flags are set.
        assertTrue(game.game_over_panel.best_time && game.game_over_panel.best_level);
        assert_centred(game.time_counter.highlight_time_bg, game.time_counter.time_bg);
        assert_centred(game.gems_counter.collected_gems_bg, game.gems_counter.gems_bg);
        // Waits long enough for the counters to count up, for example 31 gems and 20 seconds give
        // 31/10 + 1 = 4.1 s, before checking the shown total.
        phone.run(Math.max(time, gems) / 10f + 1);
        assertEquals(String.format("%06d", gems), game.gems_counter.gems_text);

        // After going home the saved bests appear there, time as mm:ss from whole seconds.
        Play.tap(phone, Play.GAME_OVER_HOME);
        HomeScreen home = Play.screen(phone);
        assertEquals(String.format("%02d:%02d", time / 60, time % 60), home.home_panel.time_counter.time_text);
        assertEquals(String.format("%06d", gems), home.home_panel.gems_counter.gems_text);
    }

    /** A counter's highlight lies centred behind the counter, wherever the counter is put. */
    static void assert_centred(Sprite highlight, Sprite counter) {
        // Compares the centres of the two sprites on each axis, within 0.01, so a highlight of any
        // size passes as long as it is centred.
        assertEquals(counter.getX() + counter.getWidth() / 2, highlight.getX() + highlight.getWidth() / 2, 0.01);
        assertEquals(counter.getY() + counter.getHeight() / 2, highlight.getY() + highlight.getHeight() / 2, 0.01);
    }

    @Test
    public void go_after_game_over_starts_a_new_game() {
        phone = new Phone();
        GameScreen game = Play.game_over(phone);
        // GO after game over resets gems to 0 and the level to 1 and passes through get-ready into
        // play.
        Play.tap(phone, Play.GAME_OVER_GO);
        assertTrue(game.game_mode.is_get_ready);
        assertEquals(0, game.game_world.total_collected_gems);
        assertEquals(1, game.level_info.level_num);
        phone.run(4.5f);
        assertTrue(game.game_mode.is_play);
    }

    @Test
    public void bests_and_the_sound_setting_are_still_there_when_the_app_starts_again() {
        // Turns sound off, then plays about 4 seconds past the 4.5 s countdown before going home,
        // so best_time is at least 4.
        phone = new Phone();
        Play.home(phone);
        Play.tap(phone, Play.HOME_SOUND);
        Play.tap(phone, Play.HOME_GO);
        phone.run(8.5f);
        phone.back();
        Play.tap(phone, Play.PAUSE_HOME);
        int best_time = settings().getInteger("best_time");
        assertTrue(best_time >= 4);
        // Closing the phone and building a new one is a fresh start that must read the saved sound
        // setting and best time back.
        phone.close();

        phone = new Phone();
        HomeScreen home = Play.home(phone);
        assertFalse(AudioPlayer.audio_enabled);
        assertEquals(best_time, GlobalStuff.game_state.best_time);
        assertEquals(String.format("%02d:%02d", best_time / 60, best_time % 60), home.home_panel.time_counter.time_text);
    }
}
