// Stand-in for Chartboost: no ad is fetched; a shown interstitial is reported, on the main looper, as shown, dismissed and closed.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final String DEFAULT_LOCATION = "Default";

	private static Chartboost sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ChartboostDelegate mDelegate;

	public static synchronized Chartboost sharedChartboost() {
		if (sInstance == null) {
			sInstance = new Chartboost();
		}
		return sInstance;
	}

	public void onCreate(final Activity pActivity, final String pAppId, final String pAppSignature, final ChartboostDelegate pDelegate) {
		Log.d(TAG, "onCreate " + pAppId);
		// Only the delegate is kept; the app id and signature are only logged and the activity is
		// ignored, while the real SDK needs them to start its session.
		this.mDelegate = pDelegate;
	}

	public void startSession() {
		Log.d(TAG, "startSession");
	}

	public void onStart(final Activity pActivity) {
		Log.d(TAG, "onStart");
	}

	public void onStop(final Activity pActivity) {
		Log.d(TAG, "onStop");
	}

	public void onDestroy(final Activity pActivity) {
		Log.d(TAG, "onDestroy");
	}

	public void showInterstitial() {
		final ChartboostDelegate delegate = this.mDelegate;
		if (delegate == null || !delegate.shouldDisplayInterstitial(DEFAULT_LOCATION)) {
			return;
		}
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				delegate.didShowInterstitial(DEFAULT_LOCATION);
				delegate.didDismissInterstitial(DEFAULT_LOCATION);
				delegate.didCloseInterstitial(DEFAULT_LOCATION);
			}
		});
	}

	public void cacheInterstitial(final String pLocation) {
		Log.d(TAG, "cacheInterstitial " + pLocation);
	}
}
