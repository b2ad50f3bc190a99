/*
 * Broadcast receiver that logs each incoming action and hands the context to the play-game alarm
 * handler in EnergyAndNotificationUtil only when the action matches PLAY_GAME_ACTION.
 */
package com.cyvelix.bubblegame.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvelix.bubblegame.EnergyAndNotificationUtil;

import org.anddev.andengine.ext.AndLog;

public class MyPlayGameAlarmReceiver extends BroadcastReceiver {
	public static final String TAG = "MyPlayGameAlarmRecevier";
	
	@Override
	public void onReceive(Context pContext, Intent pIntent) {
		AndLog.d(TAG, "receive broadcast, the action is " + pIntent.getAction());
		if(pIntent.getAction().equals(EnergyAndNotificationUtil.PLAY_GAME_ACTION)){
			EnergyAndNotificationUtil.receivePlayGameAlarm(pContext);
		}
	}
	
}
