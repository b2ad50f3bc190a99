/*
 * Defines a money bubble: an air-bubble sprite with a money icon centred on top. It ignores every
 * game callback and any click listener, supplies no pre-attach handler and reports itself as not
 * eliminable.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.Sprite;

public class MoneyBubble extends Sprite implements BubbleSprite {

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	
	private final Sprite mMoney;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MoneyBubble() {
		// No width or height is passed, so the sprite takes its size from the texture region.
		super(0, 0, BubbleApplication.getTextureRegion("air_bubble.png"));
		
		mMoney = new Sprite(0, 0, BubbleApplication.getTextureRegion("price_type_money.png"));
		// Centring uses the parent's size minus the icon's size, so the icon sits in the middle
		// whatever the sizes of the two textures.
		mMoney.setPosition((getWidth() - mMoney.getWidth()) / 2, (getHeight() - mMoney.getHeight()) / 2);
		
		// As a child, the icon moves and is drawn together with the bubble.
		attachChild(mMoney);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public int getType() {
		return BubbleType.money.getValue();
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
		// Returns false, so callers treat the money bubble as not eliminable.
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
