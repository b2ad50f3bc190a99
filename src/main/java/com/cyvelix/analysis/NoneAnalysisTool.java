/*
 * Implements IAnalysisTool with empty bodies, so every call is ignored and callers can keep
 * calling it when no analytics should be sent.
 */
package com.cyvelix.analysis;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class NoneAnalysisTool implements IAnalysisTool{

	@Override
	public void init(Context pContext) {
	}

	@Override
	public void onActivityResume(Activity pActivity) {
	}

	@Override
	public void onActivityPause(Activity pActivity) {
	}

	@Override
	public void reportError(Context pContext, String error) {
	}

	@Override
	public void onEvent(Context pContext, String pEventId) {
	}

	@Override
	public void onEvent(Context pContext, String pEventId,
			HashMap<String, String> pMap) {
	}

	@Override
	public void onEvent(Context pContext, String pEventId, String pLabel) {
	}

	@Override
	public String getParams(Context pContext, String pKey) {
		// Callers get null here, not the empty string the UMeng version returns for a missing key.
		return null;
	}

}
