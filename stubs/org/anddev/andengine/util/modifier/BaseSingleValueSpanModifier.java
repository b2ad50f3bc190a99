// Stand-in for AndEngine GLES1's BaseSingleValueSpanModifier: eases one value from -> to over the duration.
package org.anddev.andengine.util.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseSingleValueSpanModifier<T> extends BaseDurationModifier<T> {

	private final float mFromValue;
	private final float mValueSpan;

	public BaseSingleValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this(pDuration, pFromValue, pToValue, null, null);
	}

	public BaseSingleValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue, final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pModifierListener, pEaseFunction);
		mFromValue = pFromValue;
		mValueSpan = pToValue - pFromValue;
	}

	protected BaseSingleValueSpanModifier(final BaseSingleValueSpanModifier<T> pModifier) {
		super(pModifier);
		mFromValue = pModifier.mFromValue;
		mValueSpan = pModifier.mValueSpan;
	}

	@Override
	protected void onManagedInitialize(final T pItem) {
		onSetInitialValue(pItem, mFromValue);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		final float percentage = getEasedPercentage();
		onSetValue(pItem, percentage, mFromValue + percentage * mValueSpan);
	}

	protected abstract void onSetInitialValue(T pItem, float pValue);

	protected abstract void onSetValue(T pItem, float pPercentageDone, float pValue);
}
