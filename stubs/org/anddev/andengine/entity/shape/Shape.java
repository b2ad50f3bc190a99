// Stand-in for AndEngine GLES1's Shape: an entity with blend function and vertex-buffer hooks; nothing is drawn.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public abstract class Shape extends Entity implements IShape {
	protected int mSourceBlendFunction = GL10.GL_SRC_ALPHA;
	protected int mDestinationBlendFunction = GL10.GL_ONE_MINUS_SRC_ALPHA;
	protected boolean mCullingEnabled;

	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public void setCullingEnabled(final boolean pCullingEnabled) {
		this.mCullingEnabled = pCullingEnabled;
	}

	public abstract float getBaseWidth();

	public abstract float getBaseHeight();

	public void updateVertexBuffer() {
		this.onUpdateVertexBuffer();
	}

	protected abstract void onUpdateVertexBuffer();

	protected abstract VertexBuffer getVertexBuffer();

	protected abstract void drawVertices(final GL10 pGL, final Camera pCamera);

	protected abstract boolean isCulled(final Camera pCamera);

	/**
	 * Empty here, whereas AndEngine's applies the entity's colour and blend function to GL before
	 * the vertices are drawn.
	 */
	protected void onInitDraw(final GL10 pGL) {
	}

	@Override
	protected void doDraw(final GL10 pGL, final Camera pCamera) {
		this.onInitDraw(pGL);
		this.drawVertices(pGL, pCamera);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
