/*
 * Counts increase and decrease calls, and when the count exactly equals the target, passes it to
 * the listener and resets to zero.
 */
package org.anddev.game.util;

/**
 * 累计器，累计到指定次数之后回调并清零。
 */
public class Accumulator {
	private final int mTargetCount;
	private int mCount;
	private final AccumulatorListener mListener;

	public Accumulator(final int pTargetCount, final AccumulatorListener pL) {
		this.mTargetCount = pTargetCount;
		this.mCount = 0;
		this.mListener = pL;
	}

	public synchronized void increase() {
		this.mCount++;
		check();
	}
	
	private void check(){
		// Only an exact match fires, so a count pushed below zero by decrease needs extra
		// increases first, and a target of zero or less never fires.
		if (this.mCount == this.mTargetCount) {
			this.mListener.onCount(this.mCount);
			this.mCount = 0;
		}
	}
	
	public synchronized void decrease() {
		this.mCount--;
	}
	
	public int getCount() {
		return this.mCount;
	}

	public interface AccumulatorListener {
		void onCount(final int pCount);
	}
}
