/*
 * Serves the alarm table under two URI forms: the whole table, and one row by id. For the
 * single-row form, each operation puts the id from the path in front of the caller's selection
 * using withId and withIdArg. After running the SQL it notifies the resolver for the URI.
 * DatabaseHelper creates the table the first time the database is opened.
 */
package com.ixvadex.alarmclock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The alarm table behind Alarms: content://com.ixvadex.alarmclock/alarm and .../alarm/#.
 */
public class AlarmProvider extends ContentProvider {

	private static final String DATABASE_NAME = "alarms.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "alarms";

	private static final int ALARMS = 1;
	private static final int ALARMS_ID = 2;
	/**
	 * NO_MATCH sends every other path to the default branches, which throw.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI(Alarms.AUTHORITY, "alarm", ALARMS);
		URI_MATCHER.addURI(Alarms.AUTHORITY, "alarm/#", ALARMS_ID);
	}

	private SQLiteOpenHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column that the Alarm cursor constructor reads must exist here, or that
			// constructor throws.
			db.execSQL("CREATE TABLE " + TABLE + " ("
					+ Alarms.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Alarms.COLUMN_ENABLED + " INTEGER, "
					+ Alarms.COLUMN_HOUR + " INTEGER, "
					+ Alarms.COLUMN_MINUTES + " INTEGER, "
					+ Alarms.COLUMN_DAYS_OF_WEEK + " INTEGER, "
					+ Alarms.COLUMN_ALARM_TIME + " INTEGER, "
					+ Alarms.COLUMN_VIBRATE + " INTEGER, "
					+ Alarms.COLUMN_MESSAGE + " TEXT, "
					+ Alarms.COLUMN_ALERT + " TEXT, "
					+ Alarms.COLUMN_SHAKE + " INTEGER, "
					+ Alarms.COLUMN_ALARM_METHOD + " TEXT, "
					+ Alarms.COLUMN_VOLUME_LEVEL + " INTEGER, "
					+ Alarms.COLUMN_USE_DEVICE_VOLUME + " INTEGER, "
					+ Alarms.COLUMN_SNOOZE_DURATION + " INTEGER, "
					+ Alarms.COLUMN_SIDE_BUTTON_BEHAVIOR + " TEXT, "
					+ Alarms.COLUMN_YEDEK1 + " TEXT, "
					+ Alarms.COLUMN_YEDEK2 + " TEXT, "
					+ Alarms.COLUMN_GENTLE_WAKE_UP + " INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened on the first getReadableDatabase or
		// getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE);
		switch (URI_MATCHER.match(uri)) {
			case ALARMS:
				break;
			case ALARMS_ID:
				selection = withId(selection);
				selectionArgs = withIdArg(selectionArgs, uri);
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
		Cursor ret = qb.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to this URI, so the notifyChange calls in insert, update and delete let
		// its observers reload.
		ret.setNotificationUri(getContext().getContentResolver(), uri);
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
			case ALARMS:
				return "vnd.android.cursor.dir/alarms";
			case ALARMS_ID:
				return "vnd.android.cursor.item/alarms";
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (URI_MATCHER.match(uri) != ALARMS) {
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}
		// Naming the message column as the null-column hack lets an empty ContentValues still
		// insert a row. A failed insert returns -1, which becomes .../alarm/-1.
		long rowId = mOpenHelper.getWritableDatabase().insert(TABLE, Alarms.COLUMN_MESSAGE, values);
		Uri newUri = ContentUris.withAppendedId(Alarms.CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(newUri, null);
		return newUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Only single rows can be updated, so callers must address each alarm by its id.
		if (URI_MATCHER.match(uri) != ALARMS_ID) {
			throw new UnsupportedOperationException("Cannot update URL: " + uri);
		}
		int count = mOpenHelper.getWritableDatabase().update(TABLE, values, withId(selection),
				withIdArg(selectionArgs, uri));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
			case ALARMS:
				// Deletes whatever the selection matches; a null selection deletes every row.
				count = db.delete(TABLE, selection, selectionArgs);
				break;
			case ALARMS_ID:
				count = db.delete(TABLE, withId(selection), withIdArg(selectionArgs, uri));
				break;
			default:
				throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static String withId(String selection) {
		// A selection s becomes "COLUMN_ID=? AND (s)". The parentheses stop an OR inside s from
		// escaping the id test.
		return Alarms.COLUMN_ID + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}

	private static String[] withIdArg(String[] selectionArgs, Uri uri) {
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		// The id is path segment 1 (segment 0 is "alarm"), placed first to fill the leading ? from
		// withId. For example, .../alarm/7 with args {"1"} gives {"7", "1"}.
		args[0] = uri.getPathSegments().get(1);
		for (int i = 0; i < count; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}
}
