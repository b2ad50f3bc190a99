/*
 * Shows an animated fire bubble that loops its five-tile texture at 100 ms per frame and supplies
 * PreAttachHandler.FIRE_BUBBLE as its pre-attach behaviour. It ignores attach callbacks, nudges
 * and undo, and reports itself as not eliminable. Touches go to a ClickDetector, which calls the
 * click listener only while one is set.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class FireBubble extends AnimatedSprite implements BubbleSprite {
	private BubbleSpriteClickListener mListener;
	private ClickDetector mClickDetector = new ClickDetector(
			new ClickDetector.IClickDetectorListener() {
				@Override
				public void onClick(ClickDetector pClickDetector,
						TouchEvent pTouchEvent) {
					if (mListener != null) {
						mListener.onClicked();
					}
				}
			});

	public FireBubble() {
		// Five tiles in one row, drawn at 62x62.
		super(0, 0, 62, 62, BubbleApplication.getInstance().getTextureLoader().getTiledTexturereRegion("bubble_fire.png", 5, 1));
		// Loops over every tile, showing each for 100 ms.
		animate(100, true);
	}

	@Override
	public void avoidAnimation(double radian) {
		
	}

	@Override
	public int getType() {
		return BubbleType.fire.getValue();
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
		
	}

	@Override
	public PreAttachHandler getPreAttachHandler() {
		// The only class here that returns the fire handler.
		return PreAttachHandler.FIRE_BUBBLE;
	}

	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame,
			int pCenterBubbleIndex, int pTotalEliminatedBubblesCount,
			int[] pConsecutiveRst, int[] pNotConnectedRst,
			int pCollisionBubbleIndex) {
		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Without a listener the touch uses the default handling; with one, the ClickDetector
		// decides whether the touch is a click and calls onClicked.
		return (mListener==null)?super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY):mClickDetector.onTouchEvent(pSceneTouchEvent);
	}

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
		mListener = pListener;
	}

	@Override
	public boolean canBeElimated() {
		return false;
	}

	@Override
	public void onUndo() {

	}
}
