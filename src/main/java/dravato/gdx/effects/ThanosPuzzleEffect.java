/*
 * Sprite effect whose update does nothing, so it never changes the sprite.
 */
package dravato.gdx.effects;

public class ThanosPuzzleEffect extends SpriteEffectBase {
	protected void update(float dt) {
	}
}
