/*
 * Lists the device's audio files by title and returns the content uri of the tapped one as the
 * activity result, under RingtoneManager.EXTRA_RINGTONE_PICKED_URI. The cursor stays open while
 * the list shows it and is closed in onDestroy.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Answers "com.ixvadex.intent.action.AUDIO_FILE_PICKER": lists the audio files on the device and
 * returns the one tapped in RingtoneManager.EXTRA_RINGTONE_PICKED_URI.
 */
public class AudioFilePicker extends Activity implements AdapterView.OnItemClickListener {

	private Cursor mCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		// _ID is selected because SimpleCursorAdapter needs an _id column; that value arrives as
		// the id argument of onItemClick.
		mCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE }, null, null,
				MediaStore.Audio.Media.TITLE + " ASC");
		ListView tracks = (ListView) findViewById(R.id.tracks);
		tracks.setAdapter(new SimpleCursorAdapter(this, R.layout.list_row_alarms, mCursor,
				new String[] { MediaStore.Audio.Media.TITLE }, new int[] { R.id.t_name }, 0));
		tracks.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list id is the MediaStore _ID, so appending it to the table uri gives the uri of
		// that file.
		Uri picked = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		setResult(RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		finish();
	}

	@Override
	protected void onDestroy() {
		// query may return null, for example when the media store can't be read.
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}
}
