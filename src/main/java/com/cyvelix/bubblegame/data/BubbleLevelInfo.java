/*
 * Holds one level's score and star count, and neither value can go down; updateScore returns
 * whether the given score replaced the stored one.
 */
package com.cyvelix.bubblegame.data;

public class BubbleLevelInfo {

	private int mLevel;
	
	private int mScore;
	
	private int mStarNumber;

	public BubbleLevelInfo(int pLevel, int pScore, int pStarNumber) {
		mLevel = pLevel;
		mScore = pScore;
		mStarNumber = pStarNumber;
	}
	
	public boolean updateScore(int pScore) {
		if (pScore > mScore) {
			mScore = pScore;
			return true;
		}
		
		return false;
	}
	
	public void updateStarNumber(int pStarNumber) {
		mStarNumber = Math.max(pStarNumber, mStarNumber);
	}

	public int getLevel() {
		return mLevel;
	}

	public int getScore() {
		return mScore;
	}

	public int getStarNumber() {
		return mStarNumber;
	}
	
}
