/*
 * Opens the undo prop shop when a shot drops nothing just after the game's fire trigger read 2.
 */
package com.cyvelix.bubblegame.prophint;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleEventDispatcher;
import com.cyvelix.bubblegame.ui.PropEntity;

public class MissFireShotHint extends BubbleEventDispatcher.BubbleEventAdapter {

	
	private final BubbleGame mGame;
	private int mFireTrigger;
	
	public MissFireShotHint(BubbleGame pGame){
		super();
		this.mGame = pGame;
	}

	@Override
	public void onBubbleAttachFinished(int pIndex, int pBubbleType,
			int[] pEliminatedIndices, int[] pDropCausedIndices,
			int pCollisionBubbleIndex) {
		
		if(this.mFireTrigger == 2 && pDropCausedIndices == null){
			this.mGame.getBubbleScene().showSinglePropShop(PropEntity.PropType.undo);
		}
		
		// Stored after the check, so the next attachment tests the trigger value read at this one.
		this.mFireTrigger = this.mGame.getFireTrigger();
	}
	
	
	
}
