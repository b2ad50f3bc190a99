/*
 * Timed modifier that jitters a separate Shakeable by random x and y offsets at a fixed interval,
 * instead of moving the modified entity. onManagedUpdate accumulates elapsed time and picks a new
 * offset once it passes the shake rate. onManagedInitialize clears the accumulator so each run
 * starts fresh. The wrapped listener resets the Shakeable to zero offset when the duration ends,
 * then forwards to the caller's listener.
 */
package org.anddev.andengine.ext.modifier;

import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DurationEntityModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.modifier.IModifier;

public class CommonXYShakeModifier extends DurationEntityModifier {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = CommonXYShakeModifier.class.getSimpleName();

	/**
	 * Seconds between offset changes (20 per second), used by the constructor that takes no rate.
	 */
	private final static float DEFAULT_SHAKE_RATE = 0.05f;

	// ===========================================================
	// Fields
	// ===========================================================

	private float mXOffsetSpan;

	private float mYOffsetSpan;

	/**
	 * Interval in seconds between new offsets. There is at most one offset change per update that
	 * crosses it.
	 */
	private float mShakeRate;

	private final Shakeable mShakeable;

	private Random mRandom = new Random();

	/**
	 * Seconds accumulated since the last offset change. It keeps the remainder so the cadence does
	 * not drift.
	 */
	private float count = 0;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CommonXYShakeModifier(final float pDuration, 
			final float pXOffsetSpan, final float pYOffsetSpan, 
			final float pShakeRate, 
			final Shakeable pShakeable, 
			final IEntityModifier.IEntityModifierListener pEntityModifierListener) {

		// The listener passed up wraps the caller's listener, which may be null. The reset on
		// finish runs either way.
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
				pShakeable.setOffset(0, 0);
				if(pEntityModifierListener != null)
					pEntityModifierListener.onModifierFinished(pModifier, pItem);
			}
		});
		
		// This check comes after super because the super call must be first. The finish listener
		// also captures pShakeable.
		if(pShakeable == null)
			throw new RuntimeException("pShakeable can not be NULL!");
		mShakeable = pShakeable;
		mXOffsetSpan = pXOffsetSpan;
		mYOffsetSpan = pYOffsetSpan;
		mShakeRate = pShakeRate;
		
	}


	/**
	 * Copies the configuration and shares the same Shakeable. The copy gets its own Random and a
	 * zero accumulator.
	 */
	public CommonXYShakeModifier(final CommonXYShakeModifier pModifier) {
		super(pModifier);
		mShakeable = pModifier.mShakeable;
		mXOffsetSpan = pModifier.mXOffsetSpan;
		mYOffsetSpan = pModifier.mYOffsetSpan;
		mShakeRate = pModifier.mShakeRate;
	}

	public CommonXYShakeModifier(float pDuration, float pXOffsetSpan,
			float pYOffsetSpan, float pShakeRate, final Shakeable pOther) {
		this(pDuration, pXOffsetSpan, pYOffsetSpan, pShakeRate, pOther, null);
	}

	public CommonXYShakeModifier(float pDuration, float pXOffsetSpan,
			float pYOffsetSpan, final Shakeable pOther) {
		this(pDuration, pXOffsetSpan, pYOffsetSpan,DEFAULT_SHAKE_RATE, pOther, null);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedUpdate(float pSecondsElapsed,
			final IEntity pItem) {

		count += pSecondsElapsed;
		
		if(count > mShakeRate) {
			// Removes whole intervals and keeps the remainder. With rate 0.05, count 0.03 plus
			// 0.09 elapsed is 0.12, reduced to 0.02. This frame gets a single offset change even
			// though two intervals passed.
			while(count > mShakeRate) {
				count -= mShakeRate;
			}
	
			float nextFloat = mRandom.nextFloat();
			// nextFloat is in [0, 1), so each offset's magnitude stays below its span, and the
			// sign is picked at random.
			float xoffset = nextFloat * mXOffsetSpan * (mRandom.nextBoolean() ? 1 : -1);
			float yoffset = mRandom.nextFloat() * mYOffsetSpan * (mRandom.nextBoolean() ? 1 : -1);

			if(AndLog.ON) {
				AndLog.d(TAG, "set shakeable offset. xoffset=" + xoffset + ",yoffset=" + yoffset);
			}
			mShakeable.setOffset(xoffset, yoffset);
		}
	}
	
	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		count = 0;
	}

	@Override
	public CommonXYShakeModifier deepCopy() {
		return new CommonXYShakeModifier(this);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface Shakeable {
		/**
		 * Receives each random offset and the final (0, 0), so the implementation decides how the
		 * jitter is drawn.
		 */
		void setOffset(final float pOffsetX, final float pOffsetY);
	}

}
