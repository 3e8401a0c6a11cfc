/*
 * Holds one alarm's settings as public fields, filled either from a row of the alarm table or from
 * a Parcel so that the alarm can travel inside intents. writeToParcel and the Parcel constructor
 * must list the same fields in the same order. The nested DaysOfWeek keeps the repeat days as a
 * bit mask and turns it into names, a boolean array or the number of days to the next repeat.
 */
package com.ixvadex.alarmclock;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * One stored alarm, read from a row of the alarm table or from a Parcel.
 */
public final class Alarm implements Parcelable {

	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		public Alarm createFromParcel(Parcel p) {
			return new Alarm(p);
		}

		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};

	public int id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;
	public long time;
	public boolean vibrate;
	public String label;
	public Uri uriRingTone;
	public int shake;
	public String alarm_method;
	public int volume_level;
	public boolean use_device_volume;
	// These four come from the table only, so that SetAlarm saves them back; the Parcel leaves them out.
	public int snooze_duration;
	public String side_button_behavior;
	public String yedek1;
	public String yedek2;
	public boolean gentleWakeUp;

	/**
	 * Looks every column up by name, so the cursor's column order does not matter, but a missing
	 * column throws IllegalArgumentException. Integer flags count as true only when they are
	 * exactly 1.
	 */
	public Alarm(Cursor c) {
		id = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_ID));
		enabled = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_ENABLED)) == 1;
		hour = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_HOUR));
		minutes = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_MINUTES));
		daysOfWeek = new DaysOfWeek(c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_DAYS_OF_WEEK)));
		time = c.getLong(c.getColumnIndexOrThrow(Alarms.COLUMN_ALARM_TIME));
		vibrate = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_VIBRATE)) == 1;
		label = c.getString(c.getColumnIndexOrThrow(Alarms.COLUMN_MESSAGE));
		String alert = c.getString(c.getColumnIndexOrThrow(Alarms.COLUMN_ALERT));
		// A null or empty alert column falls back to the system's default alarm sound, so a
		// table-read alarm always has a ringtone Uri.
		uriRingTone = (alert == null || alert.length() == 0)
				? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(alert);
		shake = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_SHAKE));
		alarm_method = c.getString(c.getColumnIndexOrThrow(Alarms.COLUMN_ALARM_METHOD));
		// Rows with no method stored get "0", so code reading alarm_method from a table-built
		// alarm never sees null.
		if (alarm_method == null) {
			alarm_method = "0";
		}
		volume_level = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_VOLUME_LEVEL));
		use_device_volume = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_USE_DEVICE_VOLUME)) == 1;
		snooze_duration = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_SNOOZE_DURATION));
		side_button_behavior = c.getString(c.getColumnIndexOrThrow(Alarms.COLUMN_SIDE_BUTTON_BEHAVIOR));
		yedek1 = c.getString(c.getColumnIndexOrThrow(Alarms.COLUMN_YEDEK1));
		yedek2 = c.getString(c.getColumnIndexOrThrow(Alarms.COLUMN_YEDEK2));
		gentleWakeUp = c.getInt(c.getColumnIndexOrThrow(Alarms.COLUMN_GENTLE_WAKE_UP)) == 1;
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so a new field must go into both at the
	 * same place. snooze_duration, side_button_behavior, yedek1 and yedek2 keep their Java
	 * defaults here: 0 or null.
	 */
	private Alarm(Parcel p) {
		id = p.readInt();
		enabled = p.readInt() == 1;
		hour = p.readInt();
		minutes = p.readInt();
		daysOfWeek = new DaysOfWeek(p.readInt());
		time = p.readLong();
		vibrate = p.readInt() == 1;
		label = p.readString();
		// The ringtone travels as its string form and is parsed back into a Uri.
		uriRingTone = Uri.parse(p.readString());
		shake = p.readInt();
		alarm_method = p.readString();
		volume_level = p.readInt();
		use_device_volume = p.readInt() == 1;
		gentleWakeUp = p.readInt() == 1;
	}

	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		p.writeInt(daysOfWeek.getCoded());
		p.writeLong(time);
		p.writeInt(vibrate ? 1 : 0);
		p.writeString(label);
		p.writeString(uriRingTone.toString());
		p.writeInt(shake);
		p.writeString(alarm_method);
		p.writeInt(volume_level);
		p.writeInt(use_device_volume ? 1 : 0);
		p.writeInt(gentleWakeUp ? 1 : 0);
	}

	public int describeContents() {
		return 0;
	}

	public int getShake() {
		return shake;
	}

	/**
	 * Null and empty labels both give the default label text from resources.
	 */
	public String getLabelOrDefault(Context context) {
		if (label == null || label.length() == 0) {
			return context.getString(R.string.default_label);
		}
		return label;
	}

	/**
	 * The repeat days as bits: bit 0 is Monday, bit 6 is Sunday.
	 */
	public static final class DaysOfWeek {

		/**
		 * Bit i set means day i repeats, with 0 as Monday. For example, 31 (binary 0011111) means
		 * Monday to Friday.
		 */
		private int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		/**
		 * The short names of the repeat days, Monday first, or "" when no day repeats. Nothing
		 * shows a "never" text, whatever showNever says.
		 */
		public String toString(Context context, boolean showNever) {
			StringBuilder ret = new StringBuilder();
			// getShortWeekdays is indexed by Calendar day numbers 1..7, Sunday first, and uses the
			// default locale.
			String[] names = new DateFormatSymbols().getShortWeekdays();
			for (int i = 0; i < 7; i++) {
				if (isSet(i)) {
					if (ret.length() > 0) {
						ret.append(", ");
					}
					// index 0 is Monday, which Calendar numbers 2; Sunday (6) is Calendar 1.
					ret.append(names[(i + 1) % 7 + 1]);
				}
			}
			return ret.toString();
		}

		/**
		 * Ignores both arguments and gives the same array as getBooleanArray.
		 */
		public boolean[] getDaysOfWeekList(Context context, boolean showNever) {
			return getBooleanArray();
		}

		public boolean[] getBooleanArray() {
			boolean[] ret = new boolean[7];
			for (int i = 0; i < 7; i++) {
				ret[i] = isSet(i);
			}
			return ret;
		}

		/**
		 * day runs from 0 (Monday) to 6. Setting a day that is already set, or clearing one that
		 * is already clear, leaves the mask as it was.
		 */
		public void set(int day, boolean set) {
			if (set) {
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public boolean isRepeatSet() {
			return mDays != 0;
		}

		public int getCoded() {
			return mDays;
		}

		private boolean isSet(int day) {
			// For days 0..6 the bit is at most 64, so the masked value is positive exactly when
			// the day is set.
			return ((mDays & (1 << day)) > 0);
		}

		/**
		 * Days from the day of c to the next repeat day, 0 when c's own day repeats; -1 when no
		 * day repeats.
		 */
		public int getNextAlarm(Calendar c) {
			if (mDays == 0) {
				return -1;
			}
			// Calendar runs SUNDAY = 1 .. SATURDAY = 7; here Monday is 0 and Sunday is 6.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int dayCount = 0;
			// Checks today first, then the following days. Example: today is Saturday (5) and only
			// Monday is set. Days 5 and 6 are clear, then (5 + 2) % 7 = 0 is set, so the result is
			// 2. With only bits 0..6 used, a non-zero mask always finds a day before 7.
			for (; dayCount < 7; dayCount++) {
				int day = (today + dayCount) % 7;
				if (isSet(day)) {
					break;
				}
			}
			return dayCount;
		}
	}
}
