/*
 * Defines a nut bubble: a plain sprite sized from its texture. It ignores every game callback and
 * any click listener, supplies no pre-attach handler and reports itself as not eliminable.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.Sprite;

public class NutBubble extends Sprite implements BubbleSprite {

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public NutBubble() {
		// No width or height is passed, so the sprite takes its size from the texture region.
		super(0, 0, BubbleApplication.getTextureRegion("nut.png"));
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public int getType() {
		return BubbleType.nut.getValue();
	}
	
	@Override
	public void reset() {
		// Only the base reset runs, since the nut keeps no state of its own to restore.
		super.reset();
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
		// Returns null, so no pre-attach behaviour is supplied.
		return null;
	}

	@Override
	public boolean canBeElimated() {
		// Returns false to mark the nut as not eliminable.
		return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	@Override
	public void onUndo() {
	}

}
