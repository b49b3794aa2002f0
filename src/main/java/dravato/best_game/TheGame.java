/*
 * Sets up shared state at startup and routes all input to whichever processor
 * GlobalStuff.active_input_processor holds. create computes the screen scale, loads settings,
 * builds the Assets object and opens the splash screen. The static initialize, called later,
 * finishes setup on the render thread and flags the game as ready.
 */
package dravato.best_game;

import com.badlogic.gdx.Gdx;

import dravato.best_game.services.Assets;
import dravato.gdx.AbstractGame;
import dravato.gdx.ActivityRequestHandler;

public class TheGame extends AbstractGame {

	/**
	 * The instance from the last create call, used by the static initialize; initialize must not
	 * run before create.
	 */
	private static TheGame mMe;

	public TheGame(ActivityRequestHandler requestHandler) {
		this(requestHandler, false);
	}

	public TheGame(ActivityRequestHandler requestHandler, boolean isDebug) {
		super(requestHandler);
	}

	@Override
	public void create() {
		TheGame.mMe = this;
		// Uses the activity's real display height rather than the Gdx height, so the first scale
		// counts the hidden system bar area.
		GlobalStuff.ppu_refresh(Gdx.graphics.getWidth(), mRequestHandler.getRealScreenHeight());
		//INIT SETTINGS
		GlobalStuff.settings = Gdx.app.getPreferences("settings");  
		GlobalStuff.assets = new Assets();   
		// The back key is caught so it reaches keyDown instead of closing the activity.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(this);	
		setScreen(GlobalStuff.Screens.Splash);
	}

	public static void initialize() {
		// postRunnable runs the block on the render thread before a later frame, where the GL
		// context needed by the new SpriteBatch exists.
		Gdx.app.postRunnable(new Runnable(){
			@Override
			public void run() {
				GlobalStuff.initialize();
				mMe.mRequestHandler.showProgress(false);
				// Set last, so code that checks mReadyToStart sees initialisation complete.
				GlobalStuff.mReadyToStart = true;
			}});
	}
	
	
	@Override
	public void resize(int width, int height) {
		// The scale is recomputed before super.resize, so any work done there sees the new ppux.
		GlobalStuff.ppu_refresh(width, height);
		super.resize(width, height);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		GlobalStuff.dispose();
	}

	/**
	 * Each input method forwards its arguments unchanged; active_input_processor must be set
	 * before the first event, or a NullPointerException is thrown.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return GlobalStuff.active_input_processor.keyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		return GlobalStuff.active_input_processor.keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return GlobalStuff.active_input_processor.keyTyped(character);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return GlobalStuff.active_input_processor.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return GlobalStuff.active_input_processor.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return GlobalStuff.active_input_processor.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return GlobalStuff.active_input_processor.mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return GlobalStuff.active_input_processor.scrolled(amountX, amountY);
	}

}
