/*
 * A sprite that acts as a touch button: it swaps between enabled, pressed and disabled texture
 * regions, plays click sounds and records a completed click. Touch input runs touchDown, then any
 * touchDragged, then touchUp, and a press begun on an active, shown button becomes a click on
 * touchUp. render advances the optional timeout, draws the button and clears the click flag, so a
 * click is visible only until the next render. The position and size setters keep mBounds, the hit
 * rectangle, in step with the sprite.
 */
package dravato.gdx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import dravato.best_game.GlobalStuff;
import dravato.gdx.effects.BlinkEffect;

public class SpriteButton extends Sprite {
	/**
	 * Seconds allowed between clicks that reactivate a timed-out button; a longer gap restarts the
	 * count.
	 */
	static final float MIN_INTERVAL_BETWEEN_ACTIVATION_CLICKS = 2.0f;
	
	/**
	 * -1 means draw with the sprite's own colour; any other value is passed to draw as an alpha
	 * modulation.
	 */
	public float alpha = -1;
	/**
	 * Alpha saved by set_fade and restored by unset_fade.
	 */
	float original_alpha = -1;
	/**
	 * Alpha used while inactive; -1 leaves alpha at -1, and update_single_image sets it to 0.25.
	 */
	float disabled_alpha = -1;
	
	protected TextureRegion mEnabledImage;
	protected TextureRegion mPressedImage;
	protected TextureRegion mDisabledImage;
	/**
	 * Created only by setPosition, setSize, setX or setY, so one of them must run before any touch
	 * method, since each one reads it.
	 */
	protected Rectangle mBounds;
	protected Audio mClickSound;
	protected Audio mDisabledClickSound;
	public int mId;
	public boolean mShow;
	public boolean mActive;
	Spritable background_image;
	protected boolean mPressed;
	/**
	 * Seconds an active button stays active before render disables it; zero or less turns the
	 * timeout off.
	 */
	protected float active_timeout = -1;
	protected float elapsed_time_since_activation;
	protected float elapsed_time_since_last_click;
	protected int activation_click_count;
	protected int num_clicks_to_activate;
	
	boolean in_bounds_touch;
	protected boolean mClicked;

	BlinkEffect blink_fx;
	
	/**
	 * Leaves the texture regions and the disabled sound null, and mShow and mActive false.
	 */
	public SpriteButton(int id, int sound_id) {
		super();
		mId = id;
		// A sound id of -1 means no click sound.
		mClickSound = (sound_id != -1) ? GlobalStuff.assets.get_sound(sound_id) : null;
	}

	public SpriteButton(int id, TextureRegion enabled_image, TextureRegion pressed_image, TextureRegion disabled_image, int sound_id) {
		this(id, enabled_image, pressed_image, disabled_image, sound_id, -1);
	}
		
	public SpriteButton(int id, TextureRegion enabled_image, TextureRegion pressed_image, TextureRegion disabled_image, int sound_id, int disabled_sound_id) {
		super(enabled_image);
		mId = id;
		mEnabledImage = enabled_image;
		mPressedImage = pressed_image;
		mDisabledImage = disabled_image;
		mClickSound = (sound_id != -1) ? GlobalStuff.assets.get_sound(sound_id) : null;
		mDisabledClickSound = (disabled_sound_id != -1) ? GlobalStuff.assets.get_sound(disabled_sound_id) : null;
		mShow = true;
		mActive = true;
	}
	
	/**
	 * Uses the sprite itself, as a TextureRegion, for all three states, so the states differ only
	 * by alpha: an inactive button draws at 0.25.
	 */
	public void update_single_image() {
		disabled_alpha = 0.25f;
		mEnabledImage = mPressedImage = mDisabledImage = this;
		mShow = true;
		mActive = true;
	}
	
	public void set_background_image(Spritable image) {
		background_image = image;
	}
	
	/**
	 * The effect gets this sprite as its image and is restarted; while it is set, render draws
	 * only through the effect.
	 */
	public void start_blink(BlinkEffect fx) {
		blink_fx = fx;
		blink_fx.set_image(this);
		blink_fx.reset();
		blink_fx.start();
	}
	
	public void stop_blink() {
		blink_fx = null;
	}
	
	@Override
	public void setPosition(float x, float y) {
		mBounds = new Rectangle(x, y, getWidth(), getHeight());
		super.setPosition(x, y);
		// Positioning also makes the button shown and active.
		setVisibility(true);
	}

	@Override
	public void setSize(float width, float height) {
		mBounds = new Rectangle(getX(), getY(), width, height);
		super.setSize(width, height);
	}

	@Override
	public void setX(float x) {
		mBounds = new Rectangle(x, getY(), getWidth(), getHeight());
		super.setX(x);
	}

	@Override
	public void setY(float y) {
		mBounds = new Rectangle(getX(), y, getWidth(), getHeight());
		super.setY(y);
	}

	public void changeTextures(TextureRegion enabled_image, TextureRegion pressed_image, TextureRegion disabled_image) {
		mEnabledImage = enabled_image;
		mPressedImage = pressed_image;
		mDisabledImage = disabled_image;
		
        // Shows the disabled image only for an inactive button that has one; otherwise the enabled
        // image.
        setRegion((!mActive && disabled_image != null) ? disabled_image : enabled_image);
	}
	
	public void setClickSound(int sound_id) {
		mClickSound = GlobalStuff.assets.get_sound(sound_id);
	}

	public void setActive(boolean active) {
		// Returns early when nothing changes, so repeated calls keep the current region and alpha.
		if (mActive == active)
			return;
		
		mActive = active;

		// Falls back to the enabled image when no disabled image exists.
		TextureRegion disabled = mDisabledImage != null ? mDisabledImage : mEnabledImage;
		setRegion(mActive ? mEnabledImage : disabled);
		
		// Example: after update_single_image, setActive(false) sets alpha to 0.25 and
		// setActive(true) returns it to -1.
		if (!mActive && disabled_alpha != -1)
			alpha = disabled_alpha;
		else 
			alpha = -1;
	}

	public boolean isActive() {
		return mActive;
	}
	
	public void setVisibility(boolean show) {
		mShow = show;
		// Hiding also disables touch, and showing re-enables the button even after
		// setActive(false), without its disabled alpha and with a fresh timeout.
		if (mShow && !mActive) {
			// Only the disabled alpha is cleared; any other alpha, such as one from set_fade, is
			// kept.
			if (alpha == disabled_alpha)
				alpha = -1;
			elapsed_time_since_activation = 0;
		}
		mActive = mShow;
		if (show) {
			setRegion(mEnabledImage);
		}
	}

	/**
	 * Example: timedout_button(10, 3) makes render disable the button after 10 active seconds;
	 * three clicks in a row then enable it again.
	 */
	public void timedout_button(float _active_timeout, int number_of_clicks) {
		active_timeout = _active_timeout;
		num_clicks_to_activate = number_of_clicks;
	}
	
	public void render(float elapsed_time, SpriteBatch spritebatch) {
		// While active the time since activation grows; while inactive the time since the last
		// click grows, which touchUp compares with MIN_INTERVAL_BETWEEN_ACTIVATION_CLICKS.
		if (active_timeout > 0) {
			if (mActive) {
				elapsed_time_since_activation += elapsed_time;

				if (elapsed_time_since_activation >= active_timeout) {
					setActive(false);
					activation_click_count = 0;
					elapsed_time_since_last_click = 0;
				}
			} else {
				elapsed_time_since_last_click += elapsed_time;
			}
		}
		// Cleared each frame, so mClicked holds a click from touchUp only until this render.
		mClicked = false;

		if (mShow) {
			// With a blink effect only the effect draws; the background image and the sprite are
			// skipped.
			if (blink_fx != null) {
				blink_fx.render(elapsed_time, spritebatch);
			} else {
				if (background_image != null)
					background_image.render(elapsed_time);

				if (alpha == -1)
					draw(spritebatch);
				else
					draw(spritebatch, alpha);
			}
		}
	}

    public boolean touchDown(int x, int y) {
        mPressed = false;
        in_bounds_touch = mBounds.contains(x, y);
        
        // Only an active, shown button hit by the touch consumes it; every other case returns
        // false.
        if (mActive) {
        	if (mShow && in_bounds_touch) {
	            mPressed = true;
	            setRegion(mPressedImage);
	            if (mClickSound != null)
	            	AudioPlayer.play(mClickSound);
	
	            return true;
        	}
        } else {
        	
    		// An inactive button never consumes the touch, but with a timeout it remembers the
    		// press so touchUp can count it toward reactivation.
    		if (in_bounds_touch) {
    			if (active_timeout > 0)
    				mPressed = true;
    			if (mDisabledClickSound != null && mBounds.contains(x, y))
    				AudioPlayer.play(mDisabledClickSound);
    		}
        }
        return false;
    }

    public boolean touchUp(int x, int y) {
    	// Only a press begun in touchDown or touchDragged can finish; touchUp does not test the
    	// bounds itself.
    	if (mPressed) {
	    	if (mActive) {
	            mPressed = false;
	            setRegion(mEnabledImage);
	            mClicked = true;
	            return true;
	    	} else if (active_timeout > 0){ 
				// a timed-out button is reactivated after num_clicks_to_activate clicks in a row;
	    		// a pause longer than MIN_INTERVAL_BETWEEN_ACTIVATION_CLICKS seconds between
	    		// clicks resets the counter
	    		if (elapsed_time_since_last_click > MIN_INTERVAL_BETWEEN_ACTIVATION_CLICKS) {
	    			activation_click_count = 0;
	    		}
	    		elapsed_time_since_last_click = 0;
	    		activation_click_count++;
	    		// Example: with three clicks needed, clicks at 0.5, 1.0 and 1.5 seconds reach a
	    		// count of 3 and enable the button; a 3 second pause before the third restarts the
	    		// count at 1.
	    		if (activation_click_count >= num_clicks_to_activate) {
	    			elapsed_time_since_activation = elapsed_time_since_last_click = 0;
	    			setActive(true);
	    		}
	    	}
    	}

        // A click counted toward reactivation still returns false, so callers never see it as a
        // click.
        return false;
    }

    public boolean touchDragged(int x, int y) {
        if (mPressed) {
        	// Dragging out of the bounds cancels the press and restores the resting image, but the
        	// touch stays consumed.
        	if (!mBounds.contains(x, y)) {
	            mPressed = false;
	            setRegion(mActive || mDisabledImage == null ? mEnabledImage : mDisabledImage);
        	}
            
            return true;
        }

        // Dragging into an active, shown button starts a press just as touchDown would, sound
        // included.
        if (mActive && mShow && mBounds.contains(x, y)) {
            mPressed = true;
            setRegion(mPressedImage);
            if (mClickSound != null)
            	AudioPlayer.play(mClickSound);

            return true;
        }

        return false;
    }
    
    /**
     * Must pair with unset_fade; a second set_fade first overwrites the saved alpha with 0.25.
     */
    void set_fade() {
    	original_alpha = alpha;
    	alpha = 0.25f;
    }

    void unset_fade() {
    	alpha = original_alpha;
    }
}
