/*
 * Sends analytics to the UMeng SDK through MobclickAgent, forwarding each IAnalysisTool call with
 * the same arguments; getParams reads online configuration values, which init asks the SDK to
 * update.
 */
package com.cyvelix.analysis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.anddev.andengine.ext.AndLog;

public class UMengAnalysisTool implements IAnalysisTool{
	
	private static final String TAG = "UMengAnalysisTool";

	@Override
	public void init(Context pContext) {
		AndLog.d(TAG,"init UMengAnalysistool!");
		// Turns on the SDK's error capture, then requests a refresh of the online config values
		// that getParams later reads.
		MobclickAgent.onError(pContext);
		MobclickAgent.updateOnlineConfig(pContext);
	}

	@Override
	public void onActivityResume(Activity pActivity) {
		MobclickAgent.onResume(pActivity);
	}

	@Override
	public void onActivityPause(Activity pActivity) {
		MobclickAgent.onPause(pActivity);
	}

	@Override
	public void reportError(Context pContext, String error) {
		MobclickAgent.reportError(pContext, error);
	}

	@Override
	public void onEvent(Context pContext, String pEventId) {
		MobclickAgent.onEvent(pContext, pEventId);
	}

	@Override
	public void onEvent(Context pContext, String pEventId,
			HashMap<String, String> pMap) {
		MobclickAgent.onEvent(pContext, pEventId,pMap);
	}

	@Override
	public void onEvent(Context pContext, String pEventId, String pLabel) {
		MobclickAgent.onEvent(pContext, pEventId,pLabel);
	}

	@Override
	public String getParams(Context pContext, String pKey) {
		String res = MobclickAgent.getConfigParams(pContext, pKey);
		// A null or empty value is logged as a warning and replaced by "", so callers never
		// receive null; for example, an unknown key returns "" along with one warning.
		if(res == null || "".equalsIgnoreCase(res)) {
			Log.w(TAG, "param "+pKey + " is not found!");
			res = "";
		}
		
		return res;
	}

}
