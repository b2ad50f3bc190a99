/*
 * Defines a laser bubble: a 62 by 62 animated sprite that loops its seven-frame texture. It reacts
 * to none of the game callbacks, supplies no pre-attach handler and reports itself as not
 * eliminable. Touches are passed to an optional click listener.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class LaserBubble extends AnimatedSprite implements BubbleSprite {

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public LaserBubble()
	{
		// The texture is split into 7 columns and 1 row; animate(40, true) loops through all the
		// frames at 40 ms each.
		super(0, 0, 62,62, BubbleApplication.getTiledTextureRegion("laser_bubble.png", 7, 1));
		animate(40, true);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public int getType() {
		return BubbleType.laser.getValue();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onBubbleAttached(BubbleGame pGame, int index) {
	}

	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame, int pIndex,
			int pType, int[] pConsecutiveRst,
			int[] pNotConnectedRst, int pCollisionBubbleIndex) {
	}

	@Override
	public void avoidAnimation(double radian) {
	}

	@Override
	public PreAttachHandler getPreAttachHandler() {
		// Returns null, so no pre-attach behaviour is supplied for this bubble.
		return null;
	}

	@Override
	public boolean canBeElimated() {
		// Returns false, so callers treat the laser bubble as not eliminable.
		return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onUndo() {
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// Without a listener the touch gets the default sprite handling; once a listener is set,
		// the click detector takes the touch and reports clicks.
		if (mListener == null) {
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return mClickDetector.onTouchEvent(pSceneTouchEvent);
	}

	private BubbleSpriteClickListener mListener;

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
		mListener = pListener;
		
	}
	
	/**
	 * The listener is read when a click arrives, so one set after construction still receives it.
	 */
	private ClickDetector mClickDetector = new ClickDetector(new ClickDetector.IClickDetectorListener() {
		@Override
		public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
			if (mListener != null) {
				mListener.onClicked();
			}
			
		}
	});

}
