// Stand-in for AndEngine GLES1's SequenceEntityModifier: runs its modifiers one after another, time carrying over.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {

	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this((IEntityModifierListener) null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pModifiers) {
		super(pEntityModifierListener);
		mModifiers = pModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for(final IEntityModifier modifier : mModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(mFinished) {
			return 0;
		}
		notifyModifierStarted(pItem);
		float remaining = pSecondsElapsed;
		while(!mFinished) {
			final IEntityModifier modifier = mModifiers[mCurrentIndex];
			remaining -= modifier.onUpdate(remaining, pItem);
			if(!modifier.isFinished()) {
				break;
			}
			if(++mCurrentIndex == mModifiers.length) {
				notifyModifierFinished(pItem);
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentIndex = 0;
		for(final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	/**
	 * Always throws here, whereas AndEngine's SequenceEntityModifier returns a new instance
	 * holding deep copies of its modifiers.
	 */
	@Override
	public IEntityModifier deepCopy() throws DeepCopyNotSupportedException {
		throw new DeepCopyNotSupportedException();
	}
}
