// Stand-in for UMeng's MobclickAgent: logs what it is given; no online config is fetched, so every config value is "".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	public static void onError(final Context pContext) {
		// This only logs, while UMeng's onError turns on crash reporting for the app.
		Log.d(TAG, "onError");
	}

	public static void updateOnlineConfig(final Context pContext) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void onResume(final Context pContext) {
		Log.d(TAG, "onResume " + pContext);
	}

	public static void onPause(final Context pContext) {
		Log.d(TAG, "onPause " + pContext);
	}

	public static void reportError(final Context pContext, final String pError) {
		Log.d(TAG, "reportError " + pError);
	}

	public static void onEvent(final Context pContext, final String pEventId) {
		Log.d(TAG, "onEvent " + pEventId);
	}

	public static void onEvent(final Context pContext, final String pEventId, final Map<String, String> pMap) {
		Log.d(TAG, "onEvent " + pEventId + " " + pMap);
	}

	public static void onEvent(final Context pContext, final String pEventId, final String pLabel) {
		Log.d(TAG, "onEvent " + pEventId + " " + pLabel);
	}

	public static String getConfigParams(final Context pContext, final String pKey) {
		return "";
	}
}
