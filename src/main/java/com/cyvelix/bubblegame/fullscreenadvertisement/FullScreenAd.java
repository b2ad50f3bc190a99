/*
 * Contract for a full-screen ad: the lifecycle hooks take the host Activity, and show() receives
 * the game along with exit and success flags.
 */
package com.cyvelix.bubblegame.fullscreenadvertisement;

import android.app.Activity;

import com.cyvelix.bubblegame.BubbleGame;

public interface FullScreenAd {
	
	void init(Activity pActivity);

    void onStart(Activity pActivity);

    void onStop(Activity pActivity);

    void onDestory(Activity pActivity);
    
    void show(BubbleGame pGame, boolean pExitGame, boolean pSuccess);

}
