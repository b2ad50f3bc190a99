/*
 * Billing with no external store. Buying and every lifecycle hook do nothing, while spending,
 * awarding and balance queries go straight to BubbleApplication's own money methods.
 */
package com.cyvelix.bubblegame.billing;

import android.app.Activity;
import android.content.Intent;

import com.cyvelix.bubblegame.BubbleApplication;

public class NoBilling implements Billing {

	@Override
	public void init(Activity pActivity){
		
	}
	@Override
	public void finalize(final Activity context) {

	}

	@Override
	public void onActivityResume(Activity pActivity){

	}
	
	@Override
	public void buyMoney() {
	}

	@Override
	public void costMoney(int payMoney) {
		BubbleApplication.getInstance().costMoney(payMoney);
	}

	@Override
	public void getCurrentMoney(final GetCurrentMoneyFinishedListener pListener) {
		// The balance is reported later, on the engine's update thread rather than the caller's,
		// and a null listener is silently ignored.
		BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (pListener != null) {
					pListener.getCurrentMoneySuccessed(BubbleApplication.getInstance().getMoney());
				}
			}
		});
	}

	@Override
	public void prizeMoney(final int pMoney) {
		BubbleApplication.getInstance().addMoney(pMoney);
	}

	@Override
	public boolean isFree() {
		// Always reports the game as not free.
		return false;
	}

	@Override
	public void onActivityResult(Activity pActivity, int requestCode, int resultCode, Intent data) {

	}
}
