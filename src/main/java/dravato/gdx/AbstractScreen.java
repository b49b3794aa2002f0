package dravato.gdx;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Base of every screen that AbstractGame builds by reflection from its (AbstractGame)
 * constructor. A screen is its own input processor; each screen has a gang of buttons that its
 * panels share. What a screen does not override does nothing and reports the event unhandled.
 */
public abstract class AbstractScreen implements Screen, InputProcessor
{
    protected AbstractGame mGame;
    protected SpriteButtonsGang buttons = new SpriteButtonsGang();

    public AbstractScreen(AbstractGame game)
    {
        this.mGame = game;
    }

    /**
     * Losing the window's focus pauses the screen; getting it back resumes it.
     */
    public void focusChanged(boolean inFocus)
    {
        if (inFocus)
            resume();
        else
            pause();
    }

    @Override public void show() { }
    @Override public void render(float delta) { }
    @Override public void resize(int width, int height) { }
    @Override public void pause() { }
    @Override public void resume() { }
    @Override public void hide() { }
    @Override public void dispose() { }

    @Override public boolean keyDown(int keycode) { return false; }
    @Override public boolean keyUp(int keycode) { return false; }
    @Override public boolean keyTyped(char character) { return false; }
    @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }
    @Override public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }
    @Override public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }
    @Override public boolean mouseMoved(int screenX, int screenY) { return false; }
    @Override public boolean scrolled(float amountX, float amountY) { return false; }
}
