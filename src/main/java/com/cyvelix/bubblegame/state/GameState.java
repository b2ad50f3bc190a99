/*
 * Base for the game's states: subclasses answer the game's queries and may chain small State steps
 * through mState. The constructor builds a repeating TimerHandler with the getUpdateFrequency
 * period, and onUpdate feeds it frame time. Each tick then calls the current step, which can swap
 * mState to move on.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.ext.AndLog;

public abstract class GameState {
	private static final String TAG = "GameState";

	protected final BubbleGame mGame;
	
	public GameState(BubbleGame pGame) {
		mGame = pGame;
		// getUpdateFrequency is called here, before any subclass constructor body runs, so an
		// override must not depend on subclass fields.
		mController = createBonusController();
	}

	public abstract boolean checkGameOver();
	
	/**
	 * HUD can work or interact with user.
	 */
	public abstract boolean isHudFunctional();
	
	public abstract void onLaunching(float angleInRadian);
	
	public BubbleGame getGame() {
		return mGame;
	}
	
	public abstract void onStateStart();
	public abstract void onStateEnd();
	
	protected abstract class State {
		public abstract void onTimePassed(final TimerHandler pTimerHandler);
	}
	
	protected class CheckFruitFallingOverState extends State {
		private final State mNextState;
		
		public CheckFruitFallingOverState(State pNext) {
			mNextState = pNext;
		}
		
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			AndLog.d(TAG, "检查水果是否落完!");
			
			// Polled on each tick; the next step is held back until the fruit world is empty.
			if (mGame.getFruitWorld().isEmpty()) {
				AndLog.d(TAG, "水果已经落完!");
				mState = mNextState;
			}
		}
	}
	
	protected class TimeSpanState extends State {
		private final float mSeconds;
		private final State mNextState;
		private float mSecondsElapsed;
		
		public TimeSpanState(float pSeconds, State pNextState) {
			mSeconds = pSeconds;
			mNextState = pNextState;
			mSecondsElapsed = 0;
		}

		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			mSecondsElapsed += pTimerHandler.getTimerSeconds();
			// Strict comparison: with 0.5 s ticks and a 0.5 s span, the first tick gives 0.5 (no
			// change) and the second gives 1.0, which moves on.
			if (mSecondsElapsed > mSeconds) {
				mState = mNextState;
			}
		}
		
	}
	
	protected State mState;
	protected TimerHandler mController;
	
	public float getUpdateFrequency() {
		return 0.5f;
	}
	
	public void onUndo() {
	}
	
	/**
	 * Subclasses that override this without calling super stop the mState chain.
	 */
	public void onUpdate(float pSecondsElapsed) {
		mController.onUpdate(pSecondsElapsed);
	}
	
	private TimerHandler createBonusController() {
		final float second = getUpdateFrequency();
		return new TimerHandler(second, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (mState != null) {
					mState.onTimePassed(pTimerHandler);
				}
			}
		});
	}
}
