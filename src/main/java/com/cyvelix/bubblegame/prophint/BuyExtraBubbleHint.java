/*
 * Listens for finished bubble attachments and, only while the game is in CommonState, opens a
 * one-item extra-bubbles shop paid with money. It does this when exactly 10 shots remain (passing
 * 8) or exactly 5 remain (passing 10).
 */
package com.cyvelix.bubblegame.prophint;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleEventDispatcher;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropPriceEntity;

public class BuyExtraBubbleHint extends BubbleEventDispatcher.BubbleEventAdapter {

	private final BubbleGame mGame;
	
	public BuyExtraBubbleHint(BubbleGame pGame){
		this.mGame = pGame;
	}
	
	@Override
	public void onBubbleAttachFinished(int pIndex, int pBubbleType,
			int[] pEliminatedIndices, int[] pDropCausedIndices,
			int pCollisionBubbleIndex) {
		
		// The CommonState check keeps the offer out of the bonus, purchase and game-over states.
		if(this.mGame.getState() instanceof CommonState){
			
			if(this.mGame.getAlgorithm().getAvailableBubbles() == 10){
				this.mGame.getBubbleScene().showSinglePropShop(PropEntity.PropType.extra_bubbles, PropPriceEntity.PropBuyType.money, 8);
			}
			
			if(this.mGame.getAlgorithm().getAvailableBubbles() == 5){
				this.mGame.getBubbleScene().showSinglePropShop(PropEntity.PropType.extra_bubbles, PropPriceEntity.PropBuyType.money, 10);
			}
			
			
		}
	}
	
	

}
