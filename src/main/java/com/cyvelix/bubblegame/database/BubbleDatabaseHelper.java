/*
 * Creates and versions the SQLite database that holds the level_info table, with integer level,
 * score and star-number columns, and builds the content URI that LevelInfoDao uses.
 */
package com.cyvelix.bubblegame.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.cyvelix.bubblegame.BubbleApplication;

public class BubbleDatabaseHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "bubble.db";

	public static final int DB_VERSION = 1;
	
	public static final String LEVEL_INFO_TABLE = "level_info";
	
	public static final String LEVEL = "level";
	
	public static final String SCORE = "score";
	
	public static final String STAR_NUMBER = "star_number";
	
	private static Uri sLevelInfoUri = null;
	
	public BubbleDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	private void createTable(SQLiteDatabase db) {
		String sqlLevelInfo = "CREATE TABLE " + LEVEL_INFO_TABLE + " ("
				+ LEVEL + " INTEGER," + SCORE + " INTEGER," + STAR_NUMBER + " INTEGER)";
		db.execSQL(sqlLevelInfo);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table, so saved scores and stars are lost on any version change.
		db.execSQL("DROP TABLE IF EXISTS " + LEVEL_INFO_TABLE);
		createTable(db);
	}
	
	public static Uri getLevelInfoUri() {
		// The URI is built on first use and cached; its authority is the app's package name.
		if (sLevelInfoUri == null) {
			sLevelInfoUri = Uri.parse("content://" + BubbleApplication.getInstance().getPackageName() + "/"
					+ LEVEL_INFO_TABLE + "?notify=true");
		}
		return sLevelInfoUri;
	}
	
}
