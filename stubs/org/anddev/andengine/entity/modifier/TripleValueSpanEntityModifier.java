// Stand-in for AndEngine GLES1's TripleValueSpanEntityModifier: eases three values of an entity over the duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class TripleValueSpanEntityModifier extends DurationEntityModifier {

	private final float mFromValueA;
	private final float mValueSpanA;
	private final float mFromValueB;
	private final float mValueSpanB;
	private final float mFromValueC;
	private final float mValueSpanC;

	/**
	 * Passes no listener or ease function to the superclass, whereas AndEngine's version also has
	 * constructors that take them.
	 */
	public TripleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final float pFromValueC, final float pToValueC) {
		super(pDuration);
		mFromValueA = pFromValueA;
		mValueSpanA = pToValueA - pFromValueA;
		mFromValueB = pFromValueB;
		mValueSpanB = pToValueB - pFromValueB;
		mFromValueC = pFromValueC;
		mValueSpanC = pToValueC - pFromValueC;
	}

	protected TripleValueSpanEntityModifier(final TripleValueSpanEntityModifier pModifier) {
		super(pModifier);
		mFromValueA = pModifier.mFromValueA;
		mValueSpanA = pModifier.mValueSpanA;
		mFromValueB = pModifier.mFromValueB;
		mValueSpanB = pModifier.mValueSpanB;
		mFromValueC = pModifier.mFromValueC;
		mValueSpanC = pModifier.mValueSpanC;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		onSetInitialValues(pItem, mFromValueA, mFromValueB, mFromValueC);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float percentage = getEasedPercentage();
		onSetValues(pItem, percentage, mFromValueA + percentage * mValueSpanA, mFromValueB + percentage * mValueSpanB, mFromValueC + percentage * mValueSpanC);
	}

	protected abstract void onSetInitialValues(IEntity pItem, float pValueA, float pValueB, float pValueC);

	protected abstract void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB, float pValueC);
}
