/*
 * Keeps exactly one checked button among a set of check buttons, chosen by id through refresh.
 */
package dravato.gdx;

import java.util.ArrayList;

public class SpriteRadioButtonsGroup {
	ArrayList<SpriteCheckButton> buttons = new ArrayList<SpriteCheckButton>();
	ArrayList<Integer> ids = new ArrayList<Integer>();

	public void add(SpriteCheckButton checkbox) {
		buttons.add(checkbox);
		ids.add(checkbox.mId);
	}

	public void refresh(int checked_checkbox_id) {
		// An id outside the group changes nothing, so the previous choice stays.
		if (!ids.contains(checked_checkbox_id)) {
			return;
		}
		for (SpriteCheckButton button : buttons) {
			if (button.mId == checked_checkbox_id) {
				button.checked = true;
				button.mEnabledImage = button.mCheckedEnabledImage;
				button.mPressedImage = button.mCheckedPressedImage;
				button.mDisabledImage = button.mCheckedDisabledImage;
			    button.setRegion(button.mDisabledImage);
		        // The chosen button is disabled so it can't be clicked to uncheck itself; every
		        // other button is unchecked and enabled.
		        button.setActive(false);
			} else {
				button.checked = false;
				button.mEnabledImage = button.mUncheckedEnabledImage;
				button.mPressedImage = button.mUncheckedPressedImage;
				button.mDisabledImage = button.mUncheckedDisabledImage;
			    button.setRegion(button.mEnabledImage);
		        button.setActive(true);
			}
		}
	}
}
