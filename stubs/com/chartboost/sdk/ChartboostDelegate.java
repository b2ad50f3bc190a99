// Stand-in for Chartboost's delegate: the callbacks the Chartboost stand-in makes.
package com.chartboost.sdk;

public interface ChartboostDelegate {
	boolean shouldRequestMoreApps();

	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldRequestInterstitial(String pLocation);

	boolean shouldDisplayMoreApps();

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldDisplayInterstitial(String pLocation);

	void didShowMoreApps();

	void didShowInterstitial(String pLocation);

	void didFailToLoadMoreApps();

	void didFailToLoadInterstitial(String pLocation);

	void didDismissMoreApps();

	void didDismissInterstitial(String pLocation);

	void didCloseMoreApps();

	void didCloseInterstitial(String pLocation);

	void didClickMoreApps();

	void didClickInterstitial(String pLocation);

	void didCacheMoreApps();

	void didCacheInterstitial(String pLocation);
}
