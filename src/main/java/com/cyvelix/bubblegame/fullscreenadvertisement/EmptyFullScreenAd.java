/*
 * Implements FullScreenAd with methods that all do nothing, so it can stand in where no ad network
 * is used; show() never continues the game or exits.
 */
package com.cyvelix.bubblegame.fullscreenadvertisement;

import android.app.Activity;

import com.cyvelix.bubblegame.BubbleGame;

public class EmptyFullScreenAd implements FullScreenAd {

	@Override
	public void init(Activity pActivity) {
	}

	@Override
	public void onStart(Activity pActivity) {
	}

	@Override
	public void onStop(Activity pActivity) {
	}

	@Override
	public void onDestory(Activity pActivity) {
	}

	@Override
	public void show(BubbleGame pGame, boolean pExitGame, boolean pSuccess) {
	}

}
