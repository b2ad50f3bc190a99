/*
 * After each attachment in CommonState, offers the instant-fire prop once the board thins out.
 * Tracking starts the first time fewer than 50 bubbles remain. The shop opens after three straight
 * non-eliminating shots while under 30 remain, or when exactly one nut and one shot are left.
 */
package com.cyvelix.bubblegame.prophint;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubblescene.BubbleEventDispatcher;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.ui.PropEntity;

import org.anddev.andengine.ext.AndLog;

public class LastNutHint extends BubbleEventDispatcher.BubbleEventAdapter {

	private static final String TAG = "LastNutHint";
	
	private static final int MISS_COUNT_TO_HINT = 3;

	private final BubbleGame mGame;
	
	private int mMissCount = 0;
	
	/**
	 * Set true below 50 remaining bubbles and never cleared in this class, so tracking continues
	 * for this object's life.
	 */
	private boolean mActivie = false;
	
	public LastNutHint(BubbleGame pGame){
		this.mGame = pGame;
	}

	@Override
	public void onBubbleAttachFinished(int pIndex, int pBubbleType,
			int[] pEliminatedIndices, int[] pDropCausedIndices,
			int pCollisionBubbleIndex) {
		
		if(this.mGame.getState() instanceof CommonState ){
			//check if not activie yet
			final int leftBubbles = this.mGame.getAlgorithm().getLeftBubbles();
			if(leftBubbles < 50){
				this.mActivie = true;
			}
			
			if(this.mActivie){
				//check count
				if(pEliminatedIndices == null){
					mMissCount++;
				} else {
					mMissCount = 0;
				}
				
				final int leftNut = this.mGame.getAlgorithm().getLeftBubbles(BubbleType.nut.getValue());
				
				if(AndLog.ON){
					AndLog.d(TAG, "leftBubbles=" + leftBubbles + ",leftNut=" + leftNut);
				}
				
				final boolean onlyOneNutAndOnlyOneBubble = (leftNut == 1 && this.mGame.getAlgorithm().getAvailableBubbles() == 1);
				
				if((leftBubbles < 30 && mMissCount >= MISS_COUNT_TO_HINT) || onlyOneNutAndOnlyOneBubble){
					// Resetting here means another three misses are needed before the next offer.
					mMissCount = 0;
					this.mGame.getBubbleScene().showSinglePropShop(PropEntity.PropType.instant_fire);
				}
				
			}
		}
	}

	
}
