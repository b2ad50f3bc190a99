/*
 * Opens a level by scrolling the bubble batch when the board has more than nine rows, then changes
 * to CommonState and shows a guide dialog when GuideFactory returns one. The scroll runs as an
 * entity modifier whose finish callback calls playGame; with nine rows or fewer, playGame is
 * called at once.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleSpriteBatch;
import com.cyvelix.bubblegame.guide.GuideDialog;
import com.cyvelix.bubblegame.guide.GuideFactory;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * the beginning of game.
 *
 */
public class GameScrollingState extends GameState {
	public static final String TAG = "GameScrollingState";
	private GuideDialog mGuideDialog;

	public GameScrollingState(BubbleGame pGame) {
		super(pGame);
	}

	private static final float SCROLL_DELAY = 2f;

	/**
	 * 滚到指定位置
	 */
	private void scrollBubbleBatch() {
		final int rowCount = mGame.getAlgorithm().getRowCount();
		AndLog.d(TAG, "当前行数:" + rowCount);
		// Worked example: 12 rows give 3, so top = 85 - 168 = -83 and the move lasts 83 / 200 =
		// 0.415 s after the 2-second delay.
		final int mMinRowInSight = rowCount - 9;
		if (mMinRowInSight > 0) {
			final float top = 85f - 56f * mMinRowInSight;
			final float duration = Math.abs(top / 200);
			final BubbleSpriteBatch bubbleBatch = mGame.getBubbleScene().getBubbleBatch();
			final float originY = bubbleBatch.getY();
			if (AndLog.ON) {
				AndLog.d(TAG, "scroll bubble batch ... top is " + top + ", origin y is " + originY + ", duration is " + duration + ", min row in sight is " + mMinRowInSight);
			}
			// The adapter's finish fires after both the delay and the move, so play starts only
			// when scrolling has ended.
			bubbleBatch.registerEntityModifier(new SequenceEntityModifier(new EntityModifierAdapter() {
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					playGame();
				}
			}, 
			new DelayModifier(SCROLL_DELAY), 
					new MoveYModifier(duration, originY, top)));
		} else {
			playGame();
		}
	}

	private void playGame() {
		// The state is changed before the guide is shown, so the guide appears over a playable
		// CommonState.
		mGame.changeState(new CommonState(mGame));
		// 如果有引导则显示
		mGuideDialog = GuideFactory.getGuide(mGame);
		if(mGuideDialog != null){
			mGuideDialog.show();
		}
	}

	@Override
	public void onStateStart() {
		scrollBubbleBatch();
	}

	@Override
	public void onStateEnd() {
	}

	@Override
	public void onLaunching(float angleInRadian) {

	}

	@Override
	public boolean checkGameOver() {
		return false;
	}

	@Override
	public boolean isHudFunctional() {
		return false;
	}

}
