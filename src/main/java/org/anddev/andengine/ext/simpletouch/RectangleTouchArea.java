/*
 * Axis-aligned rectangle hit area whose edges count as inside; onAreaTouched always returns false,
 * so it never consumes a touch.
 */
package org.anddev.andengine.ext.simpletouch;

import org.anddev.andengine.input.touch.TouchEvent;

public class RectangleTouchArea implements ISimpleTouchArea{
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;
	
	public RectangleTouchArea(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
	}
	
	public boolean contains(float x, float y) {
		// Bounds are inclusive: with x 0 and width 10, both 0 and 10 pass.
		if(x < mX || x > mX + mWidth) {
			return false;
		}
		
		if(y < mY || y > mY + mHeight) {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent) {
		return false;
	}
}
