package com.cyvelix.bubblegame.weibo;

import org.anddev.andengine.ext.AndLog;

/**
 * Stands in for the Sina Weibo sign-in: the user is never signed in, so every request fails.
 */
public class SinaWeibo implements WeiboStrategy {
	private static final String TAG = "SinaWeibo";
	private static final String NOT_SIGNED_IN = "not signed in";

	@Override
	public void sendToWeibo(String pContent, WeiboCallback pCallback) {
		AndLog.d(TAG, "sendToWeibo ... " + NOT_SIGNED_IN);
		pCallback.doFailed(this, NOT_SIGNED_IN, null);
	}

	@Override
	public void addUs(WeiboCallback pCallback) {
		AndLog.d(TAG, "addUs ... " + NOT_SIGNED_IN);
		pCallback.doFailed(this, NOT_SIGNED_IN, null);
	}
}
