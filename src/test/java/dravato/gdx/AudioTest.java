/*
 * Checks the audio layer on the game's loaded sounds: volume kept between 0 and 1, fadeout by
 * speed times time, playlist track switching, and the global audio_enabled switch. A first frame
 * of a new Phone loads the assets the tests fetch.
 */
package dravato.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravato.best_game.GlobalStuff;
import dravato.best_game.services.Assets;
import phone.Phone;

/** Volume, fade and the global switch of the game's sound effects and music. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    SoundFX pop;
    BackgroundMusic music;

    @Before
    public void load() {
        // The first frame loads the game's assets, so the sounds can be fetched after it.
        new Phone().frame();
        pop = (SoundFX) GlobalStuff.assets.get_sound(Assets.Sounds.pop);
        music = (BackgroundMusic) GlobalStuff.assets.get_sound(Assets.Sounds.game_music);
    }

    @After
    public void sound_on() {
        // audio_enabled is static, so it is turned back on to keep a test that disabled it from
        // affecting the next.
        AudioPlayer.audio_enabled = true;
    }

    @Test
    public void a_sound_keeps_its_volume_between_0_and_1_and_fades_by_speed_times_time() {
        // 0.95 raised by volume_up is held at 1; a fadeout at 0.5 per second over 0.2 s then gives
        // 1 − 0.5 × 0.2 = 0.9.
        pop.play(0.95f);
        assertEquals(1, pop.volume_up(), 0);
        pop.start_fadeout(0.5f);
        assertEquals(0.9f, pop.update_fadeout(0.2f), 1e-6);
        assertFalse(pop.is_mute());
        // Lowering by 2 is held at 0, which counts as mute.
        assertEquals(0, pop.volume_down(2), 0);
        assertTrue(pop.is_mute());
    }

    @Test
    public void music_fades_from_the_volume_it_plays_at() {
        // From 0.6, a fade of 0.5 per second over 1 s leaves 0.1, and the underlying music volume
        // matches.
        music.play(0.6f);
        music.start_fadeout(0.5f);
        assertEquals(0.1f, music.update_fadeout(1), 1e-6);
        assertEquals(0.1f, music.sound.getVolume(), 1e-6);
        // volume_up(0.1) raises the fading music from 0.1 to 0.2; another second at 0.5 per second
        // takes it to mute.
        assertEquals(0.2f, music.volume_up(0.1f), 1e-6);
        music.update_fadeout(1);
        assertTrue(music.is_mute());
        music.volume_up(0.5f);
        music.mute();
        assertTrue(music.is_mute());
    }

    @Test
    public void a_playlist_plays_one_track_at_a_time_and_resumes_it_after_a_fadeout() {
        BackgroundMusic idle = (BackgroundMusic) GlobalStuff.assets.get_sound(Assets.Sounds.idle_music);
        Playlist playlist = new Playlist();
        playlist.add_track(music);
        playlist.add_track(idle);
        playlist.play(0.5f);
        // After two play calls the second track, idle, is playing and the first is not.
        playlist.play(0.5f);
        assertTrue(idle.is_playing());
        assertFalse(music.is_playing());
        playlist.start_fadeout(1);
        // A one-second fade at speed 1 stops the track; play then resumes idle rather than the
        // other track.
        playlist.update_fadeout(1);
        assertFalse(idle.is_playing());
        playlist.play(0.5f);
        assertTrue(idle.is_playing());
        assertFalse(music.is_playing());
    }

    @Test
    public void with_audio_off_nothing_plays_or_fades_but_stop_still_stops() {
        AudioPlayer.play_loop(music, 0.5f);
        assertTrue(music.is_playing());
        // Music started while audio was on keeps playing after the switch goes off.
        AudioPlayer.audio_enabled = false;
        AudioPlayer.play(pop);
        assertFalse(pop.is_playing());
        AudioPlayer.start_fadeout(music, 1);
        // With audio off the fade returns 0 and leaves the music's volume at 0.5.
        assertEquals(0, AudioPlayer.update_fadeout(music, 1), 0);
        assertEquals(0.5f, music.sound.getVolume(), 1e-6);
        // stop still stops music when audio is off, but play does not start it.
        AudioPlayer.stop(music);
        assertFalse(music.is_playing());
        AudioPlayer.play(music);
        assertFalse(music.is_playing());
    }
}
