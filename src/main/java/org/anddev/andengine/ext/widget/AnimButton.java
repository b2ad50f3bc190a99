/*
 * Plays a scale "feedback" animation on every part of an AndButton3 when it is pressed. onPressed
 * rewinds the template modifier and registers a deep copy on each non-null part (the content and
 * the three backgrounds). Each copy replaces the one from the previous press, and the copies are
 * kept in per-part fields. resetButton later unregisters those stored copies and puts scale back
 * to 1. onManagedUpdate advances each part by the frame time, which is what moves the registered
 * copies forward.
 */
package org.anddev.andengine.ext.widget;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.RunnableDispatcher;

public class AnimButton extends AndButton3 {
	private final static String TAG = "AnimButton";
	/**
	 * Scales from 1 to 1.5 over 0.4 s and back to 1 over another 0.4 s, 0.8 s in all; it can be
	 * handed to setFeedbackModifier.
	 */
	public final static IEntityModifier DEFAULT = new SequenceEntityModifier(new ScaleModifier(
			0.4f, 1, 1.5f), new ScaleModifier(0.4f, 1.5f, 1f));

	public AnimButton(float width, float height) {
		this(width, height, null);
	}

	public AnimButton(float width, float height, RunnableDispatcher dispathcer) {
		super(width, height, null, dispathcer);
	}

	/**
	 * Template scaling 1 to 1.3 and back, 0.2 s each way; it is never registered itself, only deep
	 * copies of it are.
	 */
	private IEntityModifier mModifier = new SequenceEntityModifier(new ScaleModifier(0.2f, 1,
			1.3f), new ScaleModifier(0.2f, 1.3f, 1f));

	private IEntityModifier mContentModifier;
	private IEntityModifier mNormalBgModifier;
	private IEntityModifier mPressingBgModifier;
	private IEntityModifier mSelectedBgModifier;

	/**
	 * Passing null turns the feedback off, and onPressed then skips its whole body, including
	 * super.onPressed.
	 */
	public void setFeedbackModifier(IEntityModifier modifier) {
		mModifier = modifier;
	}

	/**
	 * Unregisters the part's copy from the last press, if any, registers a new deep copy and
	 * returns it so the caller can store it for the next replacement or for resetButton.
	 */
	private IEntityModifier replaceModifier(IEntity part, IEntityModifier previous) {
		if (previous != null) {
			part.unregisterEntityModifier(previous);
		}
		IEntityModifier copy = mModifier.deepCopy();
		part.registerEntityModifier(copy);
		return copy;
	}

	@Override
	protected void onPressed() {
		if (mModifier != null) {
			// Each part gets its own fresh copy, replacing its previous one, so a repeated press
			// replays from the start on every part.
			mModifier.reset();
			if (mContent != null) {
				AndLog.d(TAG, "register mContent's modifier!");
				mContentModifier = replaceModifier(mContent, mContentModifier);
			}
			if (mNormalBg != null) {
				mNormalBgModifier = replaceModifier(mNormalBg, mNormalBgModifier);
			}
			if (mPressingBg != null) {
				mPressingBgModifier = replaceModifier(mPressingBg, mPressingBgModifier);
			}
			if (mSelectedBg != null) {
				mSelectedBgModifier = replaceModifier(mSelectedBg, mSelectedBgModifier);
			}
			// Reached only inside the null check, so the superclass press handling depends on a
			// feedback modifier being set.
			super.onPressed();
		}
	}

	/**
	 * Scale is forced back to 1 because removing a modifier part-way leaves the part at whatever
	 * scale it had reached, for example 1.15 midway through the first half.
	 */
	public void resetButton() {
		if (mContent != null) {
			mContent.setScale(1);
			boolean b = mContent.unregisterEntityModifier(mContentModifier);
			AndLog.d(TAG, "unregister mContent's modifier result:"
					+ b);
		}
		if (mNormalBg != null) {
			mNormalBg.setScale(1);
			boolean b = mNormalBg.unregisterEntityModifier(mNormalBgModifier);
			AndLog.d(TAG, "unregister mNormalBg's modifier result:" + b);
		}
		if (mPressingBg != null) {
			mPressingBg.setScale(1);
			boolean b = mPressingBg.unregisterEntityModifier(mPressingBgModifier);
			AndLog.d(TAG, "unregister mPressingBg's modifier result:"
					+ b);
		}
		if (mSelectedBg != null) {
			mSelectedBg.setScale(1);
			boolean b = mSelectedBg.unregisterEntityModifier(mSelectedBgModifier);
			AndLog.d(TAG, "unregister mSelectedBg's modifier result:"
					+ b);
		}
	}

	/**
	 * Each part's onUpdate is called here after the superclass update so the modifiers registered
	 * on it advance by pSecondsElapsed every frame.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mContent != null) {
			mContent.onUpdate(pSecondsElapsed);
		}

		if (mNormalBg != null) {
			mNormalBg.onUpdate(pSecondsElapsed);
		}

		if (mPressingBg != null) {
			mPressingBg.onUpdate(pSecondsElapsed);
		}
		if (mSelectedBg != null) {
			mSelectedBg.onUpdate(pSecondsElapsed);
		}
	}

}
