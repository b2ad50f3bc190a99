/*
 * Declares the contract an analytics backend must meet: a one-time init, activity resume and pause
 * hooks, error reporting, three forms of custom event, and lookup of a string parameter by key.
 */
package com.cyvelix.analysis;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface IAnalysisTool {
	public void init(Context pContext);
	public void onActivityResume(final Activity pActivity);
	public void onActivityPause(final Activity pActivity);
	public void reportError(final Context pContext,final String error);
	public void onEvent(final Context pContext, final String pEventId);
	public void onEvent(final Context pContext, final String pEventId,final HashMap<String, String> pMap);
	public void onEvent(final Context pContext, final String pEventId,final String pLabel);
	public String getParams(final Context pContext,final String pKey);

}
