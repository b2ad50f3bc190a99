/*
 * Runs a timed swarm attack that takes over the launcher. Once enable() is called, a repeating 0.3
 * s timer, advanced through onUpdate, randomly swings the launcher angle and fires bubbles. Each
 * successful launch lowers a count that starts at 3 and raises the trigger number of every active
 * HiveBubble. When the count runs out or no bubbles remain, every hive is told to call back its
 * swarm and the handler disables itself until the next enable().
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubble.HiveBubble;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.ext.AndLog;

public class SwarmAtkHandler implements IUpdateHandler {
	
	private static final String TAG = "SwarmAtkHandler";

	private final BubbleGame mGame;

	/**
	 * Launches still to make in the current attack; disable() sets it back to 3.
	 */
	private int mCount = 3;

	private boolean mEnable = false;

	private final TimerHandler mTimerHandler;
	
	public SwarmAtkHandler(BubbleGame pGame) {
		mGame = pGame;
		// The timer repeats every 0.3 s whether or not an attack is on, but the callback only acts
		// while mEnable is set.
		mTimerHandler = new TimerHandler(0.3f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						if (mEnable) {
							disturbLaunching();
						}
					}
				});
	}
	
	public void enable() {
		mEnable = true;
	}
	
	private void disable() {
		mEnable = false;
		mCount = 3;
	}
	
	private void disturbLaunching() {
		if (mGame.getAlgorithm().getAvailableBubbles() <= 0) {
			AndLog.d(TAG, "There is no more bubble ,cancel swarm atk!");
			cancelSwarmAtk();
		}
		// The angle is drawn between -π/3 and π/3 radians, which is ±60° from straight up.
		if (RandomUtil.randomBoolean(90)) {
			mGame.setLauncherAngle(RandomUtil
					.randomFloat(-(float) Math.PI / 3, (float) Math.PI / 3));
		}
		if (RandomUtil.randomBoolean(65)) {
			// A negative result from launchingBubble means no shot was made, so the count and the
			// hive triggers are left unchanged.
			if (mGame.launchingBubble(mGame.getLaunchingAngle()) < 0) {
				return;
			}
			mCount--;
			HiveBubble.sIsDisturbingBubble = true;
			AndLog.d(TAG, "disturb launching!left count is " + mCount);
			for (BubbleSprite bubble : mGame.getBubbleScene()
					.getBubbleBatch().getAllBubbles()) {
				if (bubble instanceof HiveBubble) {
					HiveBubble hive = (HiveBubble) bubble;
					if (hive.isActived()) {
						hive.increaseTriggerNumber();
					}
				}
			}
			// Example: starting at 3, the third successful launch brings mCount to 0 and ends the
			// attack.
			if (mCount <= 0) {
				cancelSwarmAtk();
			}
		}
	}
	
	private void cancelSwarmAtk() {
		AndLog.d(TAG, "stop disturb!");
		for (BubbleSprite bubble : mGame.getBubbleScene()
				.getBubbleBatch().getAllBubbles()) {
			if (bubble instanceof HiveBubble) {
				HiveBubble hive = (HiveBubble) bubble;
				hive.callbackSwarm(mGame);
			}
		}
		disable();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mTimerHandler.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		// Only the timer is reset; mEnable and mCount keep their values.
		mTimerHandler.reset();
	}

}
