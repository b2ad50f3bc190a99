/*
 * Defines the rainbow bubble, a 62 by 62 sprite that counts as eliminable. It hands callers a new
 * rainbow attach handler each time one is asked for, plays the shared avoid animation, and reports
 * clicks to an optional listener through a click detector.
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

public class RainbowBubble extends Sprite implements BubbleSprite {

	// ===========================================================
	// Constants
	// ===========================================================
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================
	@Override
	public int getType() {
		return BubbleType.rainbow.getValue();
	}

	// ===========================================================
	// Constructors
	// ===========================================================

	public RainbowBubble(){
		// The size is fixed at 62 by 62 instead of being taken from the texture.
		super(0,0,62,62,BubbleApplication.getTextureRegion("bubble11.png"));
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void avoidAnimation(double radian) {
		// Passes the angle unchanged to the shared BubbleUtil routine.
		BubbleUtil.avoidAnimation(this, radian);
	}

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
		mListener = pListener;
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int index) {
	}

	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame, int pIndex,
			int pType, int[] pElimated, int[] pNotConnectedRst, int pCollisionBubbleIndex) {
	}

	@Override
	public PreAttachHandler getPreAttachHandler() {
		// A new handler object is created on every call, so callers never share one instance.
		return new ChangeColorBubbleAttachHandler.RainbowBubbleAttachHandler();
	}

	@Override
	public boolean canBeElimated() {
		// Returns true, so callers treat the rainbow bubble as eliminable.
		return true;
	}

	@Override
	public void onUndo() {
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
	private ClickDetector mDetector = new ClickDetector(new ClickDetector.IClickDetectorListener() {
		@Override
		public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
			// mListener is declared further down but read only when a click happens, so a listener
			// set after construction is used.
			if (mListener != null) {
				mListener.onClicked();
			}
		}
	});
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// Without a listener the default touch handling applies; with one, the detector decides
		// whether the event is a click.
		return mListener == null ? super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY) :
			mDetector.onTouchEvent(pSceneTouchEvent);
		
	}
	
	private BubbleSpriteClickListener mListener;
}
