/*
 * Checks that change on a GameModeBase raises exactly one of the four mode flags for GET_READY,
 * PLAY, PAUSE and SPACESHIP_FAKAKT, and that LEVEL_TRANSITION clears all four.
 */
package dravato.best_game.services;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GameModeBaseTest {
    /**
     * An empty anonymous subclass is enough to reach the base class's change and flags.
     */
    final GameModeBase mode = new GameModeBase() { };

    boolean[] flags() {
        return new boolean[] {mode.is_get_ready, mode.is_play, mode.is_pause, mode.is_spaceship_fakakt};
    }

    @Test
    public void change_raises_only_the_flag_of_the_new_mode() {
        assertArrayEquals(new boolean[4], flags());
        mode.change(GameModeBase.GET_READY);
        assertArrayEquals(new boolean[] {true, false, false, false}, flags());
        mode.change(GameModeBase.PLAY);
        assertArrayEquals(new boolean[] {false, true, false, false}, flags());
        mode.change(GameModeBase.PAUSE);
        assertArrayEquals(new boolean[] {false, false, true, false}, flags());
        mode.change(GameModeBase.SPACESHIP_FAKAKT);
        assertArrayEquals(new boolean[] {false, false, false, true}, flags());
        // LEVEL_TRANSITION has no flag of its own, so after it all four read false.
        mode.change(GameModeBase.LEVEL_TRANSITION);
        assertArrayEquals(new boolean[4], flags());
    }
}
