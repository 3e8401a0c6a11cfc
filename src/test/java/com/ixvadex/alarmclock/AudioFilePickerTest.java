/*
 * Checks that the audio file picker lists the media store's tracks and returns the one tapped. A
 * fake provider registered under MediaStore's authority answers every query with two rows. The
 * activity is built with the picker action, its list is filled, and a click on the second row must
 * finish it with RESULT_OK and that row's content Uri.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AudioFilePickerTest {

    /** The device's audio files as the media store lists them. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Values are positional against whatever projection the picker asks for, so the
            // picker's first two columns must be the row id and the name shown in t_name.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] { 11, "Birds" });
            c.addRow(new Object[] { 42, "Morning" });
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void tappingAFileReturnsItsUriAsThePickedRingtone() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Intent intent = new Intent("com.ixvadex.intent.action.AUDIO_FILE_PICKER");
        AudioFilePicker picker = Robolectric.buildActivity(AudioFilePicker.class, intent).setup().get();
        ListView tracks = (ListView) picker.findViewById(R.id.tracks);
        // Makes the ListView create its child views so getChildAt(1) exists without a layout pass.
        shadowOf(tracks).populateItems();
        assertEquals("Morning", ((TextView) tracks.getChildAt(1).findViewById(R.id.t_name)).getText().toString());

        shadowOf(tracks).performItemClick(1);
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri picked = shadow.getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // The result is the external audio Uri with the row id 42 appended, not the title.
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "42"), picked);
        assertTrue(picker.isFinishing());
    }
}
