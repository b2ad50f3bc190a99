// Stand-in for AndEngine GLES1's BaseDurationModifier: runs its hooks over a fixed duration, then finishes.
package org.anddev.andengine.util.modifier;

import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseDurationModifier<T> extends BaseModifier<T> {

	protected final float mDuration;
	protected float mSecondsElapsed;
	protected final IEaseFunction mEaseFunction;

	public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction) {
		super(pModifierListener);
		mDuration = pDuration;
		mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	protected BaseDurationModifier(final BaseDurationModifier<T> pBaseDurationModifier) {
		super(pBaseDurationModifier);
		mDuration = pBaseDurationModifier.mDuration;
		mEaseFunction = pBaseDurationModifier.mEaseFunction;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if(mFinished) {
			return 0;
		}
		if(!mStarted) {
			onManagedInitialize(pItem);
			notifyModifierStarted(pItem);
		}
		final float remaining = mDuration - mSecondsElapsed;
		final float used;
		if(pSecondsElapsed >= remaining) {
			used = Math.max(remaining, 0);
			mSecondsElapsed = mDuration;
		} else {
			used = pSecondsElapsed;
			mSecondsElapsed += used;
		}
		onManagedUpdate(used, pItem);
		if(mSecondsElapsed >= mDuration) {
			notifyModifierFinished(pItem);
		}
		return used;
	}

	/** The eased share of the duration done so far: exactly 1 once the duration is reached. */
	protected float getEasedPercentage() {
		return mSecondsElapsed >= mDuration ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
	}

	protected abstract void onManagedInitialize(T pItem);

	protected abstract void onManagedUpdate(float pSecondsElapsed, T pItem);
}
