// Stand-in for AndEngine GLES1's SpriteBatch: counts the quads queued and submitted; nothing is drawn.
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public class SpriteBatch extends Entity {
	protected final ITexture mTexture;
	protected final int mCapacity;
	private int mQueuedCount;
	private int mSubmittedCount;

	public SpriteBatch(final ITexture pTexture, final int pCapacity) {
		this.mTexture = pTexture;
		this.mCapacity = pCapacity;
	}

	/**
	 * Only counts here; AndEngine writes this quad into its vertex buffer.
	 */
	public void draw(final BaseTextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mQueuedCount++;
	}

	public void submit() {
		this.mSubmittedCount = this.mQueuedCount;
		this.mQueuedCount = 0;
	}
}
