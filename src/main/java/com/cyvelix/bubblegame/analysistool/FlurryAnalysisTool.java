/*
 * Sends analytics events to the Flurry agent through one shared instance, with startSession and
 * endSession opening and closing the Flurry session around the events. The lifecycle, error and
 * parameter methods have empty bodies or return null, so only session and event calls reach
 * Flurry. Each onEvent variant writes a debug line first when AndLog.ON is set, then logs the
 * event.
 */
package com.cyvelix.bubblegame.analysistool;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.cyvelix.analysis.IAnalysisTool;

import java.util.HashMap;

import org.anddev.andengine.ext.AndLog;

/**
 * 基于Flurry的统计分析工具
 * 
 */
public class FlurryAnalysisTool implements IAnalysisTool {

    private final String TAG = "FlurryAnalysisTool";

    /**
     * Key passed to FlurryAgent.onStartSession each time startSession runs.
     */
    private final String API_KEY = "YOUR_FLURRY_API_KEY";

    private FlurryAnalysisTool() {

    }

    /**
     * Created eagerly at class load; with the constructor private, getInstance is the only way to
     * reach it.
     */
    private static final FlurryAnalysisTool sInstance = new FlurryAnalysisTool();

    public static FlurryAnalysisTool getInstance() {
        return sInstance;
    }

    public void startSession(final Context pContext) {
        FlurryAgent.onStartSession(pContext, API_KEY);
    }

    public void endSession(final Context pContext) {
        FlurryAgent.onEndSession(pContext);
    }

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
    public void reportError(Context pContext, String pError) {

    }

    @Override
    public void onEvent(Context pContext, String pEventId) {
        if (AndLog.ON) {
            AndLog.d(TAG, "onEvent... eventId=" + pEventId);
        }

        FlurryAgent.logEvent(pEventId);
    }

    @Override
    public void onEvent(Context pContext, String pEventId, HashMap<String, String> pMap) {
        if (AndLog.ON) {
            AndLog.d(TAG, "onEvent... eventId=" + pEventId + ", map=" + pMap.toString());
        }

        FlurryAgent.logEvent(pEventId, pMap);
    }

    @Override
    public void onEvent(Context pContext, String pEventId, String pLabel) {
        if (AndLog.ON) {
            AndLog.d(TAG, "onEvent... eventId=" + pEventId + ", label=" + pLabel);
        }

        // Flurry gets the label as a one-entry parameter map, so a label "level3" is sent as
        // {extra_data=level3} under the given event id.
        final String key = "extra_data";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, pLabel);
        FlurryAgent.logEvent(pEventId, map);
    }

    @Override
    public String getParams(Context pContext, String pKey) {
        // Flurry supplies no parameters here, so callers always get null.
        return null;
    }

}
