/*
 * Mutable staging object that the SAX handler fills one element at a time, holding the level's raw
 * bubble text until getBubbles decodes it. getBubbles picks a random row of the palette tables and
 * stores it in mIndex, so getCommonBubbles and getGoldBubbles return the matching set only after
 * getBubbles has run. Before that call they return row 0. Each call to getBubbles picks a fresh
 * palette and re-rolls the random codes.
 */
package com.cyvelix.bubblegame.bubbleLevel;

import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.game.util.RandomUtil;

public class LevelDataInfo {
	
	public static final String TAG = "LevelDataInfo";
	
	private int mBubbleCount;
	private int mOneStarScore;
	private int mTwoStarScore;
	private int mThreeStarScore;
	private String mBubbles;
	private int mIndex;
	
	/**
	 * Each row is one four-colour palette, and a level code from 0 to 3 selects a column of the
	 * chosen row.
	 */
	public int[][] COMMON_BUBBLE_TYPES = {
			{BubbleType.color_1.getValue(), BubbleType.color_0.getValue(), BubbleType.color_2.getValue(), BubbleType.color_4.getValue()},
			{BubbleType.color_3.getValue(), BubbleType.color_0.getValue(), BubbleType.color_2.getValue(), BubbleType.color_4.getValue()},
			{BubbleType.color_1.getValue(), BubbleType.color_0.getValue(), BubbleType.color_5.getValue(), BubbleType.color_4.getValue()},
			{BubbleType.color_3.getValue(), BubbleType.color_0.getValue(), BubbleType.color_5.getValue(), BubbleType.color_4.getValue()},
	};

	/**
	 * Gold rows line up with the common rows by index, so one mIndex selects matching common and
	 * gold palettes.
	 */
	public int[][] GOLD_BUBBLE_TYPES = {
			{BubbleType.gold_1.getValue(), BubbleType.gold_0.getValue(), BubbleType.gold_2.getValue(), BubbleType.gold_4.getValue()},
			{BubbleType.gold_3.getValue(), BubbleType.gold_0.getValue(), BubbleType.gold_2.getValue(), BubbleType.gold_4.getValue()},
			{BubbleType.gold_1.getValue(), BubbleType.gold_0.getValue(), BubbleType.gold_5.getValue(), BubbleType.gold_4.getValue()},
			{BubbleType.gold_3.getValue(), BubbleType.gold_0.getValue(), BubbleType.gold_5.getValue(), BubbleType.gold_4.getValue()},
	};

	public int getBubbleCount() {
		return mBubbleCount;
	}

	public void setBubbleCount(int pBubbleCount) {
		this.mBubbleCount = pBubbleCount;
	}

	public int getOneStarScore() {
		return mOneStarScore;
	}

	public void setOneStarScore(int pOneStarScore) {
		this.mOneStarScore = pOneStarScore;
	}

	public int getTwoStarScore() {
		return mTwoStarScore;
	}

	public void setTwoStarScore(int pTwoStarScore) {
		this.mTwoStarScore = pTwoStarScore;
	}

	public int getThreeStarScore() {
		return mThreeStarScore;
	}

	public void setThreeStarScore(int pThreeStarScore) {
		this.mThreeStarScore = pThreeStarScore;
	}

	public void setBubbles(String pBubbles) {
		this.mBubbles = pBubbles;
	}
	
	public int[] getCommonBubbles() {
		return COMMON_BUBBLE_TYPES[mIndex];
	}
	
	public int[] getGoldBubbles() {
		return GOLD_BUBBLE_TYPES[mIndex];
	}
	
	// Picks a random color set and maps the level codes onto it:
	// 0-3 common colors, 5 random gold, -2 random common, 30-33 gold colors.
	public int[] getBubbles() {
		// The single row index chosen here is shared by both lookups below and by later
		// getCommonBubbles and getGoldBubbles calls.
		mIndex = RandomUtil.randomInt(COMMON_BUBBLE_TYPES.length);
		int[] commonTypes = getCommonBubbles();
		int[] goldTypes = getGoldBubbles();
		// Turning line breaks into commas lets rows and cells split the same way, and the stored
		// text keeps this comma form afterwards, which toString then shows.
		mBubbles = mBubbles.replaceAll("\n", ",");
		String datas[] = mBubbles.trim().split(",");
		int[] bubbles = new int[datas.length];
		for (int i = 0; i < datas.length; i++) {
			// Each token must be a bare integer with no spaces, or parseInt throws
			// NumberFormatException. Codes outside the handled ranges, such as 4 or -1, pass
			// through unchanged.
			bubbles[i] = Integer.parseInt(datas[i]);
			if (bubbles[i] >= 0 && bubbles[i] < 4) {
				// For example, with mIndex 2 the code 2 becomes color_5's value.
				bubbles[i] = commonTypes[bubbles[i]];
			} else if (bubbles[i] == 5) {
				// Takes a random colour from the current common palette and shifts its value by
				// 30.
				bubbles[i] = getRandomBubbleType(commonTypes) + 30; // transfer this type to gold value.
			} else if (bubbles[i] == -2) {
				bubbles[i] = getRandomBubbleType(commonTypes);
			} else if (bubbles[i] >= 30 && bubbles[i] < 34) {
				// For example, with mIndex 1 the code 33 maps to column 3, which is gold_4's
				// value.
				bubbles[i] = goldTypes[bubbles[i] - 30];
			}
		}
		return bubbles;
	}
	
	/**
	 * Returns a randomly chosen element of pTypes, using RandomUtil.randomInt over the array
	 * length as the index.
	 */
	private int getRandomBubbleType(int[] pTypes) {
		return pTypes[RandomUtil.randomInt(pTypes.length)];
	}
	
	@Override
	public String toString() {
		return "count is " + mBubbleCount +
				",\n one star score is " + mOneStarScore +
				",\n two score is " + mTwoStarScore +
				",\n three star score is " + mThreeStarScore + 
				",\n data is " + mBubbles;
	}
	
}
