/*
 * Reports the whole seconds left of a countdown started by reset, measured on the elapsed-realtime
 * clock and floored at zero.
 */
package org.anddev.game.util;

import android.os.SystemClock;

import org.anddev.andengine.ext.AndLog;

/**
 * 计数器
 */
public class CountDown {
	private long mTimeStamp;
	private int mLeft;
	private static final String TAG = "CountDown";

	public void reset(int left) {
		mTimeStamp = SystemClock.elapsedRealtime();
		mLeft = left;
	}

	public int getLeft() {
		int gone = 0;
		// 必须在 getLeft() 之前调用 reset() 设置 mTimeStamp
		if (mTimeStamp <= 0) {
			AndLog.d(TAG, "Do not set mTimeStamp before getLeft() is invoked!");
			return 0;
		}
		// Example: after reset(10), a call 2.5 s later gives 10 - 2 = 8, because the partial
		// second is truncated.
		gone = mLeft - (int) ((SystemClock.elapsedRealtime() - mTimeStamp) / 1000);
		return gone > 0 ? gone : 0;
	}
}
