/*
 * Keeps one pool of pre-built bubble sprites for each bubble type, keyed by the type number, so
 * that sprites are reused rather than built during play. Each pool allocates 40 items up front,
 * and each item wraps a sprite made by BubbleSpriteFactory. A static map shared by all pools links
 * each sprite back to its item, which lets recycle find the item. Recycling requires the sprite to
 * be detached first; it then strips the sprite's modifiers, update handlers and children and
 * resets it.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleType;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.Pool;
import org.anddev.andengine.util.pool.PoolItem;

public class BubbleSpritePool {
	private static final String TAG = "BubbleSpritePool";
	/**
	 * Number of items batch-allocated when each pool is created.
	 */
	private static final int COUNT = 40;
	private final Map<Integer, BubblePool> mPools = new HashMap<Integer, BubblePool>();
	
	/**
	 * Builds a pool for every BubbleType value ahead of use; a second call adds nothing because
	 * ensurePool skips types that already have a pool.
	 */
	public void init(){
		final BubbleType[] bts = BubbleType.values();
		for (BubbleType bt:bts){
			final int type = bt.getValue();
			if (AndLog.ON) {
				AndLog.d(TAG, "init bubble sprite pool!type=" + type);
			}
			ensurePool(type);
		}
	}

	public BubbleSprite obtain(int pType) {
		// Creates the pool on demand for any type that init did not cover.
		ensurePool(pType);
		BubblePool pool = mPools.get(pType);
		BubbleSprite sprite = pool.obtainPoolItem().getSprite();
		if (AndLog.ON) {
			AndLog.d(TAG, "obtain bubble sprite .type=" + pType + ",sprite="
					+ sprite);
		}
		return sprite;
	}
	
	public BubbleSprite obtain(int type,float scale){
		final BubbleSprite sprite = obtain(type);
		sprite.setScale(scale);
		return sprite;
	}

	public void recycle(BubbleSprite pSprite) {
		if (AndLog.ON) {
			AndLog.d(TAG, "recycle bubble sprite!sprite=" + pSprite);
		}
		// The lookup goes through the static map, so a sprite from any BubblePool is found, while
		// a sprite built outside the pools yields null and throws.
		BubbleItem item = BubblePool.getBubbleItem(pSprite);
		if (item == null) {
			throw new RuntimeException(
					"This sprite is not obtained from this pool!sprite="
							+ pSprite);
		}
		item.recycle();
	}

	private void ensurePool(int pType) {
		BubblePool pool = mPools.get(pType);
		if (pool == null) {
			pool = new BubblePool(pType);
			mPools.put(pType, pool);
		}
	}

	public static final class BubblePool extends Pool<BubbleItem> {
		/**
		 * Static, so it is shared by every pool; an entry is added for each allocated item, and
		 * this class removes none.
		 */
		private static final Map<BubbleSprite, BubbleItem> mSprite2Item = new HashMap<BubbleSprite, BubbleSpritePool.BubbleItem>();
		private final int mType;

		private BubblePool(int pType) {
			super(0, COUNT);
			mType = pType;
			// Fills the pool at once by building 40 sprites of this type.
			batchAllocatePoolItems(COUNT);
		}

		@Override
		protected BubbleItem onAllocatePoolItem() {
			BubbleItem bi = new BubbleItem(mType);
			mSprite2Item.put(bi.getSprite(), bi);
			return bi;
		}

		public static BubbleItem getBubbleItem(BubbleSprite pSprite) {
			return mSprite2Item.get(pSprite);
		}

	}

	public static final class BubbleItem extends PoolItem {
		private final BubbleSprite mSprite;

		public BubbleItem(int pType) {
			mSprite = BubbleSpriteFactory.createBubbleSprite(pType);
		}

		private BubbleSprite getSprite() {
			return mSprite;
		}

		@Override
		protected void onRecycle() {
			super.onRecycle();
			if (AndLog.ON) {
				AndLog.d(TAG, "recycle bubble sprite!item=" + this + ",sprite="
						+ mSprite);
			}
			// Recycling a sprite that is still attached to a parent throws, so callers must detach
			// it first.
			if (mSprite.getParent() != null) {
				throw new RuntimeException(
						"You MUST detach this sprite from its parent before recycle!");
			}
			// Both matchers accept everything, which removes every modifier and update handler,
			// such as a running avoid animation.
			mSprite.unregisterEntityModifiers(new IEntityModifier.IEntityModifierMatcher() {

				@Override
				public boolean matches(IModifier<IEntity> pObject) {
					return true;
				}
			});
			mSprite.unregisterUpdateHandlers(new IUpdateHandler.IUpdateHandlerMatcher() {
				@Override
				public boolean matches(IUpdateHandler pObject) {
					return true;
				}
			});
			// Children are detached before reset; BombBubble and EnergyBubble reattach their own
			// child in reset.
			mSprite.detachChildren();
			mSprite.reset();
		}

		@Override
		protected void onObtain() {
			super.onObtain();
		}
	}
}
