// Stand-in for AndEngine GLES1's ZoomCamera: a Camera whose visible size shrinks around its centre by the zoom factor.
package org.anddev.andengine.engine.camera;

public class ZoomCamera extends Camera {
	private float mZoomFactor = 1.0f;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
	}

	@Override
	public float getWidth() {
		return super.getWidth() / this.mZoomFactor;
	}

	@Override
	public float getHeight() {
		return super.getHeight() / this.mZoomFactor;
	}

	@Override
	public float getMinX() {
		return this.getCenterX() - this.getWidth() * 0.5f;
	}

	@Override
	public float getMinY() {
		return this.getCenterY() - this.getHeight() * 0.5f;
	}
}
