/*
 * Turns bubble events into score and spin. Each fire or elimination raises a streak counter, and a
 * failed elimination resets it. Eliminated bubbles earn the streak times the base score, which is
 * shown as a floating number over each bubble. Fired, eliminated and falling bubbles all add spin
 * length in proportion to their count.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.ext.AndLog;

public class BubbleScoreController extends BubbleEventDispatcher.BubbleEventAdapter {
	private static final String TAG = "BubbleScoreController";
	
	private final BubbleGame mGame;
	private int mContinueTimes; //连续消除次数
	public final static int BUBBLE_BASE_SCORE = 10; // 一个泡泡的基础分数
	
	public BubbleScoreController(BubbleGame pGame) {
		super();
		this.mGame = pGame;
	}
	
	@Override
	public void preBubbleElimated(final int[] pConsecutive) {
		++mContinueTimes;
		AndLog.d(TAG, "pre bubble elimated!" + "mContinueTimes=" + mContinueTimes);
		
		for(int pos : pConsecutive) {
			float x = mGame.getAlgorithm().getCenterX(pos);
			float y = mGame.getAlgorithm().getCenterY(pos);
			mGame.getBubbleScene().getScoreAnimationBatch()
				.showScore(x, y, getBubbleWorth());
		}
		
		// Worked example: with mContinueTimes at 3 and 4 bubbles, each bubble is worth 3 * 10 =
		// 30, for 120 in total. The counter is raised before this, so a first elimination is worth
		// 10 per bubble.
		int score = pConsecutive.length * getBubbleWorth();
		mGame.addScore(score);
		
		addSpinLength(pConsecutive.length);
	}
	
	@Override
	public void preBubbleFired(int[] pFiredBubbles, float pAngle) {
		mContinueTimes++;
		addSpinLength(pFiredBubbles.length);
	}
	
	@Override
	public void onBubbleElimatedFailed(int pIndex, int pBubbleType) {
		mContinueTimes = 0;
	}
	
	@Override
	public void preBubbleFalling(int[] pFallingBubbles, boolean fire) {
		addSpinLength(pFallingBubbles.length);
	}
	
	private int getBubbleWorth() {
		return mContinueTimes * BUBBLE_BASE_SCORE;
	}
	
	private void addSpinLength(int pLength) {
		mGame.getBubbleScene().addSpinLength(mGame.getSpinBase() * pLength);
	}
}
