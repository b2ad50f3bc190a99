/*
 * Draws a plain bubble whose texture is chosen by its type number and which reports itself as
 * eliminable. Its attach callbacks and undo do nothing. Touches go to a ClickDetector only while a
 * click listener is set, and reset clears that listener.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class CommonBubbleSprite extends BaseSprite implements BubbleSprite {
	private static final String TAG = "CommonBubbleSprite";
	private BubbleSpriteClickListener mListener;

	@Override
	public int getType() {
		return mType;
	}

	/**
	 * Used both to build the texture name and to answer getType.
	 */
	private final int mType;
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

	public CommonBubbleSprite(int pType) {
		// The texture is looked up as "bubble" + type + ".png" at 62x62; for example, type 3 loads
		// bubble3.png.
		super(0, 0, 62, 62,BubbleApplication.getInstance().getTextureLoader().getTextureRegion("bubble" + pType + ".png"));
		mType = pType;
		setCullingEnabled(false);//no need to cull bubble 
	}

	@Override
	public void avoidAnimation(double radian) {
		BubbleUtil.avoidAnimation(this, radian);
	}

	@Override
	public void reset() {
		super.reset();
		// Clears the listener so that a pooled sprite reused later does not call an earlier click
		// handler.
		mListener = null;
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
	}

	@Override
	public PreAttachHandler getPreAttachHandler() {
		return PreAttachHandler.COMMON_BUBBLE;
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
		// Without a listener the touch uses the sprite's default handling; with one, the
		// ClickDetector decides whether the touch is a click and calls onClicked.
		return (mListener==null)?super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY):mClickDetector.onTouchEvent(pSceneTouchEvent);
	}

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
		mListener = pListener;
	}

	@Override
	public boolean canBeElimated() {
		// Eliminable, unlike BombBubble, EnergyBubble and FireBubble.
		return true;
	}

	@Override
	public void onUndo() {
	}
}
