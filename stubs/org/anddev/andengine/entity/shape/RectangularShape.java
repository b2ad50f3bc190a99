// Stand-in for AndEngine GLES1's RectangularShape: a Shape with width and height (base size kept), centred rotation and scale.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.collision.RectangularShapeCollisionChecker;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public abstract class RectangularShape extends Shape {
	protected float mBaseWidth, mBaseHeight;
	protected float mWidth, mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mBaseWidth = pWidth;
		this.mBaseHeight = pHeight;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
		this.setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getBaseWidth() {
		return this.mBaseWidth;
	}

	public float getBaseHeight() {
		return this.mBaseHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return RectangularShapeCollisionChecker.checkContains(this, pX, pY);
	}

	public boolean collidesWith(final IShape pOtherShape) {
		return RectangularShapeCollisionChecker.checkCollision(this, pOtherShape);
	}

	@Override
	protected void onUpdateVertexBuffer() {
	}

	@Override
	protected VertexBuffer getVertexBuffer() {
		return null;
	}

	/**
	 * Draws nothing here, unlike AndEngine's, which issues the GL draw call for the quad.
	 */
	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
	}

	/**
	 * Never culls here, whereas AndEngine's tests the shape against the camera's visible area.
	 */
	@Override
	protected boolean isCulled(final Camera pCamera) {
		return false;
	}
}
