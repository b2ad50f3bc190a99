/*
 * Implements the free-money interface with empty init, finalize, show and resume methods, so every
 * call returns without any effect.
 */
package com.cyvelix.bubblegame.billing.freemoney;

import android.app.Activity;

import com.cyvelix.bubblegame.billing.FreeMoneyGetter;

public class NoFreeMoney implements FreeMoneyGetter {

	@Override
	public void init(Activity pActivity) {

	}

	@Override
	public void finalize(Activity context) {

	}

	@Override
	public void show() {
	}

	@Override
	public void onActivityResume(Activity pActivity) {

	}

}
