/*
 * Plays per-basket feedback for the left, middle and right baskets, mapped to indexes 0 to 2. The
 * feedback is a flash sprite, a floating score number, and energy or gold batches. Each basket
 * gets one flash and one score entity, created up front and reused. A score that arrives while a
 * number is still floating is added to it and restarts its rise, so quick successive catches show
 * one growing total. When the rise ends the number is hidden and reset to zero.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleConstants;
import com.cyvelix.bubblegame.ui.UIUtil;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 篮子得分的动画
 */
public class BubbleBasketAnimation {
	/**
	 * Width and height of the flash. The constructor centres it on the 183-wide basket, with x
	 * offset (183-150)/2 = 16.5. It also lifts it 232-130 = 102, so the flash's bottom lines up
	 * with the bottom of the 130-tall basket.
	 */
	public static final float[] EFFECT_SIZE = new float[] { 150, 232 };

	public static final int NUMBER = 3;

	public static final float DURATION = 0.5f;

	private final NumberEntity[] mScores = new NumberEntity[NUMBER];

	private final AnimatedSprite[] mBasketEffect = new AnimatedSprite[NUMBER];

	private final BubbleEnergyAnimationBatch mEnergyBatch;

	private final BubbleGoldAnimationBatch mGoldBatch;

	public BubbleBasketAnimation(Entity pEffectLayer, Entity pResourceLayer) {
		for (int i = 0; i < NUMBER; i++) {
			mBasketEffect[i] =
					new AnimatedSprite(BubbleConstants.BASKET_POSITION[i][0] + (183.0f - BubbleBasketAnimation.EFFECT_SIZE[0]) / 2.0f, BubbleConstants.BASKET_POSITION[i][1] - (EFFECT_SIZE[1] - 130.0f), EFFECT_SIZE[0], EFFECT_SIZE[1], BubbleApplication
							.getTiledTextureRegion("basket_effect.png", 5, 2));
			mBasketEffect[i].setVisible(false);
			pEffectLayer.attachChild(mBasketEffect[i]);

			mScores[i] = UIUtil.createNumber0();
			// Starting hidden and at zero makes the first showScoreAnimation take the createScore
			// path.
			deleteScore(i);
			pResourceLayer.attachChild(mScores[i]);
		}

		// 能量的动画
		mEnergyBatch = new BubbleEnergyAnimationBatch();
		pResourceLayer.attachChild(mEnergyBatch);

		mGoldBatch = new BubbleGoldAnimationBatch();
		pResourceLayer.attachChild(mGoldBatch);
	}

	public void showScoreAnimation(final BubbleFruitBasketType pBasketType, final int pNewScore) {
		int index = getIndexByBasketType(pBasketType);

		showBasketEffect(index);
		// Visibility doubles as the "score still animating" flag, because the rise's finish
		// callback hides the number.
		if (mScores[index].isVisible()) {
			updateScore(index, pNewScore);
		} else {
			createScore(index, pNewScore);
		}
	}

	public void showGoldAnimation(BubbleFruitBasketType pBasketType) {
		showBasketEffect(getIndexByBasketType(pBasketType));

		int index = getIndexByBasketType(pBasketType);
		mGoldBatch.showEnergyAnimation(BubbleConstants.BASKET_POSITION[index][0], BubbleConstants.BASKET_POSITION[index][1]);
	}

	public void showEnergyAnimation(BubbleFruitBasketType pBasketType, boolean pShowEnergy) {
		int index = getIndexByBasketType(pBasketType);

		showBasketEffect(getIndexByBasketType(pBasketType));

		if (pShowEnergy) {
			mEnergyBatch.showEnergyAnimation(BubbleConstants.BASKET_POSITION[index][0], BubbleConstants.BASKET_POSITION[index][1]);
		}
	}

	private void showBasketEffect(final int pIndex) {
		if (!mBasketEffect[pIndex].isVisible()) {
			mBasketEffect[pIndex].setVisible(true);
			// Plays once at 50 ms per frame. The end listener hides the flash, and that re-enables
			// this method; calls made while the flash runs are ignored.
			mBasketEffect[pIndex].animate(50, false, new AnimatedSprite.IAnimationListener() {

				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					mBasketEffect[pIndex].setVisible(false);
				}
			});
		}
	}

	/**
	 * 显示水果得分的动画
	 */
	private void createScore(int pIndex, int pScore) {
		mScores[pIndex].setVisible(true);
		mScores[pIndex].setNumber(pScore);
		// Placed after setNumber so the width of the new digits is used to centre the number in
		// the 183x130 basket area.
		mScores[pIndex].setPosition(BubbleConstants.BASKET_POSITION[pIndex][0] + (183.0f - mScores[pIndex].getWidth()) / 2.0f, BubbleConstants.BASKET_POSITION[pIndex][1] + (130.0f - mScores[pIndex].getHeight()) / 2.0f);

		mScores[pIndex].registerEntityModifier(getScoreModifier(pIndex));
	}

	private void updateScore(final int pIndex, final int pScore) {
		mScores[pIndex].setNumber(mScores[pIndex].getNumber() + pScore);
		// Drops the running rise before starting a new one, so only one modifier moves the number.
		mScores[pIndex].clearEntityModifiers();
		mScores[pIndex].registerEntityModifier(getScoreModifier(pIndex));
	}

	private void deleteScore(int pIndex) {
		mScores[pIndex].setVisible(false);
		mScores[pIndex].setNumber(0);
	}

	private MoveYModifier getScoreModifier(final int pIndex) {
		final float addHeight = 5;
		// Taken at creation time, so after updateScore the new rise starts wherever the previous
		// one left off and climbs another 5 px.
		final float startY = mScores[pIndex].getY();

		return new MoveYModifier(BubbleBasketAnimation.DURATION, startY, startY - addHeight, new EntityModifierAdapter() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				deleteScore(pIndex);
			}
		});
	}

	private int getIndexByBasketType(BubbleFruitBasketType pBasketType) {
		// Any type not matched below falls back to index 0.
		int index = 0;

		if (pBasketType == BubbleFruitBasketType.left) {
			index = 0;
		} else if (pBasketType == BubbleFruitBasketType.middle) {
			index = 1;
		} else if (pBasketType == BubbleFruitBasketType.right) {
			index = 2;
		}

		return index;
	}

}
