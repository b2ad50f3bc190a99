/*
 * Opens the private game_preferences file from the given context once, at construction, and keeps
 * that handle in a final field.
 */
package org.anddev.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the game's shared preferences for the application.
 */
public class GamePreferencesController {
	private static final String SP_NAME = "game_preferences";

	private final SharedPreferences mSharedPreferences;

	public GamePreferencesController(Context pContext) {
		mSharedPreferences = pContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
