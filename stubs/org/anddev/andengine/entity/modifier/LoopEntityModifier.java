// Stand-in for AndEngine GLES1's LoopEntityModifier: reruns its modifier a number of times (-1: forever).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {

	private static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(pModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
		this(pModifier, pLoopCount, null);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount, final IEntityModifierListener pEntityModifierListener) {
		super(pEntityModifierListener);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	public float getDuration() {
		return mLoopCount < 0 ? Float.POSITIVE_INFINITY : mModifier.getDuration() * mLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(mFinished) {
			return 0;
		}
		notifyModifierStarted(pItem);
		float remaining = pSecondsElapsed;
		while(!mFinished) {
			final float used = mModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if(!mModifier.isFinished()) {
				break;
			}
			mLoop++;
			if(mLoopCount >= 0 && mLoop >= mLoopCount) {
				notifyModifierFinished(pItem);
			} else {
				mModifier.reset();
				if(used <= 0) {
					// A zero-length round: go on next tick rather than spin here.
					break;
				}
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		mLoop = 0;
		mModifier.reset();
	}

	/**
	 * Unlike the real class, which returns a new loop over a copy of its modifier, this stub
	 * throws.
	 */
	@Override
	public IEntityModifier deepCopy() throws DeepCopyNotSupportedException {
		throw new DeepCopyNotSupportedException();
	}
}
