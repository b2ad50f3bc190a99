// Stand-in for TalkingData's item events: logs them.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Logs only; TalkingData's SDK reports these events.
 */
public final class TDGAItem {
	private TDGAItem() {
	}

	public static void onPurchase(final String pItem, final int pItemNumber, final double pPriceInVirtualCurrency) {
		Log.d(TalkingDataGA.TAG, "onPurchase " + pItem + " x" + pItemNumber + " " + pPriceInVirtualCurrency);
	}

	public static void onUse(final String pItem, final int pItemNumber) {
		Log.d(TalkingDataGA.TAG, "onUse " + pItem + " x" + pItemNumber);
	}
}
