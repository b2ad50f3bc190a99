/*
 * Shows Chartboost interstitial ads and resumes the game flow when they end. init() must run
 * before the other methods, since it creates the shared Chartboost instance and starts a session;
 * onStart, onStop and onDestory pass the activity lifecycle on to that instance. show() requests
 * an interstitial and stores the game, whether to exit, and whether the level was won. The
 * delegate reads those fields when the ad is dismissed or closed to continue the game, unlock a
 * level and possibly exit the app.
 */
package com.cyvelix.bubblegame.fullscreenadvertisement;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.cyvelix.analysis.IGameAnalysisTool;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.ext.AndLog;

public class ChartBoostAd implements FullScreenAd {
	
	public static final String TAG = "ChartBoostAd";
	
	private Chartboost mCb;
	
	/**
	 * Set by show() and read later by the delegate callbacks; it stays null until the first
	 * show().
	 */
	private BubbleGame mGame;
	
	private boolean mExitGame;
	
	private boolean mSuccess;
	
	private final String appId = "YOUR_CHARTBOOST_APP_ID";
	
	private final String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

	@Override
	public void init(Activity pActivity) {
		mCb = Chartboost.sharedChartboost();
		mCb.onCreate(pActivity, appId, appSignature, getChartBoostDelegate());
		mCb.startSession();
	}

	@Override
	public void onStart(Activity pActivity) {
		mCb.onStart(pActivity);
	}

	@Override
	public void onStop(Activity pActivity) {
		mCb.onStop(pActivity);
	}

	@Override
	public void onDestory(Activity pActivity) {
		mCb.onDestroy(pActivity);
	}

	@Override
	public void show(BubbleGame pGame, boolean pExitGame, boolean pSuccess) {
		mCb.showInterstitial();
		mGame = pGame;
		mExitGame = pExitGame;
		mSuccess = pSuccess;
	}
	
	private ChartboostDelegate getChartBoostDelegate() {
		return new ChartboostDelegate() {

			@Override
			public boolean shouldRequestMoreApps() {
				// More-apps pages are neither requested nor displayed; only interstitials are
				// turned on.
				return false;
			}

			@Override
			public boolean shouldRequestInterstitialsInFirstSession() {
				return true;
			}

			@Override
			public boolean shouldRequestInterstitial(String location) {
				return true;
			}

			@Override
			public boolean shouldDisplayMoreApps() {
				return false;
			}

			@Override
			public boolean shouldDisplayLoadingViewForMoreApps() {
				return false;
			}

			@Override
			public boolean shouldDisplayInterstitial(String location) {
				return true;
			}

			@Override
			public void didShowMoreApps() {
			}

			@Override
			public void didShowInterstitial(String location) {
				if (AndLog.ON) {
					AndLog.d(TAG, "show interstitial success! " + location);
				}
			}

			@Override
			public void didFailToLoadMoreApps() {
			}

			@Override
			public void didFailToLoadInterstitial(String location) {
				if (AndLog.ON) {
					AndLog.d(TAG, "show interstitial failed! " + location);
				}
			}

			@Override
			public void didDismissMoreApps() {
			}

			@Override
			public void didDismissInterstitial(String location) {
				// An interstitial is cached again for this location so that a later show() has one
				// to display.
				mCb.cacheInterstitial(location);
				if (mGame != null) {
					mGame.continueGame();
				}
			}

			@Override
			public void didCloseMoreApps() {
			}

			@Override
			public void didCloseInterstitial(String location) {
				if (AndLog.ON) {
					AndLog.d(TAG, "didCloseInterstitial" + location);
				}
				// unlock the next normal level after a won level
				if (mSuccess && mGame.getLevel() > BubbleApplication.getInstance().getMaxNormalUnlockedLevel()
						&& mGame.getLevel() + 1 <= 41) {
					BubbleApplication.getInstance().putInt("max_normal_unlock_level", mGame.getLevel());
					IGameAnalysisTool.UserAccount userAccount = BubbleApplication.getInstance().getUserAccount();
					if (userAccount != null) {
						userAccount.setLevel(mGame.getLevel());
					}
				}
				// The exit comes after the unlock, so the new maximum level is written before the
				// app exits.
				if (mExitGame) {
					BubbleApplication.getInstance().exitGame();
				}
			}

			@Override
			public void didClickMoreApps() {
			}

			@Override
			public void didClickInterstitial(String location) {
			}

			@Override
			public void didCacheMoreApps() {
			}

			@Override
			public void didCacheInterstitial(String location) {
			}

		};
	}

}
