/*
 * Callback contract for BubbleEventDispatcher: each method here matches one fire method there,
 * with pre and after pairs around falling, elimination and firing.
 */
package com.cyvelix.bubblegame.bubblescene;

public interface BubbleEventListener {

	/**
	 * @param pFallingBubbles
	 * @param fire 是否触发打击事件
	 */
	public void preBubbleFalling(int[] pFallingBubbles,boolean fire);

	/**
	 * @param pFallingBubbles
	 * @param fire 是否触发打击事件
	 */
	public void afterBubbleFalling(int[] pFallingBubbles,boolean fire);

	public void preBubbleElimated(int[] pConsecutive);

	public void afterBubbleElimated(int[] pConsecutive);

	public void preBubbleFired(int[] pFiredBubbles, float pAngle);

	public void afterBubbleFired(int[] pFiredBubbles, float pAngle);

	public void onBubbleElimatedFailed(int pIndex, int pBubbleType);

	public void afterBubbleAttached(int pIndex, int pBubbleType);

	public void onBubbleStackChanged();

	/**
	 * Reached through fireBubbleLaunching rather than through a method of the same name.
	 */
	public void onLaunching(int pType, float pAngleInRadian);

	public void onScoreChanged(int score);

	/**
	 * Receives both result arrays as the dispatcher got them, shared with every other listener.
	 */
	public void onBubbleAttachFinished(int pIndex, int pType,
			int[] pConsecutiveRst, int[] pNotConnectedRst, int pCollisionBubbleIndex);
}
