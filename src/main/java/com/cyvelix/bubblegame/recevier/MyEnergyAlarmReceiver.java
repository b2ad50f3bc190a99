/*
 * Broadcast receiver that logs each incoming action. Only for the energy alarm action does it pass
 * the context to EnergyAndNotificationUtil to handle the energy notification.
 */
package com.cyvelix.bubblegame.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvelix.bubblegame.EnergyAndNotificationUtil;

import org.anddev.andengine.ext.AndLog;

public class MyEnergyAlarmReceiver extends BroadcastReceiver {

	public static final String TAG = "MyEnergyAlarRecevier";
	
	@Override
	public void onReceive(Context pContext, Intent pIntent) {
		
		AndLog.d(TAG, "recevie and the action is " + pIntent.getAction());
		
		// Other actions are only logged.
		if(pIntent.getAction().equals(EnergyAndNotificationUtil.ENERGY_ACTION)){
			AndLog.d(TAG, "show energy notification");
			EnergyAndNotificationUtil.receiveEnergyAlarm(pContext);
		}
	}
	
}
