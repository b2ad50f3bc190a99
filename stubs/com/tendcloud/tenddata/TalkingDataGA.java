// Stand-in for TalkingData's game analytics: logs what it is given; nothing is sent.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public final class TalkingDataGA {
	static final String TAG = "TalkingDataGA";

	private TalkingDataGA() {
	}

	public static void onResume(final Activity pActivity) {
		Log.d(TAG, "onResume " + pActivity);
	}

	public static void onPause(final Activity pActivity) {
		Log.d(TAG, "onPause " + pActivity);
	}

	public static void onEvent(final String pEventId, final Map<String, ?> pMap) {
		Log.d(TAG, "onEvent " + pEventId + " " + pMap);
	}

	public static String getDeviceId(final Context pContext) {
		return "TD" + Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
