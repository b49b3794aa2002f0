/*
 * Something drawn each frame from the elapsed px; PopupPanel implements it.
 */
package dravato.gdx;

public interface Spritable {
    public void render(float px);
}
