/*
 * Shows a bomb bubble that counts down once per onOtherBubbleAttachedFinished call and, when the
 * count reaches zero, clears its neighbours and itself from the board. The counter is a
 * NumberEntity child, and its value picks which pair of tiles from the six-tile bomb texture
 * loops. The counter stays hidden until onBubbleAttached stores the grid index that the explosion
 * needs. reset and onUndo rewind the counter. Touches go to a ClickDetector only while a click
 * listener is set.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;
import com.cyvelix.bubblegame.ui.UIUtil;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class BombBubble extends AnimatedSprite implements BubbleSprite {
	private static final String TAG = "BombBubble";
	/**
	 * Two frames of 100 ms each, passed to animate with a first and last tile so that each
	 * countdown step loops over one pair of tiles.
	 */
	private static final long[] ANIMATE_DURATION = { 100, 100 };
	private static final int COUNT_DOWN_TIME = 3;
	
	/**
	 * The explosion branch passes this index to the game's algorithm, so onBubbleAttached must
	 * have run before the count reaches zero.
	 */
	private int mIndex = -1;// -1 means not attached to a bubble
	private BubbleSpriteClickListener mListener;
	private ClickDetector mClickDetector = new ClickDetector(
			new ClickDetector.IClickDetectorListener() {
				@Override
				public void onClick(ClickDetector pClickDetector,
						TouchEvent pTouchEvent) {
					if (mListener != null){
						mListener.onClicked();
					}
				}
			});

	public BombBubble() {
		super(0f, 0f, 62f, 62f,BubbleApplication.getInstance().getTextureLoader().getTiledTexturereRegion("bomb.png", 6, 1));
		// resetCountDown attaches the counter and sets it to 3, so tiles 0 and 1 loop from
		// creation.
		resetCountDown();
		animateAccordingCount(COUNT_DOWN_TIME);
	}
	
	/**
	 * Declared below the constructor, but like every field initializer it is assigned right after
	 * the super call returns, so it is ready when the constructor calls resetCountDown.
	 */
	private final NumberEntity mCountDown = UIUtil.createNumber0();
	
	private void resetCountDown() {
		attachChild(mCountDown);
		// Hidden until onBubbleAttached makes it visible.
		mCountDown.setVisible(false);
		mCountDown.setNumber(COUNT_DOWN_TIME);
	}

	@Override
	public void avoidAnimation(double radian) {
		BubbleUtil.avoidAnimation(this, radian);
	}

	@Override
	public int getType() {
		return BubbleType.bomb.getValue();
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
		AndLog.d(TAG, "on bubble attached!mCountDown="
				+ mCountDown.getNumber());
		mIndex = pIndex;
		mCountDown.setVisible(true);
	}

	@Override
	public PreAttachHandler getPreAttachHandler() {
		return PreAttachHandler.COMMON_BUBBLE;
	}

	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame,
			int pCenterBubbleIndex, int pTotalEliminatedBubblesCount,
			int[] pConsecutiveRst, int[] pNotConnectedRst,
			int pCollisionBubbleIndex) {
		// Each call lowers the counter by one: 3 becomes 2, then 1, and the next call reaches 0
		// and triggers the explosion below.
		int count = (int) (mCountDown.getNumber() - 1);
		AndLog.d(TAG, "set count down to " + count);
		mCountDown.setNumber(count);
		mCountDown.setVisible(true);
		// The <= test means a counter already at or below zero still explodes.
		if (count <= 0) {// explosion!
			AndLog.d(TAG, "Bombbbbbbbbbbbbbbbbbbbbbbbbbb!index=" + mIndex);
			float x = pGame.getAlgorithm().getCenterX(mIndex);
			float y = pGame.getAlgorithm().getCenterY(mIndex);
			pGame.getBubbleScene().getFireExplosionBatch().playExplosion(x, y);
			// The neighbours are fetched and dropped before the bomb's own cell is removed, and
			// only then are checkNotConnected and regularCheck run on the changed board.
			int[] neighbours = pGame.getAlgorithm().getNeighbourBubble(mIndex);
			BubbleApplication.getInstance().getSoundLoader().playSound("powerup_bomb.ogg");
			pGame.dropBubbles(neighbours, false);
			pGame.removeBubble(mIndex);
			pGame.checkNotConnected(false);
			pGame.regularCheck();
		} else {
			// Counts 2 and 1 switch to their own tile pair.
			animateAccordingCount(count);
		}
	}

	@Override
	public void reset() {
		AndLog.d(TAG, "reset!");
		super.reset();
		// The pool detaches children before it calls reset, so the counter is reattached here,
		// hidden and set back to 3.
		resetCountDown();
	}
	
	@Override
	public void onUndo() {
		if (AndLog.ON) {
			AndLog.d(TAG, "undo...");
		}
		// Undo reverses one countdown step: 2 becomes 3 and 1 becomes 2, capped at 3, while a
		// counter already at 3 is set to 1.
		int count = (int) mCountDown.getNumber();
		if (count ==COUNT_DOWN_TIME){
			count=COUNT_DOWN_TIME-2;
		}else{
			count++;
			if (count>COUNT_DOWN_TIME){
				count = COUNT_DOWN_TIME;
			}
		}
		mCountDown.setNumber(count);
		animateAccordingCount(count);
	}

	/**
	 * Maps count 3, 2 and 1 to tile pairs 0-1, 2-3 and 4-5 of the 6x1 texture; any other count
	 * leaves the current animation running.
	 */
	private void animateAccordingCount(int count) {
		if (count == 3) {
			animate(ANIMATE_DURATION, 0, 1, true);
		} else if (count == 2) {
			animate(ANIMATE_DURATION, 2, 3, true);
		} else if (count == 1) {
			animate(ANIMATE_DURATION, 4, 5, true);
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Without a listener the touch falls through to the sprite's default handling; with one,
		// the ClickDetector decides whether the touch is a click and calls onClicked.
		return (mListener==null)?super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY):mClickDetector.onTouchEvent(pSceneTouchEvent);
	}

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
		mListener = pListener;
	}

	@Override
	public boolean canBeElimated() {
		return false;
	}
}
