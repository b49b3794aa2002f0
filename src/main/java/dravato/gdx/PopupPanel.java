/*
 * Base for a modal panel drawn over the screen. show() makes it the global input processor and
 * builds an optional tinted full-screen blocker. render() draws the blocker, the background,
 * subclass extras and the buttons, then publishes which button was clicked. Touch y values are
 * flipped before they reach the button group. The back key is latched on key up and reported by
 * the next render. panel_bg is drawn without a null check, so a subclass must set it first.
 */
package dravato.gdx;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import dravato.best_game.GlobalStuff;

public abstract class PopupPanel implements InputProcessor,  Spritable {

    Sprite full_screen_block_bg;
    /**
     * Rewritten on every render, from back_was_clicked or buttons.getClickId(); it is -1 only
     * until the first render.
     */
    public int clicked_panel_button = -1;
    Sprite panel_bg;

    SpriteButtonsGang buttons = new SpriteButtonsGang();

    boolean back_was_clicked;
    protected PopupPanel () {}

    public void show()
    {
        GlobalStuff.active_input_processor = this;

        Color block_color = get_full_screen_block_color();
        // The blocker of the previous show is freed.
        if (full_screen_block_bg != null)
            full_screen_block_bg.getTexture().dispose();
        full_screen_block_bg = null;
        if (block_color != null)
        {
            // The blocker is sized to the screen dimensions read from GlobalStuff when show()
            // runs.
            Pixmap pixmap = new Pixmap((int) GlobalStuff.screen_width, (int) GlobalStuff.screen_height, Pixmap.Format.RGBA8888);
            pixmap.setColor(block_color);
            pixmap.fillRectangle(0, 0, (int) GlobalStuff.screen_width, (int) GlobalStuff.screen_height);
            full_screen_block_bg = new Sprite(new Texture(pixmap));
            pixmap.dispose();
        }
    }

    protected abstract Color get_full_screen_block_color();
    protected void render_stuff_before_buttons(float px) { }
    protected void render_stuff_after_buttons(float px) { }

    @Override
    public void render(float px) {
        if (full_screen_block_bg != null)
            full_screen_block_bg.draw(GlobalStuff.current_sprite_batch);

        panel_bg.draw(GlobalStuff.current_sprite_batch);
        render_stuff_before_buttons(px);
        buttons.render(px, GlobalStuff.current_sprite_batch);
        render_stuff_after_buttons(px);

        // The back key reports DEVICE_BACK_ID for exactly one frame, since the flag is cleared right after.
        clicked_panel_button = back_was_clicked ? GlobalStuff.Buttons.DEVICE_BACK_ID : buttons.getClickId();
        back_was_clicked = false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        // Only the back key is acted on. Every input method returns false, leaving each event
        // unconsumed.
        if (keycode == Input.Keys.BACK) {
            back_was_clicked = true;
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Screen y grows downward, so subtracting it from screen_height gives a y-up value.
        // Example: on a 1280-high screen, a touch at y=1000 becomes 280.
        buttons.touchDown(x, (int) (GlobalStuff.screen_height-y));
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        buttons.touchUp(x, (int) (GlobalStuff.screen_height-y));
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        buttons.touchDragged(x, (int) (GlobalStuff.screen_height-y));
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
