// Stand-in for Tapjoy's offer wall: no offer can be done here, so the point balance stays 0 and the wall shows nothing.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	static final String TAG = "TapjoyConnect";
	private static final String CURRENCY_NAME = "points";

	private static TapjoyConnect sInstance;

	private int mPoints;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(final Context pContext, final String pAppId, final String pSecretKey, final Hashtable<String, String> pFlags) {
		Log.d(TAG, "requestTapjoyConnect " + pAppId + " " + pFlags);
		if (sInstance == null) {
			sInstance = new TapjoyConnect();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void sendShutDownEvent() {
		Log.d(TAG, "sendShutDownEvent");
	}

	public void showOffers() {
		Log.d(TAG, "showOffers: no offers here");
	}

	public void getTapPoints(final TapjoyNotifier pNotifier) {
		// The notifier is called at once on the caller's thread; the Tapjoy SDK answers only after
		// a server request.
		pNotifier.getUpdatePoints(CURRENCY_NAME, this.mPoints);
	}

	public void spendTapPoints(final int pAmount, final TapjoySpendPointsNotifier pNotifier) {
		if (pAmount > this.mPoints) {
			pNotifier.getSpendPointsResponseFailed("Balance too low: " + this.mPoints + " " + CURRENCY_NAME);
		} else {
			this.mPoints -= pAmount;
			pNotifier.getSpendPointsResponse(CURRENCY_NAME, this.mPoints);
		}
	}
}
