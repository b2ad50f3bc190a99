package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Contract for every sprite placed in the bubble grid. Sprites are pooled, so reset() must return
 * one to a reusable state.
 */
public interface BubbleSprite extends IShape{
	/**
	 * bubble's type
	 */
	int getType();
	/**
	 * Bubble moves a short way in the given direction and back
	 * 
	 * @param radian
	 * 
	 */
	void avoidAnimation(double radian);
	/**
	 * call when user click on the bubble
	 */
	public static interface BubbleSpriteClickListener{
		void onClicked();
	}
	/**
	 * set click listener
	 */
	void setOnClickListener(BubbleSpriteClickListener pListener);
	/**
	 * Important method
	 * @param pIndex
	 *            the bubble index which this bubble is attached at
	 */
	public void onBubbleAttached(BubbleGame pGame, int pIndex);
	/**
	 * May return null, as EnergyBubble does.
	 */
	public PreAttachHandler getPreAttachHandler();
	/**
	 * Called on a bubble already in the grid once another bubble's attach has finished; BombBubble
	 * counts down here.
	 */
	public void onOtherBubbleAttachedFinished(BubbleGame pGame,
			int pCenterBubbleIndex, int pTotalEliminatedBubblesCount,
			int[] pConsecutiveRst, int[] pNotConnectedRst,
			int pCollisionBubbleIndex);
	/**
	 * reset all anim/behavior/child etc...<br>
	 * does NOT reset "parent"
	 */
	void reset();
	/**
	 * can be eliminated or not
	 */
	boolean canBeElimated();
	/**
	 * called when one undo action is done
	 */
	void onUndo();
}
