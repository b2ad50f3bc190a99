/*
 * Draws a vertical progress bar whose fill rises with the score, with three stars beside it that
 * light up as score thresholds are passed. The three constructor scores set where the star marks
 * sit, and mScore3 is the score that fills the bar. setScore only records a target. An update
 * handler registered in the constructor grows the fill toward that target by 2 pixels per frame,
 * keeps its bottom edge fixed, and the first time the fill reaches a mark it lights that star with
 * a sound and a bounce. The fill only grows; a lower target leaves it where it is.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class StarLevelBar extends Entity{
	private static final String TAG = "StarLevelBar";
	
	private final int mScore1;
	private final int mScore2;
	private final int mScore3;
	
	/**
	 * Score the fill is animating toward; read on every frame by mIncreaseUpdateHandler.
	 */
	private float mTargetScore;
	
	private final Sprite mBackground;
	private final Sprite mContent;
	
	/**
	 * Index i is the star for threshold i + 1; each filled star sits on top of its empty star at
	 * the same spot and starts hidden.
	 */
	private final Sprite[] mEmptyStar = new Sprite[3];
	private final Sprite[] mStars = new Sprite[3];

	public StarLevelBar(int pScore1, int pScore2, int pScore3){
		mTargetScore = 0f;
		mScore1 = pScore1;
		mScore2 = pScore2;
		mScore3 = pScore3;
		
		mBackground = new Sprite(0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT, getTextureRegion("level_bar_background.png"));
		mContent = new Sprite(0, 0, CONTENT_WIDTH, CONTENT_HEIGHT, getTextureRegion("level_bar_content.png"));

		for (int i = 0; i < mEmptyStar.length; i++) {
			mEmptyStar[i] = new Sprite(0, 0, STAR_WIDTH, STAR_HEIGHT, getTextureRegion("level_bar_empty_star.png"));
		}
		for (int i = 0; i < mStars.length; i++) {
			mStars[i] = new Sprite(0, 0, STAR_WIDTH, STAR_HEIGHT, getTextureRegion("level_bar_star.png"));
		}
		
		layout();
		registerUpdateHandler(mIncreaseUpdateHandler);
	}
	
	private void layout() {
		attachChild(mBackground);
		
		// The fill starts empty; from here on its height is set only by the update handler.
		mContent.setHeight(0);
		// Centered in the background, then shifted 2 pixels to the left.
		mContent.setPosition( (mBackground.getWidth() - mContent.getWidth())/2f - 2, TOP_MARGIN);
		attachChild(mContent);
		
		// Marks are measured down from the top margin by the share of mScore3 not yet reached. The
		// energy height is 405 - 29 - 9 = 367, so mScore1 = 100 and mScore3 = 400 give 29 + 0.75 *
		// 367 = 304.25.
		float score1Y = TOP_MARGIN + (1 - (float)mScore1/mScore3)* getEnergyHeight();
		float score2Y = TOP_MARGIN + (1 - (float)mScore2/mScore3)* getEnergyHeight();
		// The third mark is the top of the fill area, where the score equals mScore3.
		float score3Y = TOP_MARGIN;
		float[][] positions = new float[][]{{STAR_POSITION_X, score1Y}, {STAR_POSITION_X, score2Y}, {STAR_POSITION_X, score3Y}};
		
		// Stars are centered vertically on their marks; all three have the same height.
		float halfHeight = mEmptyStar[0].getHeight()/2;
		
		for (int i = 0; i < 3; i++) {
			mEmptyStar[i].setPosition(positions[i][0], positions[i][1] - halfHeight);
			attachChild(mEmptyStar[i]);
			
			mStars[i].setPosition(positions[i][0], positions[i][1] - halfHeight);
			mStars[i].setVisible(false);
			attachChild(mStars[i]);
		}
		
		setScore(0);
	}
	
	public void setScore(int score) {
		AndLog.d(TAG, "set score...score="+score);
		mTargetScore = score;
	}
	
	private float getEnergyHeight(){
		return mBackground.getHeight() - TOP_MARGIN - BOTTOM_MARGIN; 
	}
	
	// grows the bar towards the target score a few pixels per frame
	private IUpdateHandler mIncreaseUpdateHandler = new IUpdateHandler() {
		private static final int CONTENT_INCREASE_SPAN = 2;
		@Override
		public void reset() {}
		
		@Override
		public void onUpdate(float pSecondsElapsed) {
			// Target fill in pixels: for example, a score of 200 out of 400 gives 0.5 * 367 =
			// 183.5.
			float targetHeight = mTargetScore/mScore3 * getEnergyHeight();
			if (targetHeight > getEnergyHeight()) {
				// A score beyond mScore3 is capped one pixel above the full height. That extra
				// pixel lets the filled fraction pass 1 and meet the first star test below, so the
				// third star needs a target above mScore3.
				targetHeight = getEnergyHeight() + 1;
			}

			float currentHeight = mContent.getHeight();
			// Nothing happens once the fill reaches the target, and a target below the current
			// fill never shrinks it.
			if (currentHeight < targetHeight) {
				currentHeight += CONTENT_INCREASE_SPAN;
				// Clamped so the last step lands exactly on the target: 182 + 2 = 184 becomes
				// 183.5.
				if (currentHeight > targetHeight) {
					currentHeight = targetHeight;
				}

				AndLog.d(TAG, "change current Height to " + currentHeight);

				mContent.setHeight(currentHeight);
				// Repositioned so the bottom of the fill stays at 405 - 9 = 396 while it grows
				// upward.
				mContent.setPosition(mContent.getX(), mBackground.getHeight() - BOTTOM_MARGIN - mContent.getHeight());

				// The filled fraction is turned back into a score and checked from the highest
				// threshold down. Only one star is tried per frame, but because the fill climbs 2
				// pixels at a time, lower stars are normally lit on earlier frames.
				if ((currentHeight/getEnergyHeight())* mScore3 > mScore3) {
					AndLog.d(TAG, "achieve 3 star!");
					mEmptyStar[2].setVisible(false);
					showStarAnimation(mStars[2], "trigger_star_3.ogg");
				}else if ((currentHeight/getEnergyHeight())* mScore3 > mScore2) {
					AndLog.d(TAG, "achieve 2 star!");
					mEmptyStar[1].setVisible(false);
					showStarAnimation(mStars[1], "trigger_star_2.ogg");
				}else if ((currentHeight/getEnergyHeight())* mScore3 >= mScore1) {
					AndLog.d(TAG, "achieve 1 star!");
					mEmptyStar[0].setVisible(false);
					showStarAnimation(mStars[0], "trigger_star_1.ogg");
				}
			}
		}
	};

	private void showStarAnimation(final Sprite star, String pSoundKey) {
		// Visibility serves as the once-only flag: each star animates and plays its sound only on
		// the first call, however many frames reach its branch.
		if (!star.isVisible()) {
			star.setVisible(true);
			BubbleApplication.getInstance().getSoundLoader().playSound(pSoundKey);
			// Moves 20 pixels left while growing to 1.5x over 0.5 s. The finish listener then
			// moves it back and shrinks it to 1x, so it ends where it started.
			star.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					star.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(ANIMATION_DURATION, 20, 0), 
							new ScaleModifier(ANIMATION_DURATION, 1.5f, 1f)));
				}
			}, new MoveByModifier(ANIMATION_DURATION, -20, 0), new ScaleModifier(ANIMATION_DURATION, 1f, 1.5f)));
		}
	}
	

	private TextureRegion getTextureRegion(String pKey) {
		return BubbleApplication.getInstance().getTextureLoader().getTextureRegion(pKey);
	}
	
	/**
	 * Negative, so the stars sit to the left of the bar's background.
	 */
	private final static float STAR_POSITION_X = -50f;

	private final static float TOP_MARGIN = 29f;
	private final static float BOTTOM_MARGIN = 9f;

	private final static float CONTENT_WIDTH = 17f;
	/**
	 * Only the starting size; layout sets the fill height to 0 before the bar is shown.
	 */
	private final static float CONTENT_HEIGHT = 368f;

	private final static float STAR_WIDTH = 89f;
	private final static float STAR_HEIGHT = 64f;
	
	private final static float BACKGROUND_WIDTH = 46f;
	private final static float BACKGROUND_HEIGHT = 405f;
	
	private final static float ANIMATION_DURATION = 0.5f; 
}
