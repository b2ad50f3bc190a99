/*
 * Plays a short floating value sprite from gold_value.png at a bubble's position.
 * showEnergyAnimation takes a sprite from the pool, starts it in the batch and attaches a
 * half-second move of 50 pixels upward. When the move ends, the sprite is removed from the batch
 * and its pool item is recycled, so sprites are reused instead of created on each call.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.Pool;
import org.anddev.andengine.util.pool.PoolItem;
import org.anddev.game.AnimationBatch;

public class BubbleGoldAnimationBatch extends AnimationBatch<Sprite> {

	public BubbleGoldAnimationBatch() {
		super(BubbleApplication.getTextureRegion("gold_value.png").getTexture(),
				100);
	}

	private final GoldPool mPool = new GoldPool();

	public class GoldPool extends Pool<GoldPoolItem> {

		public GoldPool() {
			super(50, 30);
		}

		@Override
		protected GoldPoolItem onAllocatePoolItem() {
			return new GoldPoolItem();
		}

	}

	public class GoldPoolItem extends PoolItem {
		private final Sprite mGold;

		public static final float WIDTH = 234;
		public static final float HEIGHT = 90;

		public GoldPoolItem() {
			this.mGold = new Sprite(0, 0, WIDTH,
					HEIGHT, BubbleApplication.getTextureRegion("gold_value.png"));
		}

		public Sprite getSprite() {
			return this.mGold;
		}

	}

	/**
	 *
	 * @param pX 注意：奖励 / 惩罚的泡泡中点的位置；而不是某一边
	 * @param pY 注意：奖励 / 惩罚的泡泡中点的位置；而不是某一边
	 */
	public void showEnergyAnimation(
			final float pX,
			final float pY) {
		final GoldPoolItem item = this.mPool.obtainPoolItem();
		final Sprite gold = item.getSprite();

		// Shifts the centre pY up by half the sprite's 90-pixel height to get the y the sprite is
		// placed at.
		final float y = pY - gold.getHeight() / 2;
		gold.registerEntityModifier(this.getModifier(y,
				new EntityModifierAdapter() {

					@Override
					public void onModifierFinished(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
						// Removal and recycling run on the engine's update thread instead of
						// inside the modifier callback.
						BubbleApplication
						.getInstance()
						.getEngine()
						.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								BubbleGoldAnimationBatch.this.removeAnimation(gold);
								item.recycle();

							}
						});

					}

				}));

		// For any width w, (183 - w) / 2 + w / 2 equals 91.5, so the sprite is placed at pX +
		// 91.5; with w = 234 that is -25.5 + 117.
		this.playAnimation(pX + (183 - gold.getWidth()) / 2 + gold.getWidth()
				/ 2, y, gold);
	}

	private MoveYModifier getModifier(final float pY,
			final EntityModifierAdapter pAdatper) {
		return new MoveYModifier(0.5f, pY, pY - 50, pAdatper);
	}

}
