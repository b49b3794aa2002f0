package dravato.best_game.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import phone.Phone;

/** Where the buttons are on a 1080x1920 phone (y from the top), and the ways into each screen. */
final class Play {
    static final float[] HOME_GO = {540, 1506}, HOME_RATE = {864, 1794}, HOME_SOUND = {180, 1506}, HOME_HELP = {900, 1506};
    static final float[] PAUSE_GO = {180, 924}, PAUSE_HOME = {936, 960};
    static final float[] GAME_OVER_GO = {180, 1464}, GAME_OVER_HOME = {936, 1500};

    private Play() {
    }

    static void tap(Phone phone, float[] point) {
        phone.tap(point[0], point[1]);
    }

    @SuppressWarnings("unchecked")
    static <T extends Screen> T screen(Phone phone) {
        return (T) ((Game) phone.activity.getApplicationListener()).getScreen();
    }

    /** Waits out the splash screen. */
    static HomeScreen home(Phone phone) {
        phone.run(12.5f);
        assertEquals("HomeScreen", phone.screen());
        return screen(phone);
    }

    /** GO on the home screen, then the get-ready countdown. */
    static GameScreen play(Phone phone) {
        home(phone);
        tap(phone, HOME_GO);
        phone.run(4.5f);
        GameScreen game = screen(phone);
        assertEquals(true, game.game_mode.is_play);
        return game;
    }

    /** Plays on, the ship standing still, until a rock or bomb ends the game. */
    static GameScreen game_over(Phone phone) {
        GameScreen game = play(phone);
        for (int frame = 0; frame < 300 * Phone.FRAMES_PER_SECOND && !game.game_mode.is_spaceship_fakakt; frame++)
            phone.frame();
        assertEquals(true, game.game_mode.is_spaceship_fakakt);
        return game;
    }
}
