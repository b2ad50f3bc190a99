package org.anddev.andengine.ext;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewConfiguration;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Touch状态管理器 <br>
 * 拆分出来的事件有：click event, longclick event
 */
public class TouchState {

	private static final String TAG = "TouchState";

	private Scene.ITouchArea mTouchArea;
	private Handler mHandler;

	/*
	 * Time the user has to hold down the touch for it to become a long press.
	 */
	public static long LongPressTimeout = 1000L;
	/* Time the user has to hold down the touch for it to become a tap. */
	public static int TapTimeout = ViewConfiguration.getTapTimeout();

	private int mPrivateFlags = 0;
	private static int index = 1;

	/**
	 * index starts at 1 and each shift runs in declaration order, so PREPRESSED is 2 and PRESSED
	 * is 4. index must stay declared above these constants.
	 */
	private static final int PREPRESSED = index <<= 1;
	private static final int PRESSED = index <<= 1;

	private OnClickListener mOnClickListener;
	private OnLongClickListener mOnlongclClickListener;

	private PerformClick mPerformClick = null;
	private UnsetPressedState mUnsetPressedState = null;
	private CheckForLongPress mPendingCheckForLongPress;// can be reusable
	private PerformLongClick mPerformLongCick = null;
	private CheckForTap mPendingCheckForTap = null;// can be reusable

	private TouchStateListener mListener;

	private boolean mHasPerformedLongPress;

	/**
	 * Static, so it is shared by all instances. When set, click, long-click and state callbacks
	 * are re-posted through it instead of running directly on the handler.
	 */
	public static RunnableDispatcher mRunnableDispatcher;

	public interface OnClickListener {
		public void onClick();
	}

	public interface OnLongClickListener {
		public void onLongClick();
	}

	public interface TouchStateListener {
		public void stateChanged(TouchState pTouchState);
	}

	/*
	 * 
	 * @param pTouchArea必须要有一个大小scene是不可以。
	 */
	public TouchState(final Scene.ITouchArea pTouchArea) {
		if (pTouchArea == null) {
			throw new RuntimeException("touchArea cannot be NULL!");
		}
		mTouchArea = pTouchArea;
		// The handler is bound to the main looper, so every timer and notification runs there,
		// whatever thread delivers touch events.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	public void setOnlongclClickListener(final OnLongClickListener pOnlongclClickListener) {
		this.mOnlongclClickListener = pOnlongclClickListener;
	}

	public void setTouchStateLisener(final TouchStateListener pListener) {
		mListener = pListener;
	}

	/**
	 * 这里始终返回true
	 */
	public boolean onTouchEvent(final TouchEvent event) {
		AndLog.d(TAG, "on touch event.action=" + event.getAction());
		if (mHandler == null) {
			mHandler = new Handler();
		}

		final float x = event.getX();
		final float y = event.getY();

		final int action = event.getAction();

		switch (action) {
		case TouchEvent.ACTION_DOWN:
			if (mPendingCheckForTap == null) {
				mPendingCheckForTap = new CheckForTap();
			}
			// A down only marks PREPRESSED; PRESSED is set when CheckForTap runs after TapTimeout.
			mPrivateFlags |= PREPRESSED;
			mHasPerformedLongPress = false;
			mHandler.postDelayed(mPendingCheckForTap, TapTimeout);
			break;
		case TouchEvent.ACTION_CANCEL:
			// The long-press timer is removed along with the pressed state.
			removeLongPressCallback();
			mPrivateFlags &= ~PRESSED;
			refreshDrawableState();
			removeTapCallback();
			break;
		case TouchEvent.ACTION_UP:
			final boolean prepressed = (mPrivateFlags & PREPRESSED) != 0;
			/* If the TouchState is pressed or was prepressed... */
			if ((mPrivateFlags & PRESSED) != 0 || prepressed) {
				AndLog.d(TAG, "pressed when action up!");
				if (mUnsetPressedState == null) {
					mUnsetPressedState = new UnsetPressedState();
				}
				// The touch was released before the tap timer fired. PRESSED is set so the
				// listener sees a press, and the unset is posted after that notification so it
				// runs second.
				if (prepressed) {
					// fixme 为什么会到这里？这只能说明点击速度太快
					/* The button is being released before we actually showed it as pressed. */
					mPrivateFlags |= PRESSED;// pretend to be pressed: see the refreshDrawableState() below.
					refreshDrawableState(); // 要post()到UI线程去
					/* Schedule a pressed feedback to be shown. */
					mHandler.post(mUnsetPressedState);
				} else {
					// The button is being released and we are allowed to show release state.
					if (!mHandler.post(mUnsetPressedState)) {
						// post() returns false when the looper is exiting; the unset then runs
						// immediately.
						mUnsetPressedState.run();
					}
				}

				removeTapCallback();
				/* If we across longclick's time,we should should not do click's work. */
				if (!mHasPerformedLongPress) {
					// If a long click was already performed, the click is skipped for this
					// gesture.
					removeLongPressCallback();

					/* Notify out click listener directly if we have handled tap and not handled long click. */
					if (mOnClickListener != null) {
						AndLog.d(TAG, "perform click!");
						if (mPerformClick == null) {
							mPerformClick = new PerformClick();
						}
						mHandler.post(mPerformClick);
					}
				}
			}
			break;
		case TouchEvent.ACTION_MOVE:
			// Leaving the area clears both PREPRESSED and PRESSED, so the following up produces no
			// click.
			if (!mTouchArea.contains(x, y)) {
				AndLog.d(TAG, "move out of the touch area.x=" + x + ",y=" + y);

				removeTapCallback();
				// when longclick and out of the dragging area
				if ((mPrivateFlags & PRESSED) != 0) {
					removeLongPressCallback();

					/* Need to switch from pressed to not pressed. */
					mPrivateFlags &= ~PRESSED;
					refreshDrawableState();
				}

			}
			break;
		}

		// Always reports the event as handled.
		return true;
	}

	private void postCheckForLongClick(final int delayOffset) {
		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress == null) {
			mPendingCheckForLongPress = new CheckForLongPress();
		}
		// The delay is counted from the end of the tap delay, so the long press fires
		// LongPressTimeout after the down. Example: a TapTimeout of 100 with the default 1000
		// gives a delay of 900.
		mHandler.postDelayed(mPendingCheckForLongPress, LongPressTimeout - delayOffset);
	}

	/**
	 * Sets the pressed state and notifies the state listener.
	 * 
	 * @param pressed
	 *            Whether current touch state is pressed or released.
	 */
	public void setPressed(final boolean pressed) {
		// Does not cancel pending tap or long-press timers.
		if (pressed) {
			mPrivateFlags |= PRESSED;
		} else {
			mPrivateFlags &= ~PRESSED;
		}
		refreshDrawableState();
	}

	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}

	/**
	 * Remove the tap detection timer.
	 */
	private void removeTapCallback() {
		if (mPendingCheckForTap != null) {
			mPrivateFlags &= ~PREPRESSED;
			// Removes every pending post of this reused runnable.
			mHandler.removeCallbacks(mPendingCheckForTap);
		}
	}

	private void refreshDrawableState() {
		AndLog.d(TAG, "Touch state changed.pressed=" + isPressed());
		if (mListener != null) {
			// The listener runs later and reads isPressed() at that time, not at the time of the
			// change.
			mHandler.post(mFireStateChanged);
		}
	}

	private Runnable mFireStateChanged = new Runnable() {
		@Override
		public void run() {
			if (mListener != null) {
				AndLog.d(TAG, "in fire state changed runnable!pressed=" + isPressed());
				if (mRunnableDispatcher != null) {
					mRunnableDispatcher.post(new Runnable() {
						@Override
						public void run() {
							mListener.stateChanged(TouchState.this);
						}
					});
				} else {
					mListener.stateChanged(TouchState.this);
				}
			}
		}
	};

	public boolean isPressed() {
		return (mPrivateFlags & PRESSED) == PRESSED;
	}

	// ///////////////////////////////////////////////////////////////// //
	// longclick
	// ///////////////////////////////////////////////////////////////// //
	class CheckForLongPress implements Runnable {

		@Override
		public void run() {
			AndLog.d(TAG, "check for long pressed finished!This's a long click!");
			// Fires only if the touch is still pressed. Setting mHasPerformedLongPress makes the
			// coming up skip the click.
			if (isPressed() && mOnlongclClickListener != null) {

				if (mPerformLongCick == null) {
					mPerformLongCick = new PerformLongClick();
				}
				mHandler.post(mPerformLongCick);

				mHasPerformedLongPress = true;
			}
		}
	}

	private final class CheckForTap implements Runnable {
		@Override
		public void run() {
			AndLog.d(TAG, "check for tag finished!This's a tap!");
			mPrivateFlags &= ~PREPRESSED;
			mPrivateFlags |= PRESSED;
			refreshDrawableState();
			// Without a long-click listener no timer starts, so a long hold still ends in a click.
			if (mOnlongclClickListener != null) {
				postCheckForLongClick(TapTimeout);
			}

			/* 这里不做click的处理，点击事件在ACTION_UP时处理. */
		}
	}

	private final class UnsetPressedState implements Runnable {
		@Override
		public void run() {
			setPressed(false);
		}
	}

	private class PerformClick implements Runnable {
		@Override
		public void run() {
			if (mOnClickListener != null) {
				if (mRunnableDispatcher != null) {
					mRunnableDispatcher.post(new Runnable() {
						@Override
						public void run() {
							mOnClickListener.onClick();
						}
					});
				} else {
					mOnClickListener.onClick();
				}
			}
		}
	}

	private class PerformLongClick implements Runnable {
		@Override
		public void run() {
			if (mOnlongclClickListener != null) {
				if (mRunnableDispatcher != null) {
					mRunnableDispatcher.post(new Runnable() {
						@Override
						public void run() {
							mOnlongclClickListener.onLongClick();
						}
					});
				} else {
					mOnlongclClickListener.onLongClick();
				}
			}
		}
	}
}
