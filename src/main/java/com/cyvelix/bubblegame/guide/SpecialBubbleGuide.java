/*
 * Points the player at one bubble of a given type. The BubbleGuide base is built with true, then
 * initialised with the game, the bubble type and the notice text. This class itself only decides
 * which matching bubble's centre to use.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleAlgorithm;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;

import org.anddev.andengine.ext.AndLog;

public class SpecialBubbleGuide extends BubbleGuide{

	public static final String TAG = "SpecialBubbleGuide";
	
	public SpecialBubbleGuide(BubbleGame pGame, BubbleType pBubbleType, TextNotice.TextType pTextType) {
		super(true);
		
		init(pGame, pBubbleType, pTextType);
	}
	
	@Override
	protected float[] getBubbleCenterPosition(BubbleGame pGame, int pBubbleType) {
		float tempY = 1280;
		int tempIndex = 0;
		int index = 0;
		float[] position = new float[2];
		
		BubbleAlgorithm algorithm = pGame.getAlgorithm();
		for (int i = algorithm.getMaxBubbleIndex(); i >= 0; i--) {
			if (algorithm.getBubbleType(i) == pBubbleType) {
				AndLog.d(TAG, "find coconut bubble and index is "+ i +
						", y is " + algorithm.getCenterY(i) +
						", temp is " + tempY);
				
				if (algorithm.getCenterY(i) < tempY) {
					if (tempY != 1280) {
						index = tempIndex;
						
						AndLog.d(TAG, "index is "+ index);
						break;
					}
					tempY = algorithm.getCenterY(i);
				}
				tempIndex = i;
			}
		}
		
		// With no early stop, this falls back to the last match scanned, which is the lowest
		// matching index. With no match at all, tempIndex is 0, so slot 0's centre is returned.
		if (index == 0) {
			index = tempIndex;
		}
		
		position[0] = algorithm.getCenterX(index);
		position[1] = algorithm.getCenterY(index);
		
		AndLog.d(TAG, "index is "+ index + ", x is " + position[0] + ", y is " + position[1]);
		
		return position;
	}
}
