/*
 * Shows every gold bubble type with a single class: the type number picks the texture, the 4x2
 * tiled animation loops at 80 ms per frame, and the bubble is eliminable and uses the common
 * pre-attach handler. Its attach callbacks and undo do nothing. Touches go to a ClickDetector only
 * while a click listener is set.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

/**
 * ALL gold bubble is the same...use one implementation is ok
 */
public class GoldBubble extends AnimatedSprite implements BubbleSprite {
	/**
	 * Kept until setOnClickListener replaces it, since this class does not clear it in a reset
	 * override.
	 */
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

	@Override
	public int getType() {
		return mType;
	}

	/**
	 * The type number this sprite was built for, returned by getType.
	 */
	private final int mType;

	public GoldBubble(int pType) {
		// getTextureRegionName is static, so it can run inside the super call before mType is
		// assigned.
		super(0, 0, 62, 62,BubbleApplication.getTiledTextureRegion(getTextureRegionName(pType),4,2));
		mType = pType;
		// Loops over all 8 tiles, showing each for 80 ms.
		animate(80, true);
	}

	private static final String getTextureRegionName(int pType) {
		// The texture index is the type number minus 30; for example, type 31 loads
		// gold_bubble_1.png.
		return ("gold_bubble_" + (pType - 30)+".png");
	}

	@Override
	public void avoidAnimation(double radian) {
		BubbleUtil.avoidAnimation(this, radian);
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
	}

	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame,
			int pCenterBubbleIndex, int pTotalEliminatedBubblesCount,
			int[] pConsecutiveRst, int[] pNotConnectedRst,
			int pCollisionBubbleIndex) {
	}

	@Override
	public PreAttachHandler getPreAttachHandler() {
		return PreAttachHandler.COMMON_BUBBLE;
	}

	@Override
	public boolean canBeElimated() {
		return true;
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
	public void onUndo() {
	}
}
