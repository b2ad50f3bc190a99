/*
 * Fruit carrying a fixed energy of 1 that ignores every kind of bird help, because all three hooks
 * are empty.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class EnergyBubbleFruit extends BubbleFruit {
	private final int ENERGY;

	public EnergyBubbleFruit(final float pWidth, final float pHeight,
			final TextureRegion pRegion, final BubbleGame pBubbleGame,
			final int pType, final PhysicsWorld pPhysicsWorld) {
		super(pWidth, pHeight, pRegion, pBubbleGame, pType, pPhysicsWorld);
		this.ENERGY = 1;
	}

	@Override
	protected void beHelpedByOrigenalBird() {
	}

	@Override
	protected void beHelpedByDoubleBird() {
	}

	@Override
	protected void beHelpedByBestBird() {
	}

	/**
	 * Always 1, because the field is final and set once in the constructor.
	 */
	public int getEnergy() {
		return this.ENERGY;
	}
}
