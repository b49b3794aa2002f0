package dravato.gdx;

import com.badlogic.gdx.audio.Music;

import java.util.ArrayList;

/**
 * Plays BackgroundMusic tracks in turn and moves on when the Music reports completion.
 */
public class Playlist implements  Music.OnCompletionListener {

    ArrayList<BackgroundMusic> tracks = new ArrayList<>();
    BackgroundMusic current_track;
    float volume = 1f;

    boolean track_finished = true;
    int current_track_index = 0;

    public void add_track(BackgroundMusic track)
    {
        tracks.add(track);
    }


    public void play(float volume)
    {
        this.volume = volume;
        play();
    }

    public void play()
    {
        if (tracks.isEmpty())
            return;

        // A play call selects the next track only once the current one has finished or was
        // stopped, and otherwise plays or resumes the current one; the index is bumped before
        // use, so with three tracks the order is 1, 2, 0.
        if (track_finished)
        {
            current_track_index ++;
            if (current_track_index >= tracks.size())
                current_track_index = 0;

            current_track = tracks.get(current_track_index);
            // Registered on each selected track so its completion triggers the next one.
            current_track.sound.setOnCompletionListener(this);
            track_finished = false;
        }

        AudioPlayer.play(current_track, volume);
    }

    public void stop()
    {
        if (current_track != null)
        {
            AudioPlayer.stop(current_track);
            track_finished = true;
        }
    }

    public void start_fadeout(float fade_speed)
    {
        if (AudioPlayer.audio_enabled && current_track != null){
            current_track.start_fadeout(fade_speed);
        }
    }

    public void update_fadeout(float px)
    {
        // A track faded to 0 is paused rather than stopped.
        if (AudioPlayer.audio_enabled && current_track != null && current_track.update_fadeout(px) == 0f)
        {
            current_track.pause();
        }
    }

    @Override
    public void onCompletion(com.badlogic.gdx.audio.Music music) {
        track_finished = true;
        play();
    }
}
