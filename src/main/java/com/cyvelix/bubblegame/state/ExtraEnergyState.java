/*
 * Runs a sequence of timed steps that ends in BonusState, driven through mState by the base
 * class's half-second ticks. FruitFallingState drops every bubble left on the board. Once fruit
 * stops falling, it either waits half a second and moves to ShootExtraEnergy or, with no bubbles
 * left to shoot, goes to BonusState. ShootExtraEnergy lays out a special pattern on its first tick
 * and lets the player shoot until bubbles run out, the max bubble index is -1, or 30 seconds pass.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.game.util.ArrayUtil;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.ext.AndLog;

public class ExtraEnergyState extends GameState {
	private static final String TAG = "ExtraEnergyState";
	
	public ExtraEnergyState(BubbleGame pGame) {
		super(pGame);
		
		// The first step; the base class's timer runs it on its next tick.
		mState = new FruitFallingState();
	}
	
	@Override
	public void onStateStart() {
		AndLog.d(TAG, "extra energy start!");
	}

	@Override
	public void onStateEnd() {
	}
	/**
	 * Launches are ignored until showExtraEnergy has placed the pattern, so shots made while
	 * leftover bubbles are still falling do nothing.
	 */
	boolean extraShown = false;
	@Override
	public void onLaunching(float angleInRadian) {
		if (extraShown) {
			mGame.launchingBubble(angleInRadian);
		}
	}
	
	private void showExtraEnergy() {
		extraShown = true;
		
		// The peeked next bubble colours the pattern; an energy bubble is swapped for color_0 so
		// the filler cells are never energy themselves.
		int bubbleType = mGame.getAlgorithm().peekBubble();
		if (bubbleType == BubbleType.energy.getValue()) {
			bubbleType = BubbleType.color_0.getValue();
		}
		
		int[] bubbleData;
		int specialType = -1;
		
		// Free levels use the nut pattern and others the energy pattern; specialType keeps convert
		// from overwriting those cells.
		if (mGame.getPropManager().isFreeLevel()) {
			bubbleData = BUBBLE_TEMPLATE_NUT;
			specialType = BubbleType.nut.getValue();
		}
		else {
			bubbleData = BUBBLE_TEMPLATE_THREE_STAR;
			specialType = BubbleType.energy.getValue();
		}
		
		convert(bubbleData, bubbleType, specialType);
		mGame.getAlgorithm().resetBubbleData(bubbleData);
		mGame.getBubbleScene().getBubbleBatch().updateBubbles(true);
		
		BubbleApplication.playSound("energy_showing.ogg");
		BubbleApplication.stopSoundImmediately("bee_loop.ogg");
	}
	
	/**
	 * 转换bubble template数组中的泡泡类型
	 */
	private static void convert(int[] pBubbleTemplate, int pType, int pSpecialType) {
		// Rewrites the array in place: negative cells stay empty, special cells are kept, and
		// every other cell takes pType, so with pType 3 and the energy template, 0 becomes 3 while
		// -1 stays -1.
		for (int i = 0; i < pBubbleTemplate.length; i++) {
			if (pBubbleTemplate[i] >= 0 && pBubbleTemplate[i] != pSpecialType) {
				pBubbleTemplate[i] = pType;
			}
		}
	}
	
	private static final int[] BUBBLE_TEMPLATE_ONE_STAR = new int[0];
	
	private static final int[] BUBBLE_TEMPLATE_TWO_STAR = new int[0];
	
	private static final int[] BUBBLE_TEMPLATE_THREE_STAR = new int[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		- 1, 0, 0, - 1, 0, 0, - 1, 0, 0, - 1,
		- 1, - 1, - 1, BubbleType.energy.getValue(), - 1, - 1, BubbleType.energy.getValue(), - 1, - 1, BubbleType.energy.getValue(), - 1, - 1
	};
	
	private static final int[] BUBBLE_TEMPLATE_NUT = new int[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		- 1, 0, 0, - 1, 0, 0, - 1, 0, 0, - 1,
		- 1, - 1, - 1, BubbleType.nut.getValue(), - 1, - 1, BubbleType.nut.getValue(), - 1, - 1, BubbleType.nut.getValue(), - 1, - 1
	};
	
	/**
	 * 下落剩余所有泡泡,接着进入ShootExtraEnergy状态.
	 *
	 */
	private class FruitFallingState extends State {

		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			AndLog.d(TAG, "落下剩余泡泡!");
			
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int i = 0; i < mGame.getAlgorithm().capacity(); i++) {
				if (mGame.getAlgorithm().getBubbleType(i) >= 0) {
					temp.add(i);
				}
			}
			// 全部掉下
			if (temp.size() > 0) {
				mGame.dropBubbles(ArrayUtil.convert(temp.toArray(new Integer[temp.size()])), false);
			}

			// Checked after the drop: with shots left the player gets the extra pattern, otherwise
			// the chain goes to BonusState once fruit stops falling.
			if (mGame.getAlgorithm().getAvailableBubbles() > 0) {
				mState = new CheckFruitFallingOverState(
						new TimeSpanState(0.5f, new ShootExtraEnergy()));
			}
			else {

				mState = new CheckFruitFallingOverState(new State() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						mGame.changeState(new BonusState(mGame));
					}
				});
			}
		}
	}
	
	private class ShootExtraEnergy extends State {
		float count;
		
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			if (!extraShown) {
				showExtraEnergy();
			}
			
			// Each tick adds the timer period, so at 0.5 s per tick the 30-second limit trips on
			// the 61st tick (30.5 > 30).
			count += pTimerHandler.getTimerSeconds();
			
			boolean runOutOfBubble = mGame.getAlgorithm().getAvailableBubbles() == 0;
			boolean shotDown = mGame.getAlgorithm().getMaxBubbleIndex() == -1;
			boolean maxTry = count > 30;
			
			if (runOutOfBubble || shotDown || maxTry) {
				mState = new CheckFruitFallingOverState(new State() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (AndLog.ON) {
							AndLog.d(TAG, "change state to bonus state!");
						}
						mGame.changeState(new BonusState(mGame));
					}
				});
			}
		}
	}
	
	@Override
	public boolean checkGameOver() {
		// none gameover while collecting bonus.
		return false;
	}

	@Override
	public boolean isHudFunctional() {
		return false;
	}

}
