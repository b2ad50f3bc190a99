/*
 * Shows the rising energy-value sprite above a basket, using sprites drawn from a small pool. Each
 * call takes a pooled item and moves its sprite 50 px up over 0.5 s through playAnimation. When
 * the move finishes, the sprite is removed and the item is returned to the pool on the engine's
 * update thread. The batch base is built on the same texture that the pooled sprites use.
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

public class BubbleEnergyAnimationBatch extends AnimationBatch<Sprite> {

	private final EnergyPool mPool = new EnergyPool();

	public BubbleEnergyAnimationBatch() {
		super(BubbleApplication.getTextureRegion("energy_value.png").getTexture(), 3);
	}

	public void showEnergyAnimation(final float pX, final float pY) {
		final EnergyPoolItem item = mPool.obtainPoolItem();
		final Sprite energy = item.getSprite();
		// Centres the sprite vertically on pY.
		final float y = pY - energy.getHeight() / 2;
		energy.registerEntityModifier(getModifier(y, new EntityModifierAdapter() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {
				// Removal and recycling are posted to the update thread instead of running inside
				// the modifier callback.
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						removeAnimation(energy);
						item.recycle();
					}
				});
			}
		}));
		// For any sprite width w, the x works out to pX + 91.5, the horizontal centre of a
		// 183-wide basket: (183-w)/2 + w/2 = 91.5.
		playAnimation(pX + (183.0f - energy.getWidth()) / 2 + energy.getWidth() / 2, y, energy);
	}

	private MoveYModifier getModifier(float pY, EntityModifierAdapter pAdatper) {
		return new MoveYModifier(0.5f, pY, pY - 50, pAdatper);
	}

	public class EnergyPool extends Pool<EnergyPoolItem> {

		public EnergyPool() {
			super(3, 1);
		}

		@Override
		protected EnergyPoolItem onAllocatePoolItem() {
			return new EnergyPoolItem();
		}
	}

	public class EnergyPoolItem extends PoolItem {
		public static final float WIDTH = 235f;
		public static final float HEIGHT = 93f;
		private final Sprite mEnergy;

		public EnergyPoolItem() {
			mEnergy = new Sprite(0, 0, WIDTH, HEIGHT, BubbleApplication.getTextureRegion("energy_value.png"));
		}

		public Sprite getSprite() {
			return mEnergy;
		}

	}
}
