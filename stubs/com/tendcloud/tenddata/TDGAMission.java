// Stand-in for TalkingData's mission events: logs them.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Logs only; TalkingData's SDK reports mission events.
 */
public final class TDGAMission {
	private TDGAMission() {
	}

	public static void onBegin(final String pMissionId) {
		Log.d(TalkingDataGA.TAG, "onBegin " + pMissionId);
	}

	public static void onCompleted(final String pMissionId) {
		Log.d(TalkingDataGA.TAG, "onCompleted " + pMissionId);
	}

	public static void onFailed(final String pMissionId, final String pCause) {
		Log.d(TalkingDataGA.TAG, "onFailed " + pMissionId + " " + pCause);
	}
}
