/*
 * Exposes BubbleDatabaseHelper's level_info table through the ContentProvider calls. Query reads
 * the table and registers the cursor for change notices. Insert and update write through the
 * helper and then may notify. Delete always throws.
 */
package com.cyvelix.bubblegame.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves content://<package>/level_info from BubbleDatabaseHelper. A uri with notify=true tells
 * its observers of every change.
 */
public class LevelInfoProvider extends ContentProvider {

	private BubbleDatabaseHelper mHelper;

	@Override
	public boolean onCreate() {
		// The helper is made once per provider; query, insert and update each ask it for a
		// database on every call.
		mHelper = new BubbleDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri pUri, String[] pProjection, String pSelection, String[] pSelectionArgs, String pSortOrder) {
		final Cursor cursor = mHelper.getReadableDatabase().query(BubbleDatabaseHelper.LEVEL_INFO_TABLE, pProjection,
				pSelection, pSelectionArgs, null, null, pSortOrder);
		// Registering the request uri lets a later notifyChange on that same uri tell this cursor
		// that its data is stale.
		cursor.setNotificationUri(getContext().getContentResolver(), pUri);
		return cursor;
	}

	@Override
	public Uri insert(Uri pUri, ContentValues pValues) {
		final long id = mHelper.getWritableDatabase().insert(BubbleDatabaseHelper.LEVEL_INFO_TABLE, null, pValues);
		notifyChange(pUri);
		// The new row id is appended as a path segment to the request uri, so id 7 turns
		// .../level_info into .../level_info/7.
		return ContentUris.withAppendedId(pUri, id);
	}

	@Override
	public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pSelectionArgs) {
		final int count = mHelper.getWritableDatabase().update(BubbleDatabaseHelper.LEVEL_INFO_TABLE, pValues,
				pSelection, pSelectionArgs);
		// Observers are told even when no row matched and count is zero, as long as the uri asks
		// for it.
		notifyChange(pUri);
		return count;
	}

	@Override
	public int delete(Uri pUri, String pSelection, String[] pSelectionArgs) {
		throw new UnsupportedOperationException("level_info rows are never deleted");
	}

	@Override
	public String getType(Uri pUri) {
		return null;
	}

	private void notifyChange(Uri pUri) {
		// Only the exact lowercase value true sends a notice; notify=1, notify=TRUE or a missing
		// parameter send nothing.
		if ("true".equals(pUri.getQueryParameter("notify"))) {
			getContext().getContentResolver().notifyChange(pUri, null);
		}
	}
}
