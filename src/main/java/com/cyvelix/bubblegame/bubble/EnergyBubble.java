/*
 * Shows an air bubble with an energy icon centred on it as a child sprite. It ignores attach
 * callbacks, clicks, nudges and undo, reports itself as not eliminable and supplies no pre-attach
 * handler.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.sprite.Sprite;

public class EnergyBubble extends Sprite implements BubbleSprite {
	/**
	 * A 51x79 child, scaled to 0.7 in resetEnergy.
	 */
	private final Sprite mEnergy = new Sprite(0, 0, 51f, 79f,
			BubbleApplication.getTextureRegion("energy.png"));

	@Override
	public int getType() {
		return BubbleType.energy.getValue();
	}

	public EnergyBubble() {
		super(0, 0, BubbleApplication.getTextureRegion("air_bubble.png"));
		resetEnergy();
	}

	private void resetEnergy() {
		mEnergy.setScale(0.7f);
		// Centres the child using its unscaled width and height.
		mEnergy.setPosition((getWidth() - mEnergy.getWidth()) / 2,
				(getHeight() - mEnergy.getHeight()) / 2);
		attachChild(mEnergy);
	}
	@Override
	public void avoidAnimation(double radian) {

	}

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {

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
		// No pre-attach handler is supplied for this type, unlike the other bubble classes here.
		return null;
	}

	@Override
	public boolean canBeElimated() {
		return false;
	}

	@Override
	public void onUndo() {
	}

	@Override
	public void reset() {
		super.reset();
		// Reattaches the energy child, which the pool's recycle detaches before it calls reset.
		resetEnergy();
	}
}
