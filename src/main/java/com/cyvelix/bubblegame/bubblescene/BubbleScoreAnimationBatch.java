/*
 * Shows floating score numbers. showScore takes a Score from a pool of prebuilt number entities,
 * writes the value into it, attaches it under this batch and runs a one-second animation that ends
 * with the entity detaching itself. Each Score wraps one image string entity built in its
 * constructor, so showing a number creates no new entity.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.UIUtil;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.ext.ImageStringEntity;
import org.anddev.andengine.ext.modifier.EntityColorModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.Pool;
import org.anddev.andengine.util.pool.PoolItem;

public class BubbleScoreAnimationBatch extends Entity {
	private final ScorePool mPool = new ScorePool();
	
	public void showScore(float pCenterX, float pCenterY, int score) {
		final Score scoreItem = mPool.obtainPoolItem();
		final ImageStringEntity scoreEntity = scoreItem.getStringEntity();
		
		scoreEntity.setPosition(pCenterX - scoreEntity.getWidth() / 2.0f, pCenterY - scoreEntity.getHeight() / 2.0f);
		scoreEntity.setString(String.valueOf(score));
		attachChild(scoreEntity);
		
		// All three modifiers run together for 1 second: the text rises 10 units, its alpha falls
		// from 1 to 0, and the colour modifier runs alongside.
		scoreEntity.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) { }

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The detach is posted to the update thread instead of being done inside the
				// modifier callback, which runs while the engine is updating this entity's
				// modifiers.
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						scoreEntity.detachSelf();
					}
				});
			}
		},new MoveByModifier(1.0f, 0, -10),
				new AlphaModifier(1.0f, 1.0f, 0.0f),
				new EntityColorModifier(1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f)));
	}
	
	public static class ScorePool extends Pool<Score> {
		public ScorePool() {
			// Thirty items are allocated up front, and the pool grows by thirty when they are all
			// in use.
			super(30, 30);
		}

		@Override
		protected Score onAllocatePoolItem() {
			return new Score();
		}
	}
	
	public static class Score extends PoolItem {
		private final ImageStringEntity mStringEntity;
		
		public Score() {
			mStringEntity = UIUtil.createNumber0();
		}
		
		public void setString(String s) {
			mStringEntity.setString(s);
		}
		
		public ImageStringEntity getStringEntity() {
			return mStringEntity;
		}
	}
}
