/*
 * Base for a libGDX game that switches screens by fully qualified class name. It creates each
 * screen by reflection on first use and reuses the cached instance afterwards. Before each switch
 * it stores the outgoing screen's class name in a static field. Ad, progress-indicator and focus
 * events are forwarded to the platform handler or to the current screen.
 */
package dravato.gdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * mestre do game
 */
public abstract class AbstractGame extends Game implements InputProcessor
{
    /**
     * Keyed by the class name passed to setScreen(String), so each name maps to one instance for
     * the game's lifetime.
     */
    protected Hashtable<String, AbstractScreen> mScreens = new Hashtable<String, AbstractScreen>();
    protected ActivityRequestHandler mRequestHandler;
    public static  String mLastScreen = null;

    protected AbstractGame(ActivityRequestHandler requestHandler)
    {
        this.mRequestHandler = requestHandler;
    }


    public void setScreen(String screenClassName)
    {
        AbstractScreen screen = null;
        try
        {
            if(mScreens.containsKey(screenClassName))
                screen = mScreens.get(screenClassName);
            else
            {
                // Create the screen by reflection from its class name, passing this game to its constructor
                Constructor constructor = Class.forName(screenClassName).getConstructor(AbstractGame.class);
                screen = (AbstractScreen) constructor.newInstance(this);

                // Keep track of all previously used screens
                mScreens.put(screenClassName, screen);
            }
        }
        catch (Exception e)
        {
            // A missing class, a missing (AbstractGame) constructor or a failing constructor
            // leaves screen null. Nothing is cached and the current screen stays as it is.
            e.printStackTrace();
        }

        if (screen != null)
        {
            Screen currentScreen = getScreen();
            // Read before setScreen(screen) replaces it, so mLastScreen names the previous screen,
            // or is null on the first switch.
            mLastScreen = currentScreen != null ? currentScreen.getClass().getName() : null;

            setScreen(screen);
        }

    }

    public void showAds(boolean show)
    {
        mRequestHandler.showAds(show);
    }

    public void showProgress(boolean show)
    {
        mRequestHandler.showProgress(show);
    }

    public ActivityRequestHandler getRequestHandler()
    {
        return mRequestHandler;
    }

    public void focusChanged(boolean inFocus)
    {
        // The cast requires every screen set on this game to be an AbstractScreen.
        AbstractScreen scr = (AbstractScreen) getScreen();
        if (scr != null)
            scr.focusChanged(inFocus);
    }
}
