/*
 * Reads and writes per-level score and star rows through the app's ContentResolver, using the
 * level_info URI and column names from BubbleDatabaseHelper. A lookup queries by level and builds
 * a BubbleLevelInfo from the first matching row, or returns null; getScore and getStarNumber turn
 * that null into 0. updateLevelInfo updates the rows for a level and inserts one when none
 * matched, so it acts as an upsert.
 */
package com.cyvelix.bubblegame.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.database.BubbleDatabaseHelper;

import org.anddev.andengine.ext.AndLog;

public class LevelInfoDao {
	
	public static final String TAG = "LevelInfoDao";
	
	/**
	 * Resolved once when the class loads, so BubbleApplication.getInstance() must already return
	 * the running app by then.
	 */
	private static final ContentResolver CR = BubbleApplication.getInstance().getContentResolver();
	
	public static void addLevelInfo(int pLevel, int pScore, int pStarNumber) {
		ContentValues cv = new ContentValues();
		if (AndLog.ON) {
			AndLog.d(TAG, "level is " + pLevel + ", score is " + pScore + ", star number is " + pStarNumber);
		}
		cv.put(BubbleDatabaseHelper.LEVEL, pLevel);
		cv.put(BubbleDatabaseHelper.SCORE, pScore);
		cv.put(BubbleDatabaseHelper.STAR_NUMBER, pStarNumber);
		CR.insert(BubbleDatabaseHelper.getLevelInfoUri(), cv);
	}
	
	public static BubbleLevelInfo getLevelInfo(int pLevel) {
		BubbleLevelInfo levelInfo = null;
		Cursor cursor = getCursorByLevel(pLevel);
		// Only the first row is read; any other rows for the same level are ignored.
		if (cursor.moveToFirst()) {
			if (AndLog.ON) {
				AndLog.d(TAG, "level is " + pLevel +  ", cursor size is " + cursor.getCount());
			}
			levelInfo = new BubbleLevelInfo(pLevel, cursor.getInt(cursor.getColumnIndex(BubbleDatabaseHelper.SCORE)),
					cursor.getInt(cursor.getColumnIndex(BubbleDatabaseHelper.STAR_NUMBER)));
		}
		cursor.close();
		return levelInfo;
	}
	
	public static void updateLevelInfo(BubbleLevelInfo pLevelInfo) {
		ContentValues cv = new ContentValues();
		cv.put(BubbleDatabaseHelper.SCORE, pLevelInfo.getScore());
		cv.put(BubbleDatabaseHelper.STAR_NUMBER, pLevelInfo.getStarNumber());
		int count = CR.update(BubbleDatabaseHelper.getLevelInfoUri(), cv, BubbleDatabaseHelper.LEVEL + " = ? ",
				new String[]{String.valueOf(pLevelInfo.getLevel())});
		if (AndLog.ON) {
			AndLog.d(TAG, "update level info! level=" + pLevelInfo.getLevel()
					+ ",score=" + pLevelInfo.getScore() + ",star number=" + pLevelInfo.getStarNumber() + ", count is " + count);
		}
		// no row for this level yet, insert it
		if(count == 0) {
			// The update values lack the level column, so it is added here before the new row is
			// inserted.
			cv.put(BubbleDatabaseHelper.LEVEL, pLevelInfo.getLevel());
			CR.insert(BubbleDatabaseHelper.getLevelInfoUri(), cv);
		}
	}
	
	public static int getScore(int pLevel) {
		BubbleLevelInfo levelInfo = getLevelInfo(pLevel);
		return levelInfo == null ? 0 : levelInfo.getScore();
	}
	
	public static int getStarNumber(int pLevel) {
		BubbleLevelInfo levelInfo = getLevelInfo(pLevel);
		return levelInfo == null ? 0 : levelInfo.getStarNumber();
	}

	/**
	 * Selects only the score and star columns; the level comes from the argument, not from the
	 * row.
	 */
	private static Cursor getCursorByLevel(int pLevel) {
		return CR.query(BubbleDatabaseHelper.getLevelInfoUri(), new String[] { BubbleDatabaseHelper.SCORE, BubbleDatabaseHelper.STAR_NUMBER },
				BubbleDatabaseHelper.LEVEL + " = ?", new String[] { String.valueOf(pLevel) }, null);
	}
	
}
