/*
 * Plays one-shot explosion animations from a small pool. playExplosion takes a FireExplosion,
 * starts its sprite's animation, scales it, and hands it to the inherited playAnimation at the
 * given centre. When the animation ends, the sprite is removed from the batch and the item goes
 * back to the pool, whose onRecycle stops and resets the sprite for its next use.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.Pool;
import org.anddev.andengine.util.pool.PoolItem;
import org.anddev.game.AnimationBatch;

public class FireExplosionBatch extends AnimationBatch<AnimatedSprite> {
	private static final String TAG = "FireExplosionBatch";
	
	private final FireExplosionPool mPool = new FireExplosionPool();

	public FireExplosionBatch() {
		super(BubbleApplication.getTextureRegion("fire_explosion.png")
				.getTexture(), 10);
	}

	public void playExplosion(float pCenterX, float pCenterY) {
		final FireExplosion explosionItem = mPool.obtainPoolItem();
		
		// TODO OPTIMIZE!Too frequent object allocation
		final AnimatedSprite explosion = explosionItem.getSprite();

		// Runs at 50 ms per frame without looping. The end callback posts removal and recycling to
		// the update thread rather than changing the batch during the animation update.
		explosion.animate(50, false, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				AndLog.d(TAG, "pop animation end!" + "sprite=" + pAnimatedSprite);

				BubbleApplication.getInstance().getEngine()
						.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								removeAnimation(explosion);
								explosionItem.recycle();
							}
						});
			}

		});

		// The scale is set on every play because the reset in onRecycle restores the sprite's
		// transform. The 64 by 66 sprite is drawn at five times that size.
		explosion.setScale(5);
		playAnimation(pCenterX, pCenterY, explosion);
	}

	public static final class FireExplosion extends PoolItem {
		private static final float WIDTH = 64, HEIGHT = 66;

		private final AnimatedSprite mSprite;

		public FireExplosion() {
			final TiledTextureRegion tiledTextureRegion = BubbleApplication
					.getInstance().getTiledTextureRegion("fire_explosion.png",
							4, 3);

			mSprite = new AnimatedSprite(0, 0, WIDTH, HEIGHT,
					tiledTextureRegion);
		}
		
		@Override
		protected void onRecycle() {
			AndLog.d(TAG, "on recycle!");
			
			mSprite.stopAnimation();
			mSprite.reset();
		}

		public final AnimatedSprite getSprite() {
			return mSprite;
		}
	}
	
	public static final class FireExplosionPool extends Pool<FireExplosion> {
		private FireExplosionPool() {
			// Two items are allocated at the start, and the pool grows by two when more explosions
			// overlap.
			super(2, 2);
		}
		
		@Override
		protected FireExplosion onAllocatePoolItem() {
			AndLog.d(TAG, "on allocate pool item!");
			
			return new FireExplosion();
		}
		
	}

}
