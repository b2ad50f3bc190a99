// Stand-in for AndEngine GLES1's ClickDetector: a DOWN followed soon enough by an UP is a click.
package org.anddev.andengine.input.touch.detector;

import android.os.SystemClock;

import org.anddev.andengine.input.touch.TouchEvent;

public class ClickDetector {
	private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT = 200;

	private final long mTriggerClickMaximumMilliseconds;
	private final IClickDetectorListener mClickDetectorListener;
	private long mDownTimeMilliseconds = Long.MIN_VALUE;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		this(TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT, pClickDetectorListener);
	}

	public ClickDetector(final long pTriggerClickMaximumMilliseconds, final IClickDetectorListener pClickDetectorListener) {
		this.mTriggerClickMaximumMilliseconds = pTriggerClickMaximumMilliseconds;
		this.mClickDetectorListener = pClickDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		switch(pTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				this.mDownTimeMilliseconds = SystemClock.uptimeMillis();
				return true;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				// Only an UP clicks here, timed by SystemClock when it is handled; AndEngine's
				// ClickDetector also lets a quick CANCEL click and uses the MotionEvent's down and
				// event times.
				final boolean click = pTouchEvent.isActionUp() && this.mDownTimeMilliseconds != Long.MIN_VALUE
						&& SystemClock.uptimeMillis() - this.mDownTimeMilliseconds <= this.mTriggerClickMaximumMilliseconds;
				this.mDownTimeMilliseconds = Long.MIN_VALUE;
				if(click) {
					this.mClickDetectorListener.onClick(this, pTouchEvent);
				}
				return true;
			default:
				return false;
		}
	}

	public static interface IClickDetectorListener {
		public void onClick(final ClickDetector pClickDetector, final TouchEvent pTouchEvent);
	}
}
