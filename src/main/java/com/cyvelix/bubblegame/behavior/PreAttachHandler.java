/*
 * Handlers decide what happens when a flying bubble reaches grid slot pIndex. COMMON_BUBBLE stores
 * the bubble in the grid, along with its type, its eliminable flag and the index it hit.
 * FIRE_BUBBLE never stores it. Instead it gathers the slot's neighbours and tops them up toward
 * four from neighbours of neighbours, then plays a sound and an explosion at the slot's centre. It
 * hands the non-steel indexes to fireBubble with the flight speed.
 */
package com.cyvelix.bubblegame.behavior;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.game.util.ArrayUtil;

import org.anddev.andengine.ext.AndLog;

/**
 * 在气泡连接到球上之前的处理器
 */
public interface PreAttachHandler {

	public final static String TAG = PreAttachHandler.class.getSimpleName();

	public void handleBubbleAttached(BubbleSprite pSprite, BubbleGame pGame, int pIndex,
			int pCollisionBubbleIndex, float pXSpeed, float pYSpeed);
	
	public final static PreAttachHandler COMMON_BUBBLE = new PreAttachHandler() {

		@Override
		public void handleBubbleAttached(BubbleSprite pSprite, BubbleGame pGame, int pIndex,
				int pCollisionBubbleIndex, float pXSpeed, float pYSpeed) {
			pGame.addBubble(pIndex, pSprite.getType(), pSprite.canBeElimated(), pCollisionBubbleIndex);
		}
	};

	public final static PreAttachHandler FIRE_BUBBLE = new PreAttachHandler() {

		private static final int MIN_FIRED_BUBBLE = 4;

		public void handleBubbleAttached(BubbleSprite pSprite, BubbleGame pGame, int pIndex,
				int pCollisionBubbleIndex, float pXSpeed, float pYSpeed) {
			float centerX = pGame.getAlgorithm().getCenterX(pIndex);
			float centerY = pGame.getAlgorithm().getCenterY(pIndex);

			int [] firedBubbles = pGame.getAlgorithm().getNeighbourBubble(pIndex);
			
			// size is how many more bubbles are wanted; with four or more direct neighbours it is
			// zero or negative and the loop never runs.
			int size = MIN_FIRED_BUBBLE - firedBubbles.length;

			for (int i = 0; i < firedBubbles.length && size > 0; i++) {
				int[] backup = pGame.getAlgorithm().getNeighbourBubble(firedBubbles[i]);
				// Candidates are this neighbour's neighbours minus those already gathered, so no
				// index is taken twice.
				backup = ArrayUtil.subtract(backup, firedBubbles);
				if (backup.length == 0) {
					continue;
				}
				// Grows by min(size, backup.length): with 2 gathered and 3 candidates, size is 2,
				// two are copied and the total reaches 4.
				int[] temp = new int[firedBubbles.length + ((size > backup.length)?backup.length:size)];
				System.arraycopy(firedBubbles, 0, temp, 0, firedBubbles.length);
				System.arraycopy(backup, 0, temp, firedBubbles.length, (size > backup.length)?backup.length:size);
				firedBubbles = temp;

				size = MIN_FIRED_BUBBLE - firedBubbles.length;
			}

			BubbleApplication.getInstance().getSoundLoader().playSound("powerup_bomb.ogg");
			
			pGame.getBubbleScene().getFireExplosionBatch().playExplosion(centerX, centerY);
			
			// Steel bubbles are counted out; a filtered copy is built only when at least one is
			// present, for example 4 gathered with one steel gives an array of 3.
			int finalSize = 0;
			for (int i = 0; i < firedBubbles.length; i++) {
				if (pGame.getAlgorithm().getBubbleType(firedBubbles[i]) != BubbleType.steel.getValue()) {
					finalSize++;
				}
			}
			
			if (finalSize != firedBubbles.length) {
				int [] rst = new int[finalSize];
				int j = 0;
				for (int i = 0; i < firedBubbles.length; i++) {
					if (pGame.getAlgorithm().getBubbleType(firedBubbles[i]) != BubbleType.steel.getValue()) {
						rst[j++] = firedBubbles[i];
					} else {
						if (AndLog.ON) {
							AndLog.d("FIRE_BUBBLE_PREATTACHER", "铁球泡泡不能被击落，从结果集合中移除.");
						}
					}
				}
				pGame.fireBubble(rst, pXSpeed, pYSpeed);
			} else {
				pGame.fireBubble(firedBubbles, pXSpeed, pYSpeed);
			}
		}
	};
}
