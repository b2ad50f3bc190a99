/*
 * Immutable record of one parsed level: the decoded bubble values, the colour set they were drawn
 * from, the bubble count and three star thresholds. hasHive and hasSpwaner scan the bubble values
 * for one BubbleType, and hasCommonBubbleType scans the colour set. Both arrays are stored and
 * returned without copying, so writes through a getter change this object.
 */
package com.cyvelix.bubblegame.bubbleLevel;

import com.cyvelix.bubblegame.BubbleType;

public class LevelData {
	
	private final int[] mBubbles;
	private final int[] mCommonBubbles;
	private final int mBubbleCount;
	private final int mOneStarScore;
	private final int mTwoStarScore;
	private final int mThreeStarScore;
	public LevelData(int[] pBubbles, int[] pCommonBubbles, int pBubbleCount, int pOneStarScore, int pTwoStarScore, int pThreeStarScore) {
		super();
		this.mBubbles = pBubbles;
		this.mCommonBubbles = pCommonBubbles;
		this.mBubbleCount = pBubbleCount;
		this.mOneStarScore = pOneStarScore;
		this.mTwoStarScore = pTwoStarScore;
		this.mThreeStarScore = pThreeStarScore;
	}

	public int getOneStarScore() {
		return mOneStarScore;
	}

	public int getTwoStarScore() {
		return mTwoStarScore;
	}

	public int getThreeStarScore() {
		return mThreeStarScore;
	}

	public int[] getBubbles() {
		return mBubbles;
	}

	public int[] getCommonBubbles() {
		return mCommonBubbles;
	}

	public int getBubbleCount() {
		return mBubbleCount;
	}

	public boolean hasHive() {
		return hasSpecialBubbleType(BubbleType.hive);
	}
	
	public boolean hasSpwaner() {
		return hasSpecialBubbleType(BubbleType.spawner);
	}
	
	/**
	 * Linear scan that stops at the first match; an empty bubble array yields false.
	 */
	private boolean hasSpecialBubbleType(BubbleType pType) {
		boolean result = false;
		for (int i = 0; i < mBubbles.length; i++) {
			if (mBubbles[i] == pType.getValue()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public boolean hasCommonBubbleType(BubbleType pType) {
		boolean result = false;
		// Walks from the end, but the result is the same as a forward scan because it only reports
		// whether any element matches.
		for (int i = mCommonBubbles.length - 1; i >= 0; i--) {
			if (mCommonBubbles[i] == pType.getValue()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
}
