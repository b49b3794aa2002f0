/*
 * Checks GameState against the real SharedPreferences named settings, wrapped as libGDX
 * Preferences; each new GameState built on them reloads what earlier instances saved.
 */
package dravato.best_game.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravato.gdx.AudioPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
    /**
     * The same SharedPreferences are used both to plant values and to read back what GameState
     * wrote.
     */
    final SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    final Preferences settings = new AndroidPreferences(shared);

    @Test
    public void load_starts_from_zero_with_sound_on_and_rewrites_another_version() {
        // With only an older version and sound_on stored, bests and session count load as zero,
        // sound is turned on, and the version is rewritten to 1.0.
        shared.edit().putString("version", "0.9").putBoolean("sound_on", true).commit();
        AudioPlayer.audio_enabled = false;
        GameState state = new GameState(settings);
        assertEquals(0, state.best_time + state.best_gems + state.best_level + state.sessions_count);
        assertFalse(state.in_progress);
        assertTrue(AudioPlayer.audio_enabled);
        assertEquals("1.0", shared.getString("version", null));
    }

    @Test
    public void end_session_keeps_the_bests_counts_sessions_and_is_read_back() {
        GameState state = new GameState(settings);
        // start_session saves in_progress at once, so a second instance sees it set.
        state.start_session();
        assertTrue(new GameState(settings).in_progress);
        // Bests are kept as maxima: gems 40 and level 3 from the first session, time 30 from 30.5
        // s truncated; last_session_level comes from the last call, 2, and each session adds one.
        state.end_session(40, 3, 12.9f);
        state.end_session(25, 2, 30.5f);
        GameState again = new GameState(settings);
        assertFalse(again.in_progress);
        assertEquals(2, again.sessions_count);
        assertEquals(30, again.best_time);
        assertEquals(40, again.best_gems);
        assertEquals(3, again.best_level);
        assertEquals(2, again.last_session_level);
    }

    @Test
    public void toggle_sound_switches_the_audio_and_saves_it() {
        GameState state = new GameState(settings);
        // Toggling turns audio off; a fresh load sets audio_enabled back to the saved false even
        // after it was forced true.
        state.toggle_sound();
        assertFalse(AudioPlayer.audio_enabled);
        // A second toggle saves sound_on as true.
        AudioPlayer.audio_enabled = true;
        new GameState(settings);
        assertFalse(AudioPlayer.audio_enabled);
        state.toggle_sound();
        assertTrue(shared.getBoolean("sound_on", false));
    }
}
