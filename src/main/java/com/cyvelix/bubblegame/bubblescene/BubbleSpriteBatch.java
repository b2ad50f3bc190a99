/*
 * Mirrors the algorithm's bubble grid as sprites. updateBubbles compares each slot of mBubbles
 * with the algorithm's type, takes new sprites from the application's bubble pool, and drops
 * replaced sprites off screen before recycling them. Sprites go into one of four layers by type,
 * and their screen position comes only from the algorithm's row and column. eliminateBubble clears
 * slots at once and defers detaching and recycling to the update thread.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubble.BubbleSprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;

public class BubbleSpriteBatch extends Entity {
	private static final String TAG = "BubbleSpriteBatch";
	/**
	 * These are the scene coordinates that animated new bubbles fly in from; they are converted to
	 * this batch's local coordinates before use.
	 */
	private static final float[] OUT_POSITION = { 384, 1380 };
	
	private final BubbleGame mGame;
	/**
	 * The layers are attached in this order, so air bubbles draw beneath normal bubbles, with hive
	 * and then trap bubbles on top.
	 */
	private final Entity mAirBubbleLayer, mHiveLayer, mLayer, mTrapLayer;
	/**
	 * 当前存在的泡泡
	 */
	private BubbleSprite[] mBubbles;
	

	public BubbleSpriteBatch(final BubbleGame pGame) {
		mAirBubbleLayer = new Entity();
		mLayer = new Entity();
		mHiveLayer = new Entity();
		mTrapLayer = new Entity();
		
		this.mGame = pGame;
		
		attachChild(mAirBubbleLayer);
		attachChild(mLayer);
		attachChild(mHiveLayer);
		attachChild(mTrapLayer);
	}

	public void init() {
		initEmptyBubbles();
	}

	private void initEmptyBubbles() {
		// Places one air bubble sprite at each of the algorithm's first 11 cells. These sprites
		// are never stored in mBubbles.
		for (int i = 0; i < 11; i++) {
			final Sprite sprite = new Sprite(0, 0,
					BubbleApplication.getTextureRegion("air_bubble.png"));
			setPosition(i, sprite);
			mAirBubbleLayer.attachChild(sprite);
		}
	}
	
	private Entity getLayer(int pBubbleType) {
		return pBubbleType == BubbleType.hive.getValue() ? mHiveLayer :
					pBubbleType == BubbleType.trap.getValue() ? 
						mTrapLayer :
						mLayer;
	}

	public void updateBubbles(boolean animation) {
		AndLog.d(TAG, "reset bubbles!");
		
		int size = mGame.getAlgorithm().capacity();
		if (mBubbles == null) {
			mBubbles = new BubbleSprite[size];
		}
		
		ensuleCapacity(size);

		for (int i = 0; i < mBubbles.length; i++) {
			BubbleSprite bubble = mBubbles[i];
			int bubbleType = mGame.getAlgorithm().getBubbleType(i);

			// Type -1 marks an empty cell. A missing sprite for a real type is added, and a sprite
			// whose type differs is either replaced or cleared.
			if (bubble == null && bubbleType != -1) {
				if (AndLog.ON) AndLog.d(TAG, "add bubble on batch." + "type=" + bubbleType);

				addBubble(i, bubbleType, animation);
			} else if (bubble != null
					&& bubble.getType() != mGame.getAlgorithm().getBubbleType(i)) {
				if (AndLog.ON) AndLog.d(TAG, "replace bubble on index " + i + " with "
						+ bubbleType);
				
				final BubbleSprite toBeRemoved = bubble;
				
				// addBubble overwrites the slot, so from then on the old sprite is held only by
				// its fall animation until it is recycled.
				if (bubbleType != -1) {
					addBubble(i, bubbleType, animation);
				}else {
					mBubbles[i] = null;
				}
				detachBubbleWithAnimation(toBeRemoved);
			}
		}
	}
	
	private void detachBubbleWithAnimation(final BubbleSprite toBeRemoved) {
		float fromY = toBeRemoved.getY();
		// Over 1 second the sprite moves 1300 units down from its current y on an ease-back-in
		// curve. When it finishes, it is detached and returned to the bubble pool on the update
		// thread.
		toBeRemoved.registerEntityModifier(
				new MoveYModifier(
						1.0f, fromY, fromY + 1300.0f, 
						new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) { }

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										if (AndLog.ON) AndLog.d(TAG, "remove replaced bubble!" + "bubble=" + toBeRemoved);
										toBeRemoved.detachSelf();
										BubbleApplication.getInstance().getBubblePool().recycle(toBeRemoved);
									}
								});
							}
					}, EaseBackIn.getInstance()));
	}

	private void addBubble(int index, int type, boolean animation) {
		if (type == -1)  {
			AndLog.d(TAG, "no need to add a none bubble!");
			return;
		}
		
		AndLog.d(TAG, "add bubble!" + "index=" + index + ",type=" + type
						+ ",animation=" + animation);

		BubbleSprite sprite = BubbleApplication.getInstance().getBubblePool().obtain(type);

		setPosition(index, sprite);
		getLayer(type).attachChild(sprite);

		// Grows the array when the index lies beyond it, so the public addBubble also works for
		// cells past the capacity that updateBubbles started with.
		ensuleCapacity(index);
		mBubbles[index] = sprite;

		mBubbles[index].onBubbleAttached(mGame, index);

		if (animation) {
			// The grid position set above becomes the end point: the sprite starts at OUT_POSITION
			// and eases back into its cell over 0.6 seconds.
			float oldX = sprite.getX(), oldY = sprite.getY();
			float[] translatedcoords = this.convertSceneToLocalCoordinates(OUT_POSITION);
			IEntityModifier modifier = new MoveModifier(0.6f, translatedcoords[0], oldX,
					translatedcoords[1], oldY, EaseBackOut.getInstance());
			sprite.registerEntityModifier(modifier);
		}
	}

	public void addBubble(int index, int type) {
		addBubble(index, type, false);
	}

	private void setPosition(int index, IShape sprite) {
		int row = mGame.getAlgorithm().getRow(index);
		int col = mGame.getAlgorithm().getCol(index); 
		
		// cells are 62 wide and rows 56 apart; odd rows shift by half a cell
		float colOffset = row % 2 != 0 ? 31.0f : 0;
		// Worked example: row 1, col 2 gives x = 31 + 124 + 31 = 186 and y = 28 + 56 = 84. The
		// sprite is then offset by half its size so that this point is its centre.
		float x = colOffset + col * 62.0f + 31.0f;
		float y = 28.0f + row * 56.0f;

		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
	}
	
	private void ensuleCapacity(int pIndex) {
		if (pIndex >= mBubbles.length) {
			int capacity = mBubbles.length;
			// Doubles until the index fits: a length of 8 with index 20 gives 16, then 32.
			// Existing entries are copied, and the new slots start as null.
			while (pIndex >= capacity) {
				capacity *= 2;
			}
			
			AndLog.d(TAG, "reallocate bubble's capacity to " + capacity);
			
			BubbleSprite[] newBubbles = new BubbleSprite[capacity];
			System.arraycopy(mBubbles, 0, newBubbles, 0, mBubbles.length);
			mBubbles = newBubbles;
			
			return;
		}
		
		return;
	}

	public BubbleSprite[] getAllBubbles() {
		return mBubbles;
	}

	public BubbleSprite getBubbles(int index) {
		return index < mBubbles.length && index >= 0 ? mBubbles[index] : null;
	}

	public int getIndex(BubbleSprite bubble) {
		// Matches by identity and throws if the sprite is not in the array.
		for (int i = 0; i < mBubbles.length; i++) {
			if (bubble == mBubbles[i])
				return i;
		}
		throw new RuntimeException("Can NOT find bubble " + bubble);
	}

	public void eliminateBubble(final int[] indices) {
		for (final int index : indices) {
			final BubbleSprite toBeEliminated = mBubbles[index];
			if (AndLog.ON) AndLog.d(TAG, "elimated bubble on index " + index + ", bubble=" + toBeEliminated);

			// The slot is cleared at once so later lookups see an empty cell, while detaching and
			// recycling wait for the update thread. Null slots are skipped.
			mBubbles[index] = null;

			if(toBeEliminated != null) {
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if (AndLog.ON) AndLog.d(TAG, "elimate bubble index=" + index
											+ ",sprite=" + toBeEliminated);
						toBeEliminated.detachSelf();
						BubbleApplication.getInstance().getBubblePool().recycle(toBeEliminated);
					}
				});
			}
		}
		
	}

	public void recycle() {
		// do nothing
	}
	
	public void onUndo() {
		for (BubbleSprite bubble : getAllBubbles()) {
			if (bubble != null) {
				bubble.onUndo();
			}
		}
	}
}
