/*
 * Counts failed eliminations by ordinary bubbles and opens the shop prompt periodically.
 */
package com.cyvelix.bubblegame.prophint;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleEventDispatcher;

public class PropHintListener extends BubbleEventDispatcher.BubbleEventAdapter {

	private static final int SHOW_HINT_PER_MISS_SHOT = 3;
	
	/**
	 * Starting at 2 makes the first miss reach 3 and prompt. After that the count restarts at 0,
	 * so prompts come every third miss.
	 */
	private int mCount = 2;
	
	private final BubbleGame mGame;
	
	public PropHintListener(BubbleGame pBubbleGame){
		this.mGame = pBubbleGame;
	}
	
	@Override
	public void onBubbleElimatedFailed(int pIndex, int pBubbleType) {
		if(pBubbleType > 5){
			return; //special bubble
		}

		this.mCount++;
		if(this.mCount >= SHOW_HINT_PER_MISS_SHOT){
			this.mCount = 0;
			this.mGame.getBubbleScene().showShopPrompting();
		}
	}

	
}
