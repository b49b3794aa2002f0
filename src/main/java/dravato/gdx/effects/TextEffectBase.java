/*
 * Base for effects that draw a string with a BitmapFont at the position x, y. Subclasses move that
 * position, and draw passes it to BitmapFont.draw.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class TextEffectBase extends EffectBase implements TextEffect {
	protected BitmapFont the_font;
	protected String the_text;
	protected float x,y;

	protected TextEffectBase() {
		super();
	}

	/**
	 * Only stores the text and font. The position stays at 0,0 until a subclass sets it.
	 */
	public TextEffectBase(String the_text,BitmapFont the_font) {
		super();
		set(the_text,the_font);
	}

	public void switch_text(String the_text) {
		this.the_text = the_text;
	}

	public void switch_font(BitmapFont the_font) {
		this.the_font = the_font;
	}

	public void set(String the_text,BitmapFont the_font) {
		this.the_text = the_text;
		this.the_font = the_font;
	}

	public String get_text() {
		return the_text;
	}

	public BitmapFont get_font() {
		return the_font;
	}

	protected void draw(SpriteBatch the_batch) {
		// Requires both font and text to be set before drawing.
		the_font.draw(the_batch,the_text,x,y);
	}
}
