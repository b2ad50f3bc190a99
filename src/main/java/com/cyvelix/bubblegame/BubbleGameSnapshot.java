package com.cyvelix.bubblegame;

/**
 * 用以标示游戏某一时刻的状态
 * @see  BubbleGameSnapshotManager
 */
public class BubbleGameSnapshot 
{


	/** the launching bubble type */
	private final int mLaunchingType;

	/** the user score */
	private final int mScore;

	/** the fire trigger count */
	private final int mFireTriggerCount;
	
	/** the bubbles */
	private final int[] mBubbles;

	/**
	 * The array is stored by reference, not copied. Later writes by the caller to pBubbles also
	 * change this snapshot.
	 */
	public BubbleGameSnapshot (int pLaunchingType, int pScore, int pFireTriggerCount, int[] pBubbles ) 
	{		
		mLaunchingType = pLaunchingType;
		mScore = pScore;
		mFireTriggerCount = pFireTriggerCount;
		mBubbles = pBubbles;
	}
	
	public int getLaunchingType() {
		return mLaunchingType;
	}

	public int getScore() {
		return mScore;
	}

	public int getFireTriggerCount() {
		return mFireTriggerCount;
	}

	/**
	 * This returns the stored array itself; changes made through it alter the snapshot.
	 */
	public int[] getBubbles() {
		return mBubbles;
	}
	
}
