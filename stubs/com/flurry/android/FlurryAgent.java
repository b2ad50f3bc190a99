// Stand-in for Flurry's FlurryAgent: logs sessions and events; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Only logs calls; Flurry's real agent records sessions and events and uploads them.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(final Context pContext, final String pApiKey) {
		Log.d(TAG, "onStartSession " + pApiKey);
	}

	public static void onEndSession(final Context pContext) {
		Log.d(TAG, "onEndSession");
	}

	public static void logEvent(final String pEventId) {
		Log.d(TAG, "logEvent " + pEventId);
	}

	public static void logEvent(final String pEventId, final Map<String, String> pParameters) {
		Log.d(TAG, "logEvent " + pEventId + " " + pParameters);
	}
}
