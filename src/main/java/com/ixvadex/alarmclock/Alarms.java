/*
 * Keeps alarms as rows of a content provider and turns them into AlarmManager broadcasts to
 * AlarmReceiver. Every change (enable, save, delete) writes the row first and then calls
 * setNextAlert, which computes each enabled alarm's next time with calculateAlarm and arms one
 * exact RTC_WAKEUP broadcast for the earliest. A second, separate slot serves postponed alerts,
 * queued in the shared preferences as one string; every queue edit rewrites that string and
 * re-arms the slot through setNextPostPonedAlert. Both slots use request code 0 with
 * FLAG_CANCEL_CURRENT and differ only by action, so arming one replaces its own earlier pending
 * intent and leaves the other in place.
 */
package com.ixvadex.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.text.format.DateFormat;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.Calendar;

/**
 * The alarm store (through AlarmProvider) and the arming of AlarmManager: the next enabled alarm
 * and the queue of postponed alerts (snoozes and alarms that arrived while another one rang).
 */
public class Alarms {

	public static final String AUTHORITY = "com.ixvadex.alarmclock";
	/**
	 * One row is addressed by appending its id with ContentUris, so alarm 5 is CONTENT_URI
	 * followed by "/5".
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/alarm");

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ENABLED = "enabled";
	public static final String COLUMN_HOUR = "hour";
	public static final String COLUMN_MINUTES = "minutes";
	public static final String COLUMN_DAYS_OF_WEEK = "daysofweek";
	public static final String COLUMN_ALARM_TIME = "alarmtime";
	public static final String COLUMN_VIBRATE = "vibrate";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_ALERT = "alert";
	public static final String COLUMN_SHAKE = "shake";
	public static final String COLUMN_ALARM_METHOD = "alarm_method";
	public static final String COLUMN_VOLUME_LEVEL = "volume_level";
	public static final String COLUMN_USE_DEVICE_VOLUME = "use_device_volume";
	public static final String COLUMN_SNOOZE_DURATION = "snooze_duration";
	public static final String COLUMN_SIDE_BUTTON_BEHAVIOR = "side_button_behavior";
	public static final String COLUMN_YEDEK1 = "yedek1";
	public static final String COLUMN_YEDEK2 = "yedek2";
	public static final String COLUMN_GENTLE_WAKE_UP = "gentle_wake_up";

	/** Broadcast action of the next enabled alarm. */
	public static final String ALARM_ALERT_ACTION = "com.ixvadex.alarmclock.ALARM_ALERT";
	/** Broadcast action of the earliest postponed alert. */
	public static final String POSTPONED_ALERT_ACTION = "com.ixvadex.alarmclock.POSTPONED_ALERT";
	/**
	 * arm stores the Alarm under this key as the bytes of a marshalled Parcel, so a reader must
	 * unmarshall them into a Parcel and read the fields back in writeToParcel's order.
	 */
	public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";
	/** The receiver that rings the alarm: AlarmReceiver. */
	private static final String RECEIVER = "com.ixvadex.alarmclock.AlarmReceiver";

	/**
	 * Read and written only through setAlarmAlertAlive and isAlarmAlertAlive, in whatever
	 * preferences the caller passes; it reads false until it is first set.
	 */
	private static final String PREF_ALARM_ALERT_ALIVE = "alarm_alert_alive";
	/** Queued postponed alerts as "id:millis" entries joined by ','. */
	private static final String PREF_POSTPONED_ALERTS = "postponed_alerts";

	/**
	 * ASC belongs to minutes only, but ascending is SQL's default, so rows come out earliest hour
	 * first and then earliest minute.
	 */
	private static final String DEFAULT_SORT_ORDER = COLUMN_HOUR + ", " + COLUMN_MINUTES + " ASC";

	/**
	 * The caller owns the returned cursor and must close it; ContentResolver.query may also return
	 * null.
	 */
	public static Cursor getAlarmsCursor(ContentResolver contentResolver) {
		return contentResolver.query(CONTENT_URI, null, null, null, DEFAULT_SORT_ORDER);
	}

	/**
	 * Inserts a switched-off alarm at 08:00 with the default alarm sound; returns its uri, whose
	 * second path segment is the new id.
	 */
	public static Uri addAlarm(ContentResolver contentResolver) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ENABLED, 0);
		values.put(COLUMN_HOUR, 8);
		values.put(COLUMN_MINUTES, 0);
		// 0 means no repeat day, so calculateAlarm picks the next occurrence on any day.
		values.put(COLUMN_DAYS_OF_WEEK, 0);
		// The new alarm is off, so it has no stored fire time yet.
		values.put(COLUMN_ALARM_TIME, 0);
		values.put(COLUMN_VIBRATE, 1);
		values.put(COLUMN_MESSAGE, "");
		values.put(COLUMN_ALERT, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
		values.put(COLUMN_SHAKE, 50);
		values.put(COLUMN_ALARM_METHOD, "0");
		values.put(COLUMN_VOLUME_LEVEL, -1);
		values.put(COLUMN_USE_DEVICE_VOLUME, 0);
		values.put(COLUMN_SNOOZE_DURATION, 0);
		values.put(COLUMN_GENTLE_WAKE_UP, 0);
		return contentResolver.insert(CONTENT_URI, values);
	}

	/** The alarm of this id, or null. */
	public static Alarm getAlarm(ContentResolver contentResolver, int alarmId) {
		// Queries the single row; an unknown id gives an empty cursor and so a null result.
		Cursor cursor = contentResolver.query(ContentUris.withAppendedId(CONTENT_URI, alarmId), null, null, null, null);
		Alarm alarm = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				alarm = new Alarm(cursor);
			}
			// Closed here because only the Alarm built from the first row leaves this method.
			cursor.close();
		}
		return alarm;
	}

	/**
	 * Enabling recomputes the stored fire time from the row's own hour, minutes and days;
	 * disabling zeroes it. If the id has no row, only the enabled flag goes into an update that
	 * matches nothing. The next alert is re-armed either way.
	 */
	public static void enableAlarm(Context context, int id, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ENABLED, enabled ? 1 : 0);
		if (enabled) {
			Alarm alarm = getAlarm(context.getContentResolver(), id);
			if (alarm != null) {
				values.put(COLUMN_ALARM_TIME, calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek).getTimeInMillis());
			}
		} else {
			values.put(COLUMN_ALARM_TIME, 0);
		}
		context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), values, null, null);
		setNextAlert(context);
	}

	public static void deleteAlarm(Context context, int alarmId) {
		// The row goes first, so the postponed-queue rebuild that follows can no longer find this
		// alarm.
		context.getContentResolver().delete(ContentUris.withAppendedId(CONTENT_URI, alarmId), null, null);
		// Drops a queued snooze of this alarm as well, so it can't ring after deletion.
		disablePostPoneAlert(context, alarmId);
		setNextAlert(context);
	}

	/**
	 * Stores every value of the alarm and re-arms the next alert; message is the label, alert the
	 * ringtone uri.
	 */
	public static void setAlarm(Context context, int id, boolean enabled, int hour, int minute,
			Alarm.DaysOfWeek daysOfWeek, boolean vibrate, String message, String alert, int shake,
			String alarmMethod, int volumeLevel, boolean useDeviceVolume, int snoozeDuration,
			String sideButtonBehavior, String yedek1, String yedek2, boolean gentleWakeUp) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ENABLED, enabled ? 1 : 0);
		values.put(COLUMN_HOUR, hour);
		values.put(COLUMN_MINUTES, minute);
		values.put(COLUMN_DAYS_OF_WEEK, daysOfWeek.getCoded());
		// The stored time is a snapshot; calculateNextAlert recomputes each time from hour and
		// minute instead of reading this column.
		values.put(COLUMN_ALARM_TIME, enabled ? calculateAlarm(hour, minute, daysOfWeek).getTimeInMillis() : 0);
		values.put(COLUMN_VIBRATE, vibrate ? 1 : 0);
		values.put(COLUMN_MESSAGE, message);
		values.put(COLUMN_ALERT, alert);
		values.put(COLUMN_SHAKE, shake);
		values.put(COLUMN_ALARM_METHOD, alarmMethod);
		values.put(COLUMN_VOLUME_LEVEL, volumeLevel);
		values.put(COLUMN_USE_DEVICE_VOLUME, useDeviceVolume ? 1 : 0);
		values.put(COLUMN_SNOOZE_DURATION, snoozeDuration);
		values.put(COLUMN_SIDE_BUTTON_BEHAVIOR, sideButtonBehavior);
		values.put(COLUMN_YEDEK1, yedek1);
		values.put(COLUMN_YEDEK2, yedek2);
		values.put(COLUMN_GENTLE_WAKE_UP, gentleWakeUp ? 1 : 0);
		context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), values, null, null);
		setNextAlert(context);
	}

	/**
	 * The next time at hour:minute (0-23) after now that falls on a repeat day, or on any day when
	 * none repeats.
	 */
	public static Calendar calculateAlarm(int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		// The minute that is running now is already past.
		if (hour < nowHour || (hour == nowHour && minute <= nowMinute)) {
			// The day moves before the hour and minute are set, so the date is right even when the
			// alarm lands just after midnight.
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// getNextAlarm returns how many more days reach a repeat day, counted from the date
		// already chosen; 0 or less leaves that date unchanged.
		int addDays = daysOfWeek.getNextAlarm(c);
		if (addDays > 0) {
			// Adding to DAY_OF_WEEK moves the date forward by whole days, rolling over into the
			// next week or month as needed.
			c.add(Calendar.DAY_OF_WEEK, addDays);
		}
		return c;
	}

	public static String formatTime(Context context, Calendar c) {
		return DateFormat.getTimeFormat(context).format(c.getTime());
	}

	/** The time as the caller gives the hour (already 1-12 on a 12-hour clock) and 2-digit minutes. */
	public static String formatTime(Context context, int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
		// Only the minutes get padding: hour 7 and minute 5 give "7:05", hour 11 and minute 30
		// give "11:30".
		return hour + ":" + (minute < 10 ? "0" + minute : "" + minute);
	}

	/** The enabled alarm that fires first, with its time set, or null. */
	public static Alarm calculateNextAlert(Context context) {
		Alarm next = null;
		// Only rows with enabled = 1 are scanned.
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, COLUMN_ENABLED + "=?",
				new String[] { "1" }, DEFAULT_SORT_ORDER);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Alarm alarm = new Alarm(cursor);
				// The time is computed fresh from hour, minutes and days, so it always lies after
				// the present moment.
				alarm.time = calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek).getTimeInMillis();
				// The strict < keeps the first of two alarms with equal times, which the sort
				// order makes the one with the earlier hour and minutes.
				if (next == null || alarm.time < next.time) {
					next = alarm;
				}
			}
			cursor.close();
		}
		return next;
	}

	/** Arms AlarmManager for the next enabled alarm, or cancels the alert when none is on. */
	public static void setNextAlert(Context context) {
		Alarm alarm = calculateNextAlert(context);
		if (alarm != null) {
			arm(context, alarm, ALARM_ALERT_ACTION);
		} else {
			cancel(context, ALARM_ALERT_ACTION);
		}
	}

	public static void setAlarmAlertAlive(SharedPreferences prefs, boolean alive) {
		// commit writes synchronously, so a read that follows sees the new value.
		prefs.edit().putBoolean(PREF_ALARM_ALERT_ALIVE, alive).commit();
	}

	public static boolean isAlarmAlertAlive(SharedPreferences prefs) {
		return prefs.getBoolean(PREF_ALARM_ALERT_ALIVE, false);
	}

	/** Queues a one-off ring of this alarm at atMillis, replacing one already queued for it. */
	public static void savePostPonedAlert(Context context, Alarm alarm, long atMillis) {
		// Removing this id first keeps at most one queued entry per alarm; "3:1000,5:2000" saved
		// again for alarm 3 at 3000 becomes "5:2000,3:3000".
		String entries = removeEntry(getPostPonedEntries(context), alarm.id);
		String entry = alarm.id + ":" + atMillis;
		savePostPonedEntries(context, entries.length() == 0 ? entry : entries + "," + entry);
		setNextPostPonedAlert(context);
	}

	public static void disablePostPoneAlert(Context context, int id) {
		savePostPonedEntries(context, removeEntry(getPostPonedEntries(context), id));
		setNextPostPonedAlert(context);
	}

	/** Cancels the pending snooze of this alarm. */
	public static void clearPostPoneByAlarmId(Context context, int id) {
		// Cancelling a snooze is the same as removing the alarm's entry from the postponed queue
		// and re-arming.
		disablePostPoneAlert(context, id);
	}

	/** Arms AlarmManager for the earliest queued postponed alert, or cancels it when none is queued. */
	public static void setNextPostPonedAlert(Context context) {
		Alarm next = null;
		String entries = getPostPonedEntries(context);
		// The check is needed because splitting an empty string yields one empty entry, which has
		// no ":" to split on.
		if (entries.length() > 0) {
			for (String entry : entries.split(",")) {
				String[] parts = entry.split(":");
				long at = Long.parseLong(parts[1]);
				// The alarm row is only looked up for an entry earlier than the best so far:
				// "5:2000,3:1000" picks alarm 3 at 1000.
				if (next == null || at < next.time) {
					Alarm alarm = getAlarm(context.getContentResolver(), Integer.parseInt(parts[0]));
					// An entry whose alarm row is gone is passed over but stays in the stored
					// string; if no entry has a row, the slot is cancelled.
					if (alarm != null) {
						// The queued time replaces the alarm's own time, because arm fires at
						// alarm.time.
						alarm.time = at;
						next = alarm;
					}
				}
			}
		}
		if (next != null) {
			arm(context, next, POSTPONED_ALERT_ACTION);
		} else {
			cancel(context, POSTPONED_ALERT_ACTION);
		}
	}

	private static void arm(Context context, Alarm alarm, String action) {
		Log.d("Digital_ALarm_Clock", "Alarms arm " + action + " id " + alarm.id + " at " + alarm.time);
		Intent intent = new Intent(action);
		intent.setClassName(context, RECEIVER);
		// The Alarm goes as raw parcel bytes: AlarmManager's process cannot unparcel our class.
		Parcel out = Parcel.obtain();
		alarm.writeToParcel(out, 0);
		out.setDataPosition(0);
		intent.putExtra(ALARM_RAW_DATA, out.marshall());
		out.recycle();
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent of the same
		// action and class, so each action has only one pending broadcast.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From API 19 set() may be delayed; an alarm clock must ring on its minute.
			am.setExact(AlarmManager.RTC_WAKEUP, alarm.time, sender);
		} else {
			// Before API 19, set() already fires at the given time.
			am.set(AlarmManager.RTC_WAKEUP, alarm.time, sender);
		}
	}

	private static void cancel(Context context, String action) {
		// Pending-intent matching ignores extras, so this intent, with the same action and class
		// as in arm, finds the armed one.
		Intent intent = new Intent(action);
		intent.setClassName(context, RECEIVER);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	private static String getPostPonedEntries(Context context) {
		// "" stands for an empty queue; entries are "id:millis" joined by ','.
		return context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_POSTPONED_ALERTS, "");
	}

	private static void savePostPonedEntries(Context context, String entries) {
		context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREF_POSTPONED_ALERTS, entries).commit();
	}

	/**
	 * Rebuilds the list without this id's entries, adding a comma only between kept entries.
	 */
	private static String removeEntry(String entries, int id) {
		StringBuilder kept = new StringBuilder();
		if (entries.length() > 0) {
			for (String entry : entries.split(",")) {
				// The ":" in the prefix stops id 1 from matching an entry of alarm 12: removing 1
				// from "1:500,12:900" leaves "12:900".
				if (!entry.startsWith(id + ":")) {
					if (kept.length() > 0) {
						kept.append(',');
					}
					kept.append(entry);
				}
			}
		}
		return kept.toString();
	}
}
