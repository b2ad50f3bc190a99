// Stand-in for TalkingData's virtual-currency events: logs them.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Logs only; TalkingData's SDK reports these charges and rewards to its analytics service.
 */
public final class TDGAVirtualCurrency {
	private TDGAVirtualCurrency() {
	}

	public static void onChargeRequest(final String pOrderId, final String pIapId, final double pCurrencyAmount, final String pCurrencyType, final double pVirtualCurrencyAmount, final String pPaymentType) {
		Log.d(TalkingDataGA.TAG, "onChargeRequest " + pOrderId + " " + pIapId + " " + pCurrencyAmount + " " + pCurrencyType + " " + pVirtualCurrencyAmount + " " + pPaymentType);
	}

	public static void onChargeSuccess(final String pOrderId) {
		Log.d(TalkingDataGA.TAG, "onChargeSuccess " + pOrderId);
	}

	public static void onReward(final double pVirtualCurrencyAmount, final String pReason) {
		Log.d(TalkingDataGA.TAG, "onReward " + pVirtualCurrencyAmount + " " + pReason);
	}
}
