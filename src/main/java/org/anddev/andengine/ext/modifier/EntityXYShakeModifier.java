/*
 * Timed modifier that jitters the modified entity itself by changing its drawing offset at a fixed
 * interval. onManagedUpdate adds elapsed time to count and, once it passes mShakeRate, strips
 * whole intervals and sets one random offset. onManagedInitialize zeroes count for each run. On
 * finish, the wrapper listener puts the drawing offset back to (0, 0) before calling the caller's
 * listener, which may be null.
 */
package org.anddev.andengine.ext.modifier;

import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DurationEntityModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class EntityXYShakeModifier extends DurationEntityModifier {

	private final static float DEFAULT_SHAKE_RATE = 0.05f;

	// ===========================================================
	// Fields
	// ===========================================================

	private float mXOffsetSpan;

	private float mYOffsetSpan;

	private Random mRandom = new Random();

	private float count = 0;

	/**
	 * Every constructor overwrites this default with an explicit rate, the default rate or the
	 * copied rate.
	 */
	private float mShakeRate = DEFAULT_SHAKE_RATE;

	// ===========================================================
	// Constructors
	// ===========================================================

	public EntityXYShakeModifier(final float pDuration, 
			final float pXOffsetSpan, final float pYOffsetSpan, 
			final float pShakeRate, 
			final IEntityModifier.IEntityModifierListener pEntityModifierListener) {

		// Wrapping the caller's listener returns the entity to zero offset whatever listener the
		// caller passes.
		super(pDuration, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				if(pEntityModifierListener != null)
					pEntityModifierListener.onModifierStarted(pModifier, pItem);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pItem.setDrawingOffset(0, 0);
				if(pEntityModifierListener != null)
					pEntityModifierListener.onModifierFinished(pModifier, pItem);
			}
		});
		mXOffsetSpan = pXOffsetSpan;
		mYOffsetSpan = pYOffsetSpan;
		mShakeRate = pShakeRate;
	}


	/**
	 * Copies the spans and the rate. The copy starts with a fresh Random and a count of 0.
	 */
	public EntityXYShakeModifier(final EntityXYShakeModifier pModifier) {
		super(pModifier);
		mXOffsetSpan = pModifier.mXOffsetSpan;
		mYOffsetSpan = pModifier.mYOffsetSpan;
		mShakeRate = pModifier.mShakeRate;
	}

	public EntityXYShakeModifier(float pDuration, float pXOffsetSpan,
			float pYOffsetSpan, float pShakeRate) {
		this(pDuration, pXOffsetSpan, pYOffsetSpan, pShakeRate, null);
	}

	public EntityXYShakeModifier(float pDuration, float pXOffsetSpan,
			float pYOffsetSpan) {
		this(pDuration, pXOffsetSpan, pYOffsetSpan, DEFAULT_SHAKE_RATE, null);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {

		count += pSecondsElapsed;

		if(count > mShakeRate) {
			// Keeps only the remainder: with rate 0.05 and 0.12 accumulated, two intervals are
			// removed and 0.02 carries into the next frame.
			while(count > mShakeRate) {
				count -= mShakeRate;
			}

			float nextFloat = mRandom.nextFloat();
			// nextFloat lies in [0, 1), so each axis gets a magnitude below its span, with an
			// independent random sign.
			float xoffset = nextFloat * mXOffsetSpan * (mRandom.nextBoolean() ? 1 : -1);
			float yoffset = mRandom.nextFloat() * mYOffsetSpan * (mRandom.nextBoolean() ? 1 : -1);

			pItem.setDrawingOffset(xoffset, yoffset);
		}
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		count = 0;
	}

	@Override
	public EntityXYShakeModifier deepCopy() {
		return new EntityXYShakeModifier(this);
	}

}
