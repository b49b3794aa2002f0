/*
 * Moves text horizontally from start_x toward end_x in fixed jumps. It takes one jump each time
 * step_time passes, and when total_time has passed it either wraps to start_x or settles on end_x.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class HorizontalMoveTextEffect extends TextEffectBase {
	private float start_x,end_x,total_time,x_step,step_time;
	private float step_elapsed_time,total_elapsed_time;
	private boolean loop;

	public HorizontalMoveTextEffect() {
		super();
	}

	public HorizontalMoveTextEffect(String the_text,BitmapFont the_font,float start_x,float end_x,float y,float total_time,int steps,boolean loop) {
		super(the_text,the_font);
		this.start_x = start_x;
		this.end_x = end_x;
		this.y = y;
		this.total_time = total_time;
		// The step is rounded up. For start 0, end 100 and 3 steps, 33.33 becomes 34. A leftward
		// move of -33.33 becomes -33.
		x_step = (float) Math.ceil((end_x-start_x)/steps);
		// For total_time 3 and 3 steps, each jump waits 1 time unit.
		step_time = this.total_time / steps;
		this.loop = loop;
		reset();
	}

	public void reset() {
		super.reset();
		x = start_x;
		total_elapsed_time = 0;
		step_elapsed_time = 0;
	}

	protected void update(float delta) {
		if (!is_done()) {
			total_elapsed_time += delta;
			step_elapsed_time += delta;
			if (total_elapsed_time < total_time) {
				if (step_elapsed_time >= step_time) {
					// Reset to zero rather than reduced by step_time, so any time past the
					// threshold is dropped.
					step_elapsed_time = 0;
					x += x_step;
				}
			} else {
				// After total_time, a looping effect jumps back to start_x; otherwise it finishes on
				// end_x, the last step.
				if (loop) {
					x = start_x;
					total_elapsed_time = 0;
					step_elapsed_time = 0;
				} else {
					x = end_x;
					done = true;
				}
			}
		}
	}
}
