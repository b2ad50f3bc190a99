package com.cyvelix.bubblegame;

import com.cyvelix.bubblegame.state.BuyExtraBubbleState;
import com.cyvelix.bubblegame.state.ExtraEnergyState;

/** Decides whether a level is won (no nut left) or out of bubbles. */
public class GameOverDetector {

	private final BubbleGame mGame;

	public GameOverDetector(BubbleGame pGame) {
		mGame = pGame;
	}

	public int getLeftGoalBubble() {
		return mGame.getAlgorithm().getLeftBubbles(BubbleType.nut.getValue());
	}

	public void checkGameOver() {
		// The goal is checked first, so a last shot that clears the last nut wins.
		if (getLeftGoalBubble() == 0) {
			mGame.changeState(new ExtraEnergyState(mGame));
		} else if (mGame.getAlgorithm().getAvailableBubbles() <= 0) {
			mGame.changeState(new BuyExtraBubbleState(mGame));
		}
	}
}
