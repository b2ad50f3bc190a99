// Stand-in for AndEngine GLES1's MoveByModifier: moves the entity by (dx, dy) over the duration, from wherever it is.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveByModifier extends DurationEntityModifier {

	private final float mX;
	private final float mY;
	private float mPercentageDone;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		this(pDuration, pX, pY, null);
	}

	public MoveByModifier(final float pDuration, final float pX, final float pY, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		mX = pX;
		mY = pY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		mPercentageDone = 0;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float percentage = getEasedPercentage();
		final float step = percentage - mPercentageDone;
		mPercentageDone = percentage;
		pItem.setPosition(pItem.getX() + mX * step, pItem.getY() + mY * step);
	}
}
