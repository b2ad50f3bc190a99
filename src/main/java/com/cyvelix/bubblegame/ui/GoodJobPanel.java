/*
 * Shows a full-height congratulation image that slides up, pauses, slides back down, and plays a
 * sound when the animation starts.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

public class GoodJobPanel extends Entity {
	private final Sprite mBg;

	public GoodJobPanel() {
		mBg = new Sprite(0, 0, 768, 861, BubbleApplication.getTextureRegion("good_job.png"));
		attachChild(mBg);
	}

	public float getWidth() {
		return mBg.getWidth();
	}

	public float getHeight() {
		return mBg.getHeight();
	}

	/**
	 * The modifier moves mBg rather than the panel itself, so the y values are relative to
	 * wherever the caller placed the panel.
	 */
	public void animate(IEntityModifier.IEntityModifierListener mListener, float pUpTime,
			float pDelayTime, float pDownTime) {
		float bottom = 1280;
		// Centres the image vertically in a 1280-high span: with height 861, top = (1280 - 861) /
		// 2 = 209.5.
		float top = (bottom - getHeight()) / 2.0f;
		// The listener is attached to the whole sequence rather than to each step.
		mBg.registerEntityModifier(new SequenceEntityModifier(mListener,
				new MoveYModifier(pUpTime, bottom, top),
				new DelayModifier(pDelayTime),
				new MoveYModifier(pDownTime, top, bottom)));

		// sound
		BubbleApplication.getInstance().getSoundLoader().playSound("squirrel_common.ogg");
	}

}
