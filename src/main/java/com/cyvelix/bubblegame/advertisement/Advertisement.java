/*
 * Contract for a banner ad provider: set up once with an activity, then shown, hidden, queried and
 * released.
 */
package com.cyvelix.bubblegame.advertisement;

import android.app.Activity;

public interface Advertisement {
	public void init(Activity pActivity);
	public void showAd();
	public void hideAd();
	public void recyle();
	
	public boolean isShowing();
}
