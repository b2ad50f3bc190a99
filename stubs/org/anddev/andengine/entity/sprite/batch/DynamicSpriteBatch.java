// Stand-in for AndEngine GLES1's DynamicSpriteBatch: a SpriteBatch its subclass refills before each draw.
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.opengl.texture.ITexture;

public abstract class DynamicSpriteBatch extends SpriteBatch {
	public DynamicSpriteBatch(final ITexture pTexture, final int pCapacity) {
		super(pTexture, pCapacity);
	}

	protected abstract boolean onUpdateSpriteBatch();

	public void draw(final BaseSprite pBaseSprite) {
		this.draw(pBaseSprite.getTextureRegion(), pBaseSprite.getX(), pBaseSprite.getY(), pBaseSprite.getWidth(), pBaseSprite.getHeight());
	}
}
