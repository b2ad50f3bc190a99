// Stand-in for AndEngine GLES1's DoubleValueSpanEntityModifier: eases two values of an entity over the duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DoubleValueSpanEntityModifier extends DurationEntityModifier {

	private final float mFromValueA;
	private final float mValueSpanA;
	private final float mFromValueB;
	private final float mValueSpanB;

	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB) {
		this(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, null, null);
	}

	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pFromValueA, pToValueA, pFromValueB, pToValueB, pEntityModifierListener, null);
	}

	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener, pEaseFunction);
		mFromValueA = pFromValueA;
		mValueSpanA = pToValueA - pFromValueA;
		mFromValueB = pFromValueB;
		mValueSpanB = pToValueB - pFromValueB;
	}

	protected DoubleValueSpanEntityModifier(final DoubleValueSpanEntityModifier pModifier) {
		super(pModifier);
		mFromValueA = pModifier.mFromValueA;
		mValueSpanA = pModifier.mValueSpanA;
		mFromValueB = pModifier.mFromValueB;
		mValueSpanB = pModifier.mValueSpanB;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		onSetInitialValues(pItem, mFromValueA, mFromValueB);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float percentage = getEasedPercentage();
		onSetValues(pItem, percentage, mFromValueA + percentage * mValueSpanA, mFromValueB + percentage * mValueSpanB);
	}

	protected abstract void onSetInitialValues(IEntity pItem, float pValueA, float pValueB);

	protected abstract void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB);
}
