/*
 * Reacts to bubble events with sounds and praise banners. Eliminations pick a pop sound by group
 * size and, from six bubbles up, a pop banner; falls of six or more show a drop banner. Fired and
 * falling bubbles are also checked for nut bubbles, which can replace the praise with a good-job
 * animation. The six banner sprites are built once and reused.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;

import java.util.Arrays;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.game.SoundLoader;

public class PopEffectController extends BubbleEventDispatcher.BubbleEventAdapter {
	private static final String TAG = "PopEffectController";
	
	private BubbleGame mGame;
	
	private final Sprite mBigPop, mAmazingPop, mMegaPop;
	private final Sprite mBigDrop, mAmazingDrop, mMegaDrop;
	

	public PopEffectController(BubbleGame pGame) {
		mGame = pGame;
		
		mBigPop = new Sprite(0, 0, 287, 86,
				BubbleApplication.getTextureRegion("big_pop.png"));
		mAmazingPop = new Sprite(0, 0, 478, 86,
				BubbleApplication.getTextureRegion("amazing_pop.png"));
		mMegaPop = new Sprite(0, 0, 359, 86,
				BubbleApplication.getTextureRegion("mega_pop.png"));
		
		mBigDrop = new Sprite(0, 0, 340, 86,
				BubbleApplication.getTextureRegion("big_drop.png"));
		mAmazingDrop = new Sprite(0, 0, 531, 86,
				BubbleApplication.getTextureRegion("amazing_drop.png"));
		mMegaDrop = new Sprite(0, 0, 412, 88,
				BubbleApplication.getTextureRegion("mega_drop.png"));
	}

	@Override
	public void afterBubbleElimated(int[] pConsecutive) {
		String soundname;
		// Size bands: under 6 plays only the small pop; 6 to 8 adds the big banner, 9 to 14 the
		// amazing one, and 15 or more the mega one, with the last two sharing the huge sound. For
		// example, 10 bubbles give huge_pop.ogg with mAmazingPop.
		if (pConsecutive.length < 6) {
			soundname = "bubble_pop.ogg";
		} else if(pConsecutive.length < 9) {
			soundname = "large_pop.ogg";
			mGame.playPraiseAnimation(mBigPop);
		} else if (pConsecutive.length < 15) {
			soundname = "huge_pop.ogg";
			mGame.playPraiseAnimation(mAmazingPop);
		} else {
			soundname = "huge_pop.ogg";
			mGame.playPraiseAnimation(mMegaPop);
		}
		
		getSoundLoader().playSound(soundname);
	}

	@Override
	public void preBubbleFalling(int[] pFallingBubbles, boolean fire) {
		super.preBubbleFalling(pFallingBubbles, fire);
		
		// Uses the same bands as the pop banners, but falls of under 6 show no banner.
		if (pFallingBubbles.length >= 6) {
			if (pFallingBubbles.length < 9) {
				mGame.playPraiseAnimation(mBigDrop);
			} else if (pFallingBubbles.length < 15) {
				mGame.playPraiseAnimation(mAmazingDrop);
			} else {
				mGame.playPraiseAnimation(mMegaDrop);
			}
		}
		
		checkAndShowGoodjob(pFallingBubbles);
	}
	
	@Override
	public void preBubbleFired(int[] pFiredBubbles, float pAngle) {
		checkAndShowGoodjob(pFiredBubbles);
	}
	
	private void checkAndShowGoodjob(int[] pFallingBubbles) {
		if (AndLog.ON) AndLog.d(TAG, "check and show good job! pFallingBubbles = " + Arrays.toString(pFallingBubbles));
		
		int leftGoal = mGame.getLeftGoalBubble();
		int nutCount = 0;
		for (int index : pFallingBubbles) {
			if (mGame.getAlgorithm().getBubbleType(index) == BubbleType.nut.getValue()) {
				nutCount++;
			}
		}
		
		// The good job shows only when some nuts go but fewer than the goal still left: with 3
		// left, 2 nuts show it and 3 do not.
		if (nutCount > 0 && nutCount < leftGoal) {
			mGame.cancelPraiseAnimation();
			mGame.getBubbleScene().showGoodJobAnimation(null,
					0.5f, 1.2f, 0.3f);
		}
		
	}
	
	@SuppressWarnings("unused")
	private int checkTopElimated(int[] pConsecutive) {
		for (int pos : pConsecutive) {
			if (mGame.getAlgorithm().getRow(pos) == 0) {
				return pos;
			}
		}
		
		return -1;
	}

	@Override
	public void onBubbleElimatedFailed(int pIndex, int pBubbleType) {
		getSoundLoader().playSound("bubble_stick.ogg");
	}
	
	@Override
	public void onLaunching(int pType, float pAngleInRadian) {
		// Fire bubbles get their own launch sound; every other type shares the throwing sound.
		if (pType == BubbleType.fire.getValue()) {
			getSoundLoader().playSound("fire_bubble_launching.ogg");
		} else {
			getSoundLoader().playSound("throwing_bubble.ogg");
		}
	}
	
	private static final void playLeft2GoAnimation(final BubbleGame pGame,
			final BaseSprite sprite,
			float x, float y) {
		if (AndLog.ON) AndLog.d(TAG, "play left 2 go animation!");
		
		sprite.setPosition(x, y);
		
		// The sprite shrinks from three times its size to normal while fading in over 0.8 seconds,
		// holds for 1 second, then fades out over 0.3 seconds and detaches itself on the update
		// thread.
		IEntityModifier comeInModifier = new ParallelEntityModifier(
				new ScaleModifier(0.8f, 3.0f, 1.0f),
				new AlphaModifier(0.8f, 0.0f, 1.0f));
		IEntityModifier stayModifier = new DelayModifier(1.0f);
		IEntityModifier getOutModifier = new ParallelEntityModifier(
				new AlphaModifier(0.3f, 1.0f, 0.0f));
		
		sprite.registerEntityModifier(new SequenceEntityModifier(
						new EntityModifierAdapter() {
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								BubbleApplication.getInstance().getEngine()
										.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										sprite.detachSelf();
									}
								});
							}
						},
						comeInModifier,
						stayModifier,
						getOutModifier));

		// The sprite is attached only when it has no parent, so replaying a sprite that is still
		// on screen does not attach it twice.
		if (!sprite.hasParent()) {
			pGame.getBubbleScene().attachChild(sprite);
		}
	}

	private SoundLoader getSoundLoader() {
		return BubbleApplication.getInstance().getSoundLoader();
	}
}
