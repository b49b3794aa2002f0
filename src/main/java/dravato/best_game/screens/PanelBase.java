/*
 * Base for panels that own a group of button ids within a shared button set; activation toggles
 * the visibility of those buttons.
 */
package dravato.best_game.screens;

import dravato.gdx.SimpleSpriteButtonsGroup;
import dravato.gdx.Spritable;
import dravato.gdx.SpriteButtonsGang;

abstract class PanelBase implements Spritable {

    int id;
    SimpleSpriteButtonsGroup panel_buttons_group;
    SpriteButtonsGang panel_buttons;
    PanelBase(int id, SpriteButtonsGang buttons) {
        panel_buttons_group = new SimpleSpriteButtonsGroup();
        this.id = id;
        panel_buttons = buttons;
    }
    /**
     * Shows or hides each id in the group, then resets the group.
     */
    public void activate(boolean active) {
        for(int button_id: panel_buttons_group.ids)
            panel_buttons.setVisibility(button_id, active);
        reset_buttons();
    }
    /**
     * Empty hooks for subclasses to override.
     */
    public void clicked(int button) { }
    public void touched_button(int button) {
        panel_buttons_group.clicked(button);
    }
    public void reset_buttons() {
        panel_buttons_group.reset();
    }
    public void play_sound() { }
    public void stop_sound() { }
}
