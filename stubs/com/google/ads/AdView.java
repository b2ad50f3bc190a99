// Stand-in for the legacy AdMob AdView: a plain View that logs its requests; no ad is fetched or drawn.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView";

	private final AdSize mAdSize;
	private final String mAdUnitId;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		this.mAdSize = pAdSize;
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		Log.d(TAG, "loadAd " + this.mAdSize + " for " + this.mAdUnitId);
	}

	public void destroy() {
		Log.d(TAG, "destroy " + this.mAdUnitId);
	}
}
