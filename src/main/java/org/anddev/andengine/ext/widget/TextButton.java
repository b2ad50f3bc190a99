/*
 * An AndButton3 showing a Text as its content, with scale feedback for its parts.
 * onPressed(AndButton3) rewinds the template modifier and registers a fresh deep copy on each
 * non-null part. onManagedUpdate then advances each part so the copies animate. setText and
 * setFont only store values; resetText builds a new Text from them and installs it as the content.
 */
package org.anddev.andengine.ext.widget;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.font.Font;

public class TextButton extends AndButton3 {
	/**
	 * Template scaling 1 to 1.3 and back, 0.2 s each way; only deep copies of it are registered.
	 */
	private IEntityModifier mModifier = new SequenceEntityModifier(new ScaleModifier(0.2f, 1,
			1.3f), new ScaleModifier(0.2f, 1.3f, 1f));
	private String mString;
	private Font mFont;
	private AndView mText;

	public TextButton(float width, float height, Font font, String text) {
		super(width, height);
		// The constructor's font and text are not stored in mFont and mString, so resetText uses
		// only what setText and setFont supplied.
		mText = new Text(0, 0, font, text);
		super.setContent(mText);
	}

	public void setFeedbackModifier(IEntityModifier modifier) {
		mModifier = modifier;
	}

	protected void onPressed(AndButton3 andButton3) {
		if (mModifier != null) {
			// Rewinds the modifier and gives each part its own copy so each replays from the start.
			mModifier.reset();
			if (mContent != null) {
				// A new copy is added on each press; copies from earlier presses are not
				// unregistered here.
				mContent.registerEntityModifier(mModifier.deepCopy());
			}
			if (mNormalBg != null) {
				mNormalBg.registerEntityModifier(mModifier.deepCopy());
			}
			if (mPressingBg != null) {
				mPressingBg.registerEntityModifier(mModifier.deepCopy());
			}
			if (mSelectedBg != null) {
				mSelectedBg.registerEntityModifier(mModifier.deepCopy());
			}
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Each part's onUpdate is called after the superclass update so the copies registered on
		// it advance by the frame time.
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

	public void setText(String text) {
		mString = text;
	}

	public void setFont(Font font) {
		mFont = font;
	}

	/**
	 * setText and setFont should be called first; the old Text object is replaced, not edited.
	 */
	public void resetText() {
		mText = new Text(0, 0, mFont, mString);
		super.setContent(mText);
	}

}
