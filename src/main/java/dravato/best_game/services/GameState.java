/*
 * Keeps best time, gems and level, the session count, the last level and an in-progress flag in
 * libGDX Preferences. The constructor reads them back, and the session and reset methods write
 * them. The sound on/off setting is also persisted here but lives in the static
 * AudioPlayer.audio_enabled, so construction and toggle_sound() change global audio state. Puts
 * stay buffered until flush(), and each method that writes ends with one.
 */
package dravato.best_game.services;

import com.badlogic.gdx.Preferences;

import dravato.gdx.AudioPlayer;

public class GameState
{
    public int best_gems;
    public int best_level;
    public int best_time;
    public boolean in_progress;
    public int sessions_count;
    public int last_session_level;

    /**
     * Keys in the Preferences store. Renaming one makes load() fall back to its default for data
     * saved earlier.
     */
    final String VERSION = "version";
    final String IN_PROGRESS = "in_progress";
    final String BEST_GEMS = "best_gems";
    final String BEST_LEVEL = "best_level";
    final String BEST_TIME = "best_time";
    final String SESSIONS_HISTORY = "sessions_history";
    final String SESSIONS_COUNT = "sessions_count";
    final String LAST_SESSION_LEVEL = "last_session_level";
    final String SOUND_ON = "sound_on";

    Preferences my_settings;


    public GameState( Preferences game_status )
    {
        my_settings = game_status;
        load();
    }


    /**
     * Zeroes the scores and counters and writes them. The in_progress flag and the sound setting
     * are left as they are.
     */
    public void test_reset()
    {
        best_gems = 0;
        best_level = 0;
        best_time = 0;
        last_session_level = 0;
        sessions_count = 0;

        my_settings.putInteger( SESSIONS_COUNT, sessions_count );
        my_settings.putInteger( LAST_SESSION_LEVEL, last_session_level );
        my_settings.putInteger( BEST_TIME, best_time );
        my_settings.putInteger( BEST_GEMS, best_gems );
        my_settings.putInteger( BEST_LEVEL, best_level );
        my_settings.flush();
    }

    /**
     * Any stored version other than "1.0" is overwritten with "1.0", and no values are converted.
     * Missing keys default to 0, to false for in_progress, and to sound on.
     */
    private void load()
    {
        String vers = my_settings.getString( VERSION, "1.0" );

        if( !vers.equals( "1.0" )  )
        {
            my_settings.putString( VERSION, "1.0");
            my_settings.flush();
        }

        in_progress = my_settings.getBoolean( IN_PROGRESS, false );

        best_time = my_settings.getInteger( BEST_TIME, 0 );
        best_gems = my_settings.getInteger( BEST_GEMS, 0 );
        best_level = my_settings.getInteger( BEST_LEVEL, 0 );
        sessions_count = my_settings.getInteger( SESSIONS_COUNT, 0 );
        last_session_level = my_settings.getInteger( LAST_SESSION_LEVEL, 0 );

        AudioPlayer.audio_enabled = my_settings.getBoolean( SOUND_ON, true );

    }

    /**
     * Writes only the three best values, then flushes. It also commits anything other methods put
     * without flushing, as end_session relies on.
     */
    public void save()
    {
        my_settings.putInteger( BEST_TIME, best_time );
        my_settings.putInteger( BEST_GEMS, best_gems );
        my_settings.putInteger( BEST_LEVEL, best_level );
        my_settings.flush();
    }

    public void toggle_sound()
    {
        AudioPlayer.audio_enabled = !AudioPlayer.audio_enabled;
        my_settings.putBoolean( SOUND_ON, AudioPlayer.audio_enabled );
        my_settings.flush();
    }

    public void start_session()
    {
        in_progress = true;
        my_settings.putBoolean( IN_PROGRESS, true );
        my_settings.flush();
    }

    /**
     * The final save() flush also commits the IN_PROGRESS, SESSIONS_COUNT and LAST_SESSION_LEVEL
     * puts. The best values only ever rise, but last_session_level is replaced even by a lower
     * level.
     */
    public void end_session( int session_best_gems, int session_best_level, float session_time )
    {
        in_progress = false;
        my_settings.putBoolean( IN_PROGRESS, false );

        sessions_count++;
        my_settings.putInteger( SESSIONS_COUNT, sessions_count );

        // The comparison uses the float, then truncates: with best_time 120, a session_time of
        // 130.7 stores 130.
        if( session_time > best_time )
            best_time = ( int ) session_time;

        if( session_best_gems > best_gems )
            best_gems = session_best_gems;

        last_session_level = session_best_level;
        if( last_session_level > best_level )
            best_level = last_session_level;

        my_settings.putInteger( LAST_SESSION_LEVEL, last_session_level );
        save();
    }
}
