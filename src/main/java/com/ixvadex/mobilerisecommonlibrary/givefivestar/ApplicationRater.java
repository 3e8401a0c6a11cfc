/*
 * Keeps a launch counter and a stop flag in its own private preferences file. ApplicationLaunched
 * is called once per start: it bumps the counter unless the flag is set, and from the seventh
 * counted launch it shows the dialog on every launch. This continues until a button sets the flag
 * or resets the count. The dialog buttons write straight back through the same preferences object.
 */
package com.ixvadex.mobilerisecommonlibrary.givefivestar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.mobilerisecommonlibrary.R;

/**
 * Counts the launches of the application and, once enough launches have passed, offers to rate it
 * in the store (the context must be an Activity to show the offer). "Rate" and "No, thanks" stop the offer for good; "Later" starts the count again.
 */
public class ApplicationRater {
	private static final String PREFS_NAME = "application_rater_preferences";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	/**
	 * Example: launches 1 to 6 only count, and launch 7 shows the dialog. After Later the count
	 * restarts at 0, so the dialog shows again seven launches on.
	 */
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void ApplicationLaunched(Context context, String packageName) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once stopped, the count is neither read nor updated.
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}

		long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		// Committed before the dialog, so the count survives even if the app ends while the dialog
		// shows.
		prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).commit();
		Log.d("ApplicationRater", "ApplicationLaunched launchCount=" + launchCount);

		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context, packageName, prefs);
		}
	}

	public static long getLaunchCount(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAUNCH_COUNT, 0);
	}

	private static void showRateDialog(final Context context, final String packageName, final SharedPreferences prefs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.application_rater_title);
		builder.setMessage(R.string.application_rater_message);
		builder.setPositiveButton(R.string.application_rater_rate, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
				// The flag is saved before the store opens, so the offer stays off from then on.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			}
		});
		builder.setNeutralButton(R.string.application_rater_later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only the count resets; the flag stays false, so counting resumes on the next
				// launch.
				prefs.edit().putLong(KEY_LAUNCH_COUNT, 0).commit();
			}
		});
		builder.setNegativeButton(R.string.application_rater_never, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
			}
		});
		builder.create().show();
	}
}
