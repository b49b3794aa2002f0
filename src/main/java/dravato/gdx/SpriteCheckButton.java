/*
 * A button that flips between a checked and an unchecked state on each completed click. It keeps
 * two sets of three images and copies the set for the current state into the parent's image
 * fields, so the parent's touch and activation logic draw the right state.
 */
package dravato.gdx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteCheckButton extends SpriteButton {
	boolean checked;
	boolean clicked;

	protected TextureRegion mUncheckedEnabledImage;
	protected TextureRegion mUncheckedPressedImage;
	protected TextureRegion mUncheckedDisabledImage;
	protected TextureRegion mCheckedEnabledImage;
	protected TextureRegion mCheckedPressedImage;
	protected TextureRegion mCheckedDisabledImage;

	public SpriteCheckButton(int id,
							 TextureRegion unchecked_enabled_image, TextureRegion unchecked_pressed_image, TextureRegion unchecked_disabled_image,
							 TextureRegion checked_enabled_image, TextureRegion checked_pressed_image, TextureRegion checked_disabled_image,
							 int sound_id) {
		super(id, unchecked_enabled_image, unchecked_pressed_image, unchecked_disabled_image, sound_id);
		mUncheckedEnabledImage = unchecked_enabled_image;
		mUncheckedPressedImage = unchecked_pressed_image;
		mUncheckedDisabledImage = unchecked_disabled_image;
		mCheckedEnabledImage = checked_enabled_image;
		mCheckedPressedImage = checked_pressed_image;
		mCheckedDisabledImage = checked_disabled_image;
	}

	/**
	 * Also shows the enabled image at once, even on an inactive button.
	 */
	public void checked() {
		checked = true;
		mEnabledImage = mCheckedEnabledImage;
		mPressedImage = mCheckedPressedImage;
		mDisabledImage = mCheckedDisabledImage;
		setRegion(mEnabledImage);
	}

	public void unchecked() {
		checked = false;
		mEnabledImage = mUncheckedEnabledImage;
		mPressedImage = mUncheckedPressedImage;
		mDisabledImage = mUncheckedDisabledImage;
		setRegion(mEnabledImage);
	}

	public boolean is_checked() {
		return checked;
	}

	@Override
	public boolean touchUp(int x, int y) {
		// Only a completed click on an active button toggles; reactivation clicks on a timed-out
		// button return false and leave the state alone.
		clicked = super.touchUp(x, y);
		if (clicked) {
			if (checked) {
				unchecked();
			} else {
				checked();
			}
		}

		return clicked;
	}
}
