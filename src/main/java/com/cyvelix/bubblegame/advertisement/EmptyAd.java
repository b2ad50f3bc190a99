/*
 * No-op ad provider: every method does nothing and isShowing always reports false, so callers can
 * use it where no ads run.
 */
package com.cyvelix.bubblegame.advertisement;

import android.app.Activity;

public class EmptyAd implements Advertisement {

	@Override
	public void init(Activity pActivity) {
	}

	@Override
	public void showAd() {
	}

	@Override
	public void hideAd() {
	}

	@Override
	public void recyle() {
	}

	@Override
	public boolean isShowing() {
		return false;
	}

}
