// Stand-in for AndEngine GLES1's ScrollDetector: once a drag passes the trigger distance, reports each move's delta.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;

	private final float mTriggerScrollMinimumDistance;
	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mTriggered;
	private float mLastX, mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this(TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT, pScrollDetectorListener);
	}

	public ScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pScrollDetectorListener) {
		this.mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final float x = this.getX(pTouchEvent);
		final float y = this.getY(pTouchEvent);
		switch(pTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				this.mLastX = x;
				this.mLastY = y;
				this.mTriggered = false;
				return true;
			case TouchEvent.ACTION_MOVE:
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				final float dx = x - this.mLastX;
				final float dy = y - this.mLastY;
				if(this.mTriggered || Math.abs(dx) > this.mTriggerScrollMinimumDistance || Math.abs(dy) > this.mTriggerScrollMinimumDistance) {
					this.mTriggered = true;
					this.mLastX = x;
					this.mLastY = y;
					// A zero delta is not reported here, and the lines below drop the trigger on
					// UP or CANCEL; AndEngine reports every move once triggered and keeps the
					// trigger until the next DOWN.
					if(dx != 0 || dy != 0) {
						this.mScrollDetectorListener.onScroll(this, pTouchEvent, dx, dy);
					}
				}
				if(!pTouchEvent.isActionMove()) {
					this.mTriggered = false;
				}
				return true;
			default:
				return false;
		}
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	public static interface IScrollDetectorListener {
		public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY);
	}
}
