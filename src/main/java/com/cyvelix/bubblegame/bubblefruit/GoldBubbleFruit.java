/*
 * Fruit carrying a fixed gold value of 3; only the best bird has an effect, spawning a second
 * fruit of the same type at this fruit's position with the normal drop velocity.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GoldBubbleFruit extends BubbleFruit {

	/**
	 * Set once to 3 in the constructor and never changed.
	 */
	private final int mGold;

	public GoldBubbleFruit(final float pWidth, final float pHeight,
			final TextureRegion pRegion, final BubbleGame pBubbleGame,
			final int pType, final PhysicsWorld pPhysicsWorld) {
		super(pWidth, pHeight, pRegion, pBubbleGame, pType, pPhysicsWorld);
		this.mGold = 3;
	}

	@Override
	protected void beHelpedByOrigenalBird() {
	}

	@Override
	protected void beHelpedByDoubleBird() {
	}

	@Override
	protected void beHelpedByBestBird() {
		this.mGame.getFruitWorld().addFruitByNormal(this.mType, this.mX, this.mY);
	}
	
	public int getGold() {
		return this.mGold;
	}
}
