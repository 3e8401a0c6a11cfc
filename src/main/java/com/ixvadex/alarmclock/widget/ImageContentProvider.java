/*
 * Lets other apps read files from the app's private files folder through content uris. Only
 * openFile serves data; query and insert return null, and delete and update change nothing.
 */
package com.ixvadex.alarmclock.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the widget pictures that WidgetAbstract.saveImageToInternalStorageAndReturnUri writes:
 * content://com.ixvadex.DigitalAlarmClock/NAME opens the file NAME in the app's files folder,
 * read-only, so the home screen can load it.
 */
public class ImageContentProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last path segment names the file, so ".../a/pic.jpg" opens pic.jpg in the files
		// folder.
		File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
		// Opened read-only whatever mode is asked for; a missing file throws
		// FileNotFoundException.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// the files end in .jpg but hold PNG data
		return "image/png";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
