// Stand-in for AndEngine GLES1's ParallelEntityModifier: runs its modifiers together; done when the last one is.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class ParallelEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {

	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		this((IEntityModifierListener) null, pModifiers);
	}

	public ParallelEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pModifiers) {
		super(pEntityModifierListener);
		mModifiers = pModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for(final IEntityModifier modifier : mModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(mFinished) {
			return 0;
		}
		notifyModifierStarted(pItem);
		float used = 0;
		boolean allFinished = true;
		for(final IEntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			allFinished &= modifier.isFinished();
		}
		if(allFinished) {
			notifyModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for(final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	/**
	 * Always throws here, whereas AndEngine's ParallelEntityModifier returns a new instance
	 * holding deep copies of its modifiers.
	 */
	@Override
	public IEntityModifier deepCopy() throws DeepCopyNotSupportedException {
		throw new DeepCopyNotSupportedException();
	}
}
