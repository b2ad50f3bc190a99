/*
 * Plays bubble pop effects through an AnimationBatch on the bubble_pop.png texture, taking sprites
 * from a pool so each effect reuses an AnimatedSprite. playPopAnimation obtains an item and runs
 * its frames once. When they end, it queues removal and recycling on the update thread and then
 * notifies the caller.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.pool.Pool;
import org.anddev.andengine.util.pool.PoolItem;
import org.anddev.game.AnimationBatch;

public class BubblePopAnimationBatch extends AnimationBatch<AnimatedSprite> {
	private static final String TAG="BubblePopAnimationBatch";
	public BubblePopAnimationBatch() {
		super(BubbleApplication.getInstance().getTextureLoader().getTextureRegion("bubble_pop.png").getTexture(), 100);
	}

	private final BubblePopAnimationPool mPool=new BubblePopAnimationPool();
	
	public static class BubblePopAnimation extends PoolItem{
		private static final String TAG="BubblePopAnimation";
		/**
		 * Each pool item owns one sprite over a 4-by-4 tiled region of the pop texture, reused on
		 * every play.
		 */
		private final AnimatedSprite mPopAnimation=new AnimatedSprite(0, 0,POP_WIDTH, POP_HEIGHT, BubbleApplication.getInstance().getTextureLoader().getTiledTexturereRegion("bubble_pop.png", 4, 4));
		private static final float POP_WIDTH=83.2f;
		private static final float POP_HEIGHT= 83.2f;
		
		@Override
		protected void onRecycle() {
			AndLog.d(TAG, "on recycle!");
			// Stopping here keeps a recycled sprite from still running its last animation.
			mPopAnimation.stopAnimation();
		}

		@Override
		protected void onObtain() {
			AndLog.d(TAG, "on obtain!");
		}
		
		public AnimatedSprite getAnimatedSprite(){
			return mPopAnimation;
		}
	}
	
	public static class BubblePopAnimationPool extends Pool<BubblePopAnimation>{
		private static final String TAG="BubblePopAnimationPool";
		public BubblePopAnimationPool() {
			// Starts with 30 items and grows by 30 when empty.
			super(30, 30);
		}
		
		@Override
		protected BubblePopAnimation onAllocatePoolItem() {
			AndLog.d(TAG, "on allocate pool item!");
			return new BubblePopAnimation();
		}
	}
	
	public void playPopAnimation(float pCenterX,float pCenterY,final AnimatedSprite.IAnimationListener pListener){
		AndLog.d(TAG, "play pop animation!pCenterX="+pCenterX+",pCenterY="+pCenterY);
		final BubblePopAnimation anim = mPool.obtainPoolItem();
		final AnimatedSprite sprite=anim.getAnimatedSprite();
		// 60 ms per frame, played once without looping.
		sprite.animate(60, false,new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				AndLog.d(TAG, "pop animation end!sprite="+sprite);
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// Removal comes before recycle so the item is never back in the pool while
						// still in the batch.
						BubblePopAnimationBatch.this.removeAnimation(sprite);
						anim.recycle();
					}
				});
				// The caller's listener is optional and runs at once, before the queued removal.
				if(pListener!=null){
					pListener.onAnimationEnd(pAnimatedSprite);
				}
			}
		});
		playAnimation(pCenterX,pCenterY,sprite);
	}
	
}
