/*
 * Returns the shorter side, in pixels, of the activity's default display, so portrait and
 * landscape give the same value, for example 1080 for 1080 by 1920.
 */
package org.anddev.game.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.anddev.andengine.ext.AndLog;

public class DisplayMetricsUtil {
	
	private static final String TAG="DisplayMetricsUtil";
	
	/**
	 * 获取窗口的最小短边
	 */
	public int getScreenWidth(Activity pActivity){
		DisplayMetrics dm = new DisplayMetrics();
		pActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		AndLog.d(TAG, "width="+dm.widthPixels+",height="+dm.heightPixels);
		
		return dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
	}
}
