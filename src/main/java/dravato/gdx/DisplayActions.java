/*
 * Runs DisplayAction steps one after another, optionally looping. reset() must come before start()
 * or render(), since it refills the queue from the registered actions and takes the first as
 * current. render() moves on to the next step in the same frame the current one reports done.
 */
package dravato.gdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class DisplayActions {
    ArrayList<DisplayAction> actions = new ArrayList<>();
    ArrayList<DisplayAction> actions_to_go = new ArrayList<>();
    DisplayAction current_action;
    boolean done = true;
    boolean loop;

    public DisplayActions(boolean is_to_loop) {
        this.loop = is_to_loop;
    }

    public void add(DisplayAction action) {
        actions.add(action);
    }

    public void add(DisplayAction action, Audio sound) {
        action.set_start_sound(sound);
        actions.add(action);
    }

    public void add(DisplayAction action, Audio sound, float volume) {
        action.set_start_sound(sound, volume);
        actions.add(action);
    }

    public void reset() {
        actions_to_go.clear();

        for (DisplayAction action_ : actions) {
            action_.reset();
            actions_to_go.add(action_);
        }

        done = false;
        // With no actions added, remove(0) throws IndexOutOfBoundsException, so at least one
        // action is required.
        current_action = actions_to_go.remove(0);
    }

    public void start() {
        if (current_action != null)
            current_action.start();
    }

    /**
     * Skipped steps are neither started nor rendered. Example: after reset with three actions,
     * skip_count 1 starts the second. A skip_count larger than the queue throws.
     */
    public void start(int skip_count) {
        if (skip_count > 0)
            for (int i = 0; i < skip_count; i++)
                current_action = actions_to_go.remove(0);

        start();
    }

    public void stop() {
        if (current_action != null)
            current_action.stop();

        done = true;
    }

    public boolean is_done() {
        return done;
    }

    public void render(float px, SpriteBatch batch) {
        if (!done) {
            current_action.render(px, batch);

            if (current_action.is_done()) {
                if (actions_to_go.isEmpty() == false) {
                    current_action = actions_to_go.remove(0);
                    current_action.start();
                    // The new step is drawn in this same frame, so no frame passes without a step.
                    current_action.render(px, batch);
                } else {
                    done = true;

                    if (loop) {
                        // When looping, the sequence is reset and restarted in the frame its last
                        // step ends.
                        reset();
                        start();
                    }
                }
            }
        }
    }
}
