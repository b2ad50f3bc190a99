/*
 * Empties the private sina_weibo_token preferences file; commit writes the removal before clear
 * returns.
 */
package com.cyvelix.bubblegame.weibo;

import android.content.Context;

import com.cyvelix.bubblegame.BubbleApplication;

/**
 * The stored Sina Weibo sign-in token.
 */
public class SinaTokenStore {
	private static final String PREFERENCES_NAME = "sina_weibo_token";

	public static void clear() {
		BubbleApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
