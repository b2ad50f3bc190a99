/*
 * Points the bubble hint at a fixed screen position given by the caller instead of finding one on
 * the board.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;

/**
 * 指定位置泡泡的引导
 */
public class CommonBubbleGuide extends BubbleGuide {
	
	private final float[] mPosition;

	public CommonBubbleGuide(BubbleGame pGame, BubbleType pBubbleType, TextNotice.TextType pTextType, boolean pAutoHandle, float[] pPosition) {
		super(pAutoHandle);
		// This must be set before init(), because init() reads it through getBubbleCenterPosition.
		mPosition = pPosition;
		init(pGame, pBubbleType, pTextType);
	}

	@Override
	protected float[] getBubbleCenterPosition(BubbleGame pGame, int pType) {
		return mPosition;
	}

}
