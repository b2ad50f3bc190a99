/*
 * Fruit that builds up a score from bird help: 25 for each original bird, 50 for each double bird,
 * and 25 for each best bird, which also spawns another fruit of the same type at this fruit's
 * position.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CommonBubbleFruit extends BubbleFruit {
	public static final String NAME = "fruit";

	/**
	 * Starts at 0 and only grows, since every hook adds a positive multiple of BASE_SCORE.
	 */
	private int mScore;
	public static final int BASE_SCORE = 25;

	public CommonBubbleFruit(final float pWidth, final float pHeight,
			final BubbleGame pBubbleGame, final int pType,
			final TextureRegion pRegion, final PhysicsWorld pPhysicsWorld) {
		super(pWidth, pHeight, pRegion, pBubbleGame, pType, pPhysicsWorld);

	}

	@Override
	protected void beHelpedByOrigenalBird() {
		this.mScore += BASE_SCORE;
	}

	@Override
	protected void beHelpedByDoubleBird() {
		this.mScore += 2 * BASE_SCORE;
	}

	@Override
	protected void beHelpedByBestBird() {
		this.mScore += BASE_SCORE;
		this.mGame.getFruitWorld().addFruitByNormal(this.mType, this.mX, this.mY);
	}

	public int getScore() {
		return this.mScore;
	}
}
