/*
 * Detects scrolls from positions read straight off the Android MotionEvent, so distances and the
 * trigger minimum are measured in the touched view's pixels. Only the getX/getY hooks differ from
 * the base detector; both constructors pass their arguments through unchanged.
 */
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class AdvancedSurfaceScrollDetector extends AdvancedScrollDetector{

	public AdvancedSurfaceScrollDetector(final float pTriggerScrollMinimumDistance,
            final IScrollDetectorListener pScrollDetectorListener) {
		super(pTriggerScrollMinimumDistance, pScrollDetectorListener);
	}	
	
	public AdvancedSurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}	

	@Override
	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent().getX();
	}
	@Override
	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent().getY();
	}

}
