/*
 * A 13x13 map marker sprite that holds the normal level, index and big level read from the map
 * objects by BubbleMapLoader.
 */
package com.cyvelix.bubblegame.bubblemap;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BubbleMapPoint extends Sprite {
	private final int mLevel;
	private final int mIndex;
	private final int mBigLevel;

	public BubbleMapPoint(float pX, float pY, TextureRegion pRegion,
			int pLevel, int pIndex, int pBigLevel) {
		super(pX, pY, 13, 13, pRegion);
		mLevel = pLevel;
		mIndex = pIndex;
		mBigLevel = pBigLevel;
	}

	public int getLevel() {
		return mLevel;
	}

	public int getIndex() {
		return mIndex;
	}

	public int getBigLevel() {
		return mBigLevel;
	}
}
