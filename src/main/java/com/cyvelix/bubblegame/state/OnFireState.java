/*
 * Runs a timed fire mode that allows three fire balls within about 30 seconds. onStateStart resets
 * the counters, marks the game on fire, swaps the background music and attaches a hint and two
 * fire walls to the scene's fire-wall layer. Each launch lowers the count shown by the hint, and
 * undo raises it again. onUpdate returns to CommonState when the time runs out or when the top of
 * the bubble stack is no longer a fire bubble. onStateEnd restores the music, detaches the
 * decorations and pops any fire bubbles still on top.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.ui.FireWall;
import com.cyvelix.bubblegame.ui.OnFireHint;

public class OnFireState extends GameState {

	private static final float FIRE_HINT_POSITION_Y = 1000;
	private static final float FIRE_HINT_POSITION_X = 500;
	private int mFireBallCount;
	/**
	 * Duration in seconds, compared against mSecondsElapsed accumulated in onUpdate.
	 */
	private static final float LASTING = 30;
	private float mSecondsElapsed = 0;

	private static final float FIRE_WALL_LEFT_X = 0;
	private static final float FIRE_WALL_LEFT_Y = 370;
	private static final float FIRE_WALL_RIGHT_X = 680;
	private static final float FIRE_WALL_RIGHT_Y = FIRE_WALL_LEFT_Y;
	private final OnFireHint mHint = new OnFireHint();
	private final FireWall mFireWallLeft;

	private final FireWall mFireWallRight;

	public OnFireState(BubbleGame pGame) {
		super(pGame);
		mHint.setPosition(FIRE_HINT_POSITION_X, FIRE_HINT_POSITION_Y);
		mFireWallLeft = new FireWall();
		mFireWallLeft.setPosition(FIRE_WALL_LEFT_X, FIRE_WALL_LEFT_Y);
		mFireWallRight = new FireWall();
		mFireWallRight.setOnRight();
		mFireWallRight.setPosition(FIRE_WALL_RIGHT_X, FIRE_WALL_RIGHT_Y);
	}

	@Override
	public boolean isHudFunctional() {
		return false;
	}

	@Override
	public void onStateStart() {
		// Both counters are reset on every start, so the same instance could be started again with
		// a full count.
		mFireBallCount = 3;
		mSecondsElapsed = 0;
		getGame().setOnFire();

		BubbleApplication
				.getInstance()
				.getMusicLoader()
				.replayMusic("bg_on_fire.ogg",
						true);
		BubbleApplication
				.getInstance()
				.getMusicLoader()
				.pauseMusic("bg_music.ogg");

		mGame.getBubbleScene().getFireWallLayer().attachChild(mHint);
		mGame.getBubbleScene().getFireWallLayer().attachChild(mFireWallLeft);
		mGame.getBubbleScene().getFireWallLayer().attachChild(mFireWallRight);
		mHint.setFireBallCount(mFireBallCount);
		BubbleApplication.getInstance().getSoundLoader().playSound("fire_wall.ogg");
	}

	@Override
	public void onStateEnd() {

		mFireBallCount = 0;
		getGame().getBubbleScene().getLauncher().hideSmoke();

		BubbleApplication
				.getInstance()
				.getMusicLoader()
				.pauseMusic("bg_on_fire.ogg");
		BubbleApplication
				.getInstance()
				.getMusicLoader()
				.playMusic("bg_music.ogg", true);

		// The decorations are detached on the engine's update thread so the scene graph is not
		// changed in the middle of an update.
		BubbleApplication
				.getInstance()
				.getEngine()
				.runOnUpdateThread(new Runnable() {
					public void run() {
						mHint.detachSelf();
						mFireWallLeft.detachSelf();
						mFireWallRight.detachSelf();
					}
				});

		// Pops every fire bubble still on top of the stack, firing a stack-changed notification
		// after each pop.
		while (mGame.getAlgorithm().peekBubble() == BubbleType.fire.getValue()) {
			mGame.getAlgorithm().popBubble();
			mGame.fireBubbleStackChanged();
		}
	}

	@Override
	public void onLaunching(float angleInRadian) {
		mGame.launchingBubble(angleInRadian);
		// Pre-decrement, so the hint shows what is left. The first launch takes 3 to 2.
		mHint.setFireBallCount(--mFireBallCount);
	}

	@Override
	public void onUndo() {
		// A count of 3 means no fire ball was launched yet. Undo then pops three bubbles and
		// leaves fire mode. Otherwise it only gives one ball back to the counter.
		if (mFireBallCount == 3) {
			for (int i = 0; i < 3; i++) {
				mGame.getAlgorithm().popBubble();
			}
			mGame.changeState(new CommonState(mGame));
		} else {
			mHint.setFireBallCount(++mFireBallCount);
		}

	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);

		mSecondsElapsed += pSecondsElapsed;
		// The check is strictly greater, so the mode ends on the first frame past 30 s.
		if (mSecondsElapsed > LASTING) {
			while (mGame.getAlgorithm().peekBubble() == BubbleType.fire
					.getValue()) {
				mGame.getAlgorithm().popBubble();
				mGame.fireBubbleStackChanged();
			}
			mGame.changeState(new CommonState(mGame));
		} else {
			// Leaves early once the top bubble is not a fire bubble, for example after all three
			// balls are launched.
			if (mGame.getAlgorithm().peekBubble() != BubbleType.fire.getValue()) {
				mGame.changeState(new CommonState(mGame));
			} else {
				mHint.setLeftSeconds(leftSeconds());
			}
		}
	}

	private int leftSeconds() {
		// Rounds down after adding 1. At 12.4 s elapsed this gives (int)(30 - 12.4 + 1) = 18, and
		// at 0 s it gives 31.
		return (int) (LASTING - mSecondsElapsed + 1);
	}

	@Override
	public boolean checkGameOver() {
		return true;
	}
}
