/*
 * Holds the current mode as a string and mirrors it into four boolean flags. change() recomputes
 * all four together, so callers test a flag instead of comparing strings.
 */
package dravato.best_game.services;

public abstract class GameModeBase
{
    public static final String GET_READY = "get_ready";
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    public static final String SPACESHIP_FAKAKT = "spaceship_fakakt";
    /**
     * LEVEL_TRANSITION has no flag of its own, so changing to it clears all four.
     */
    public static final String LEVEL_TRANSITION = "level_transition";

    public boolean is_get_ready;
    public boolean is_play;
    public boolean is_pause;
    public boolean is_spaceship_fakakt;

    protected String current_mode = "que?";

    public void change( String to_mode )
    {
        this.current_mode = to_mode;

        is_get_ready = ( current_mode.equals( GET_READY ) );
        is_play = ( current_mode.equals( PLAY ) );
        is_pause = ( current_mode.equals( PAUSE ) );
        is_spaceship_fakakt = ( current_mode.equals( SPACESHIP_FAKAKT ) );
    }
}
