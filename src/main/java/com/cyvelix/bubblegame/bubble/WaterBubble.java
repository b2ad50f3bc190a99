/*
 * Implements a 62x62 board piece that returns false from canBeElimated, plays the shared avoid
 * animation when nudged and gives a WaterBubbleAttachHandler to bubbles about to attach. A click
 * listener can be set. Once it is set, touches on the sprite's area go to a ClickDetector that
 * calls the listener; until then, touches fall back to the sprite's default handling.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.ChangeColorBubbleAttachHandler;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class WaterBubble extends Sprite implements BubbleSprite {
	private BubbleSpriteClickListener mListener;
	
	/**
	 * The detector is built once per sprite and reads mListener at click time, so a listener set
	 * later is used without rebuilding the detector.
	 */
	private ClickDetector mDetector = new ClickDetector(new ClickDetector.IClickDetectorListener() {
		@Override
		public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
			if (mListener != null) {
				mListener.onClicked();
			}
		}
	});
	
	public WaterBubble() {
		super(0, 0, 62, 62, BubbleApplication.getTextureRegion("bubble12.png"));
	}

	/** Override Methods. */
	@Override
	public int getType() {
		return BubbleType.water.getValue();
	}

	@Override
	public void avoidAnimation(double radian) {
		BubbleUtil.avoidAnimation(this, radian);
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
		// do nothing
	}

	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame, int pIndex,
			int pType, int[] pElimated, int[] pNotConnectedRst,
			int pCollisionBubbleIndex) {
		// do nothing
	}

	@Override
	public void onUndo() {
		// do nothing
	}

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
		// Null is allowed and sends touches back to the sprite's default handling.
		mListener = pListener;
	}
	
	@Override
	public boolean canBeElimated() {
		return false;
	}
	
	@Override
	public PreAttachHandler getPreAttachHandler() {
		// A new handler instance is created on every call.
		return new ChangeColorBubbleAttachHandler.WaterBubbleAttachHandler();
	}
	
	/** Listener Methods. */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// With a listener set, the detector's result is returned as whether the touch was handled.
		return mListener == null ? super.onAreaTouched(pSceneTouchEvent,
				pTouchAreaLocalX, pTouchAreaLocalY) : mDetector
				.onTouchEvent(pSceneTouchEvent);
	}
}
