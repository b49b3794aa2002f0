/*
 * Effects that show a string in a BitmapFont, which can be swapped while running.
 */
package dravato.gdx.effects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public interface TextEffect {
	public void switch_text(String the_text);
	public void switch_font(BitmapFont the_font);
	public void set(String the_text,BitmapFont the_font);
	public String get_text();
	public BitmapFont get_font();
}
