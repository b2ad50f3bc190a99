/*
 * Temporarily scrolls the bubble batch so that its y is 85, holds for 2 s, scrolls it back to
 * where it started and then switches to CommonState. If the batch is already within 0.1 of y = 85,
 * it switches at once without animating.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleSpriteBatch;
import com.cyvelix.game.util.FloatUtil;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.modifier.IModifier;

public class ScrollingLevelState extends GameState {

	private static final String TAG = "ScrollingLevelState";

	public ScrollingLevelState(BubbleGame pGame) {
		super(pGame);
	}

	@Override
	public boolean isHudFunctional() {
		return false;
	}

	@Override
	public void onStateStart() {
		scrollSpriteBatch();
	}

	@Override
	public void onStateEnd() {
	}

	@Override
	public void onLaunching(float angleInRadian) {
	}

	@Override
	public boolean checkGameOver() {
		return true;
	}

	private void scrollSpriteBatch() {
		BubbleSpriteBatch batch = mGame.getBubbleScene().getBubbleBatch();
		// With the batch at y = -315, deltaY is 400 and each move lasts 400 / 200 = 2 s, so the
		// whole sequence takes 2 + 2 + 2 = 6 s.
		float deltaY = 85f - batch.getY();
		if (!FloatUtil.nearlyZero(deltaY, 0.1f)) {
			final float moveDuration = deltaY / 200f;
			float originY = batch.getY();
			batch.registerEntityModifier(new SequenceEntityModifier(
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// The listener is attached to the whole sequence, so the state only
							// changes after the return move ends.
							mGame.changeState(new CommonState(mGame));
						}
					},
					new MoveYModifier(moveDuration,
							originY,
							85f),
					new DelayModifier(2.0f), new MoveYModifier(moveDuration,
							85f,
							originY)));
		} else {
			AndLog.d(TAG, "没有必要scroll level");
			mGame.changeState(new CommonState(mGame));
		}
	}

}
