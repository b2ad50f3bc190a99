// Stand-in for AndEngine GLES1's Camera: the visible scene rectangle and the surface it is stretched to.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.input.touch.TouchEvent;

public class Camera {
	private float mMinX, mMaxX, mMinY, mMaxY;
	private int mSurfaceWidth, mSurfaceHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMaxX = pX + pWidth;
		this.mMinY = pY;
		this.mMaxY = pY + pHeight;
		this.mSurfaceWidth = (int) pWidth;
		this.mSurfaceHeight = (int) pHeight;
	}

	public float getMinX() {
		return this.mMinX;
	}

	public float getMinY() {
		return this.mMinY;
	}

	public float getWidth() {
		return this.mMaxX - this.mMinX;
	}

	public float getHeight() {
		return this.mMaxY - this.mMinY;
	}

	public float getWidthRaw() {
		return this.mMaxX - this.mMinX;
	}

	public float getHeightRaw() {
		return this.mMaxY - this.mMinY;
	}

	public float getCenterX() {
		return (this.mMinX + this.mMaxX) * 0.5f;
	}

	public float getCenterY() {
		return (this.mMinY + this.mMaxY) * 0.5f;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.offsetCenter(pCenterX - this.getCenterX(), pCenterY - this.getCenterY());
	}

	public void offsetCenter(final float pX, final float pY) {
		this.mMinX += pX;
		this.mMaxX += pX;
		this.mMinY += pY;
		this.mMaxY += pY;
	}

	public int getSurfaceWidth() {
		return this.mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return this.mSurfaceHeight;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	public void convertSurfaceToSceneTouchEvent(final TouchEvent pTouchEvent) {
		// No camera rotation is applied here, whereas AndEngine's Camera first turns the touch
		// point when the camera is rotated.
		final float x = this.getMinX() + pTouchEvent.getX() / this.mSurfaceWidth * this.getWidth();
		final float y = this.getMinY() + pTouchEvent.getY() / this.mSurfaceHeight * this.getHeight();
		pTouchEvent.set(x, y);
	}

	public void convertSceneToCameraSceneTouchEvent(final TouchEvent pTouchEvent) {
		final float x = (pTouchEvent.getX() - this.getMinX()) / this.getWidth() * this.getWidthRaw();
		final float y = (pTouchEvent.getY() - this.getMinY()) / this.getHeight() * this.getHeightRaw();
		pTouchEvent.set(x, y);
	}

	public void convertCameraSceneToSceneTouchEvent(final TouchEvent pTouchEvent) {
		final float x = this.getMinX() + pTouchEvent.getX() / this.getWidthRaw() * this.getWidth();
		final float y = this.getMinY() + pTouchEvent.getY() / this.getHeightRaw() * this.getHeight();
		pTouchEvent.set(x, y);
	}
}
