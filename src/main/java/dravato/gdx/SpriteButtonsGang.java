/*
 * Holds a list of buttons addressed by mId and passes frame rendering and touch events to them.
 * Buttons see touch events in the order they were added, and the first one that consumes an event
 * stops the loop and its id is returned. A finished click is also stored until getClickId reads
 * and clears it, so the caller can poll it after touchUp. Methods taking an id act on the first
 * button with that id and do nothing for an unknown id.
 */
package dravato.gdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import dravato.gdx.effects.BlinkEffect;

public class SpriteButtonsGang {
    protected ArrayList<SpriteButton> mButtons;
    protected int mClickedId;

    public SpriteButtonsGang() {
        mButtons = new ArrayList<SpriteButton>();
        // -1 means no click is waiting.
        mClickedId = -1;
    }

    public void changeTextures(int id, TextureRegion enabled_image, TextureRegion pressed_image, TextureRegion disabled_image) {
		for (SpriteButton button : mButtons) {
            if (button.mId == id) {
				button.changeTextures(enabled_image, pressed_image, disabled_image);
				break;
            }
        }
    }
    
    /**
     * Returns null when no button has the id.
     */
    public SpriteButton get(int id) {
		for (SpriteButton button : mButtons) {
            if (button.mId == id) {
				return button;
            }
        }
		return null;
    }
    
    public void addButton(SpriteButton button) {
        mButtons.add(button);
    }

    public void start_blink(int id, BlinkEffect fx) {
		for (SpriteButton button : mButtons) {
            if (button.mId == id) {
                button.start_blink(fx);
				break;
            }
        }
    }
    
    public void stop_blink(int id) {
		for (SpriteButton button : mButtons) {
            if (button.mId == id) {
                button.stop_blink();
				break;
            }
        }
    }
    
    /**
     * Returns a stored click once; later calls give -1 until another click.
     */
    public int getClickId() {
        int id = mClickedId;
        mClickedId = -1;
        return id;
    }

    public void setVisibility(int id, boolean visibility) {
        for (SpriteButton button : mButtons) {
            if (button.mId == id) {
                button.setVisibility(visibility);
                break;
            }
        }
    }

    /**
     * Shows or hides every button; showing also makes each one active, as
     * SpriteButton.setVisibility does.
     */
    public void setVisibility(boolean visibility) {
        for (SpriteButton button : mButtons) {
            button.setVisibility(visibility);
        }
    }

    public void setActive(int id, boolean active) {
        for (SpriteButton button : mButtons) {
            if (button.mId == id) {
                button.setActive(active);
                break;
            }
        }
    }

    /**
     * An unknown id reads as inactive.
     */
    public boolean isActive(int id) {
        for (SpriteButton button : mButtons) {
            if (button.mId == id) {
                return button.isActive();
            }
        }
        
        return false;
    }
    
    public void setActive(boolean active) {
        for (SpriteButton button : mButtons) {
            button.setActive(active);
        }
    }

    public void setClickSound(int id, int sound_id) {
        for (SpriteButton button : mButtons) {
            if (button.mId == id) {
                button.setClickSound(sound_id);
                break;
            }
        }
    }

	public void render(float elapsed_time, SpriteBatch spritebatch) {
        for (SpriteButton button : mButtons) {
            button.render(elapsed_time, spritebatch);
        }
	}

    /**
     * Buttons after the one that consumes the press are not called and keep their old pressed
     * state.
     */
    public int touchDown(int x, int y) {
        for (SpriteButton button : mButtons) {
            if (button.touchDown(x, y)) {
                return button.mId;
            }
        }

        return -1;
    }

    /**
     * When no button completes a click, the id stored earlier is returned again until getClickId
     * clears it.
     */
    public int touchUp(int x, int y) {
        for (SpriteButton button : mButtons) {
            if (button.touchUp(x, y)) {
                mClickedId = button.mId;
                break;
            }
        }

        return mClickedId;
    }

    public int touchDragged(int x, int y) {
        for (SpriteButton button : mButtons) {
            if (button.touchDragged(x, y)) {
                return button.mId;
            }
        }

        return -1;
    }
}
