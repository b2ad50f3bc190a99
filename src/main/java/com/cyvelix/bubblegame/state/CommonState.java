/*
 * Normal play state: each launch angle goes straight to the game, game-over checks are enabled and
 * the HUD works.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleGame;

public class CommonState extends GameState {

	public CommonState(BubbleGame pGame) {
		super(pGame);
	}

	@Override
	public void onStateStart() {
	}

	@Override
	public void onStateEnd() {
	}

	@Override
	public void onLaunching(float pAngle){
		this.mGame.launchingBubble(pAngle);
	}
	
	@Override
	public boolean checkGameOver() {
		return true;
	}

	@Override
	public boolean isHudFunctional() {
		return true;
	}


	
}
