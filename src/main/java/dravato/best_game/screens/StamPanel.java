/*
 * Panel contract: drawable, plus button touch, button reset and activation.
 */
package dravato.best_game.screens;

import dravato.gdx.Spritable;

interface StamPanel extends Spritable {
    public void touched_button(int button);
    public void reset_buttons();
    public void activate(boolean active);
}
