/*
 * Builds a triangle from an angle and a side length: one vertex at the local origin, one along the
 * x axis, and one rotated by the angle. Each setter rebuilds the vertices.
 */
package org.anddev.andengine.ext.shape;

public class AlterTriangle extends TriangleShape {

	private float mAngle;
	private float mLength;
	
	public AlterTriangle(float pX, float pY) {
		super(pX, pY);
	}
	
	public void setAngle(float pAngle) {
		mAngle = pAngle;		
		updateTriangle();
	}
	
	public void setLength(float pLength) {
		mLength = pLength;		
		updateTriangle();
	}
	
	private void updateTriangle() {
		//assume x1 = 0, y1 = 0
		final float x1 = 0f;
		final float y1 = 0f;
		final float x2 = mLength;
		final float y2 = 0f;		
		
		// Angle is in radians, as Math.cos and Math.sin take it; length 10 and angle π/2 give (0,
		// 10).
		final float x3 = (float) Math.cos(mAngle) * mLength;
		final float y3 = (float) Math.sin(mAngle) * mLength;
		
		setTriangleVertext(x1, y1, x2, y2, x3, y3);
	}
	
	public float getAngle() {
		return mAngle;
	}
	
	public float getLength() {
		return mLength;
	}
	
}
