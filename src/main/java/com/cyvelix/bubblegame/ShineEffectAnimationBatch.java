/*
 * Plays a short shine animation at a given center and size, reusing pooled animated sprites.
 * showEffect takes a sprite from the pool, sizes it, starts a one-shot animation and hands it to
 * the batch. When the animation ends, removal from the batch and return to the pool are posted to
 * the engine's update thread, and the caller's listener is then called.
 */
package com.cyvelix.bubblegame;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.pool.Pool;
import org.anddev.andengine.util.pool.PoolItem;
import org.anddev.game.AnimationBatch;

public class ShineEffectAnimationBatch extends AnimationBatch<AnimatedSprite> {
	public static final String TAG = "ShineEffectAnimationBatch";
	public static final long[] DURATION = {40,40,40,40,40,40,40};
	/**
	 * Frames run 0, 1, 2, 3 and back to 0, seven steps of 40 ms each, about 280 ms in all.
	 */
	public static final int[] FRAME = {0,1,2,3,2,1,0};
	
	private final EffectPool mPool = new EffectPool();
	
	public ShineEffectAnimationBatch() {
		super(BubbleApplication.getTextureRegion("shine.png").getTexture(), 40);
	}
	
	public void showEffect(float pCenterX, float pCenterY, float pWidth, float pHeight,final IAnimationListener pListner) {
		final EffectPoolItem item = mPool.obtainPoolItem();
		final AnimatedSprite effect = item.getAnimationSprite();
		
		AndLog.d(TAG, "effect width is " + pWidth +", and height is "+ pHeight);
		effect.setSize(pWidth, pHeight);
		// A loop count of 0 plays the sequence once.
		effect.animate(DURATION, FRAME, 0, new IAnimationListener() {
			@Override
			public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
				
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(
						new Runnable() {
							@Override
							public void run() {
								ShineEffectAnimationBatch.this.removeAnimation(effect);
								item.recycle();
							}
						});
				
				// Called right after posting, so the sprite may still be in the batch when the
				// listener runs.
				if (pListner != null)
					pListner.onAnimationEnd(pAnimatedSprite);
			}
		});
		
		playAnimation(pCenterX, pCenterY, effect);
	}
	
	public class EffectPool extends Pool<EffectPoolItem> {
		
		public EffectPool() {
			super(3, 3);
		}
		
		@Override
		protected EffectPoolItem onAllocatePoolItem() {
			return new EffectPoolItem();
		}
	}
	
	public class EffectPoolItem extends PoolItem {
		private final AnimatedSprite mEffect;
		{
			// Each sprite starts at 62×62 from shine.png split into 4×1 tiles; showEffect resizes
			// it on every call.
			mEffect = new AnimatedSprite(0, 0,62,62,
					BubbleApplication.getTiledTextureRegion("shine.png", 4, 1));
		}
		
		public AnimatedSprite getAnimationSprite() {
			return mEffect;
		}
		
		@Override
		protected void onRecycle() {
			mEffect.stopAnimation();
		}
		
	}
	
	
}
