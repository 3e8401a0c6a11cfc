/*
 * Exercises Alarms against Robolectric's content resolver and shadow AlarmManager. Alarms are
 * added and edited through the store, and each test then reads back what got armed. The
 * scheduled() helper finds the pending broadcast for an action, unmarshals the Alarm carried in
 * its raw byte extra and checks that the alarm's time equals the trigger time, so every scheduling
 * assertion also checks the payload. The time tests measure deltas from the real clock, and their
 * bounds are wide enough to absorb the seconds that are already past in the current minute.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * One minute in milliseconds; DAY is then 24 * 60 * 60000 = 86,400,000 ms.
     */
    private static final long MINUTE = 60000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private Application app;
    private ShadowAlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Taken again in setUp, so each test reads only the alarms armed on its own application
        // instance.
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Inserts a default row and returns its id, which getAlarm, setAlarm, enableAlarm and
     * deleteAlarm all key on.
     */
    private int addAlarm() {
        Uri uri = Alarms.addAlarm(app.getContentResolver());
        // AlarmList reads the new id from the second path segment.
        return Integer.parseInt(uri.getPathSegments().get(1));
    }

    private static Alarm.DaysOfWeek days(int... indexes) {
        // Starts from 0, no days, so days() with no arguments gives a non-repeating alarm; index 0
        // is Monday and 6 is Sunday, as the repeating test checks.
        Alarm.DaysOfWeek d = new Alarm.DaysOfWeek(0);
        for (int i : indexes) {
            d.set(i, true);
        }
        return d;
    }

    /**
     * Every alarm stored here carries the same extras that the assertions read back: label Work,
     * that ringtone Uri, shake 30, method "3", volume 5, vibrate and gentle wake-up on; the
     * arguments are positional and must follow Alarms.setAlarm's parameter order.
     */
    private static void setAlarm(Context context, int id, boolean enabled, int hour, int minute, Alarm.DaysOfWeek d) {
        Alarms.setAlarm(context, id, enabled, hour, minute, d, true, "Work", "content://media/external/audio/media/7",
                30, "3", 5, false, 0, null, null, null, true);
    }

    /** The scheduled broadcast of this action, unmarshalled as AlarmReceiver does, or null. */
    private Alarm scheduled(String action) {
        // The first pending alarm whose saved Intent has this action is taken, so each action is
        // expected to be armed at most once.
        for (ShadowAlarmManager.ScheduledAlarm s : alarmManager.getScheduledAlarms()) {
            Intent intent = shadowOf(s.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                assertEquals("com.ixvadex.alarmclock.AlarmReceiver", intent.getComponent().getClassName());
                // The Alarm travels as a marshalled Parcel inside a byte array; setDataPosition(0)
                // rewinds after unmarshall so createFromParcel reads from the first field.
                byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
                Parcel in = Parcel.obtain();
                in.unmarshall(data, 0, data.length);
                in.setDataPosition(0);
                Alarm alarm = Alarm.CREATOR.createFromParcel(in);
                in.recycle();
                // Ties the payload to the schedule: the alarm's own time must be the exact trigger
                // time given to AlarmManager.
                assertEquals(s.getTriggerAtMs(), alarm.time);
                return alarm;
            }
        }
        // Null means nothing is armed for this action, which several tests assert.
        return null;
    }

    @Test
    public void aNonRepeatingAlarmRingsAtTheNextOccurrenceOfItsTime() {
        Calendar now = Calendar.getInstance();
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        // At 10:30 the alarm time is 9:30, already past today, so it rings tomorrow at 9:30, 23
        // hours ahead less the seconds already spent in this minute, hence the range (22h, 23h].
        long delta = Alarms.calculateAlarm(hourAgo.get(Calendar.HOUR_OF_DAY), hourAgo.get(Calendar.MINUTE), days())
                .getTimeInMillis() - now.getTimeInMillis();
        assertTrue("an hour ago rings in about 23 hours: " + delta, delta > 22 * 60 * MINUTE && delta <= 23 * 60 * MINUTE);

        Calendar inTwoMinutes = Calendar.getInstance();
        inTwoMinutes.add(Calendar.MINUTE, 2);
        // At 10:30:40 the target 10:32 is 80 seconds away; any second of the current minute lands
        // in (1, 2] minutes.
        delta = Alarms.calculateAlarm(inTwoMinutes.get(Calendar.HOUR_OF_DAY), inTwoMinutes.get(Calendar.MINUTE), days())
                .getTimeInMillis() - now.getTimeInMillis();
        assertTrue("in two minutes: " + delta, delta > MINUTE && delta <= 2 * MINUTE);
    }

    @Test
    public void aRepeatingAlarmRingsOnItsNextDayWithIndexZeroAsMonday() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        // Index 0 must land on a Monday and index 6 on a Sunday, whatever the current weekday.
        Calendar monday = Alarms.calculateAlarm(hour, minute, days(0));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        Calendar sunday = Alarms.calculateAlarm(hour, minute, days(6));
        assertEquals(Calendar.SUNDAY, sunday.get(Calendar.DAY_OF_WEEK));
        assertTrue(sunday.getTimeInMillis() > now.getTimeInMillis());

        // Only today repeats and this minute is already running: the alarm waits a whole week.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so (1 + 5) % 7 = 6 turns Sunday into index
        // 6 and (2 + 5) % 7 = 0 turns Monday into index 0.
        long delta = Alarms.calculateAlarm(hour, minute, days(today)).getTimeInMillis() - now.getTimeInMillis();
        // The same hh:mm seven days on, minus the elapsed part of this minute; the two-minute
        // slack covers a minute rolling over during the test.
        assertTrue("a week: " + delta, delta > 7 * DAY - 2 * MINUTE && delta <= 7 * DAY);
        // Today and tomorrow repeat: tomorrow comes first.
        delta = Alarms.calculateAlarm(hour, minute, days(today, (today + 1) % 7)).getTimeInMillis() - now.getTimeInMillis();
        assertTrue("a day: " + delta, delta > DAY - 2 * MINUTE && delta <= DAY);
    }

    @Test
    public void addSetEnableAndDeleteGoThroughTheStoreAndArmTheNextAlert() {
        int first = addAlarm();
        int second = addAlarm();
        Alarm added = Alarms.getAlarm(app.getContentResolver(), second);
        // New rows start disabled, with volume -1 and method "0", and nothing is armed yet.
        assertFalse(added.enabled);
        assertEquals(-1, added.volume_level);
        assertEquals("0", added.alarm_method);
        assertNull(scheduled(Alarms.ALARM_ALERT_ACTION));

        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 2);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 4);
        // The first alarm is enabled four hours ahead on Monday and Wednesday; the second, two
        // hours ahead, is stored disabled, so only the first may be armed.
        setAlarm(app, first, true, later.get(Calendar.HOUR_OF_DAY), 0, days(0, 2));
        setAlarm(app, second, false, soon.get(Calendar.HOUR_OF_DAY), 15, days());

        Alarm stored = Alarms.getAlarm(app.getContentResolver(), first);
        assertTrue(stored.enabled);
        assertEquals(0, stored.minutes);
        assertTrue(stored.vibrate);
        assertTrue(stored.gentleWakeUp);
        assertEquals("Work", stored.label);
        assertEquals("content://media/external/audio/media/7", stored.uriRingTone.toString());
        assertEquals(30, stored.getShake());
        assertEquals("3", stored.alarm_method);
        assertEquals(5, stored.volume_level);
        // days(0, 2) sets indexes 0 and 2, so index 1 must stay false.
        assertTrue(stored.daysOfWeek.getBooleanArray()[2]);
        assertFalse(stored.daysOfWeek.getBooleanArray()[1]);
        assertEquals(first, scheduled(Alarms.ALARM_ALERT_ACTION).id);

        // Switching the earlier one on makes it the next alert; deleting it falls back.
        Alarms.enableAlarm(app, second, true);
        // Enabling the sooner alarm must rearm, moving the broadcast to it with its 15 minutes.
        assertTrue(Alarms.getAlarm(app.getContentResolver(), second).enabled);
        Alarm next = scheduled(Alarms.ALARM_ALERT_ACTION);
        assertEquals(second, next.id);
        assertEquals(15, next.minutes);
        // calculateNextAlert must pick the same alarm that was just armed.
        assertEquals(next.id, Alarms.calculateNextAlert(app).id);

        Alarms.deleteAlarm(app, second);
        assertNull(Alarms.getAlarm(app.getContentResolver(), second));
        // After the delete the only enabled alarm, the first, is armed again.
        assertEquals(first, scheduled(Alarms.ALARM_ALERT_ACTION).id);

        Alarms.enableAlarm(app, first, false);
        // With no alarm enabled nothing stays armed and calculateNextAlert returns null.
        assertNull(scheduled(Alarms.ALARM_ALERT_ACTION));
        assertNull(Alarms.calculateNextAlert(app));
    }

    @Test
    public void thePostponedQueueRingsItsEarliestAlertAndDropsCancelledOnes() {
        int first = addAlarm();
        int second = addAlarm();
        Alarm a = Alarms.getAlarm(app.getContentResolver(), first);
        Alarm b = Alarms.getAlarm(app.getContentResolver(), second);
        long now = System.currentTimeMillis();

        Alarms.savePostPonedAlert(app, a, now + 5 * MINUTE);
        // Queue now holds a at +5 and b at +1 minutes; the earliest, b, is the one armed.
        Alarms.savePostPonedAlert(app, b, now + MINUTE);
        assertEquals(second, scheduled(Alarms.POSTPONED_ALERT_ACTION).id);
        // A second postponement of the same alarm replaces its first one.
        Alarms.savePostPonedAlert(app, b, now + 10 * MINUTE);
        // b moved to +10, so a at +5 is now earliest and its trigger time is exact.
        Alarm next = scheduled(Alarms.POSTPONED_ALERT_ACTION);
        assertEquals(first, next.id);
        assertEquals(now + 5 * MINUTE, next.time);

        Alarms.clearPostPoneByAlarmId(app, first);
        // Clearing a leaves only b in the queue, so b is armed.
        assertEquals(second, scheduled(Alarms.POSTPONED_ALERT_ACTION).id);
        Alarms.disablePostPoneAlert(app, second);
        assertNull(scheduled(Alarms.POSTPONED_ALERT_ACTION));
        Alarms.setNextPostPonedAlert(app);
        // Rebuilding from an empty queue arms nothing.
        assertNull(scheduled(Alarms.POSTPONED_ALERT_ACTION));
    }

    @Test
    public void anAlarmSurvivesTheParcelRoundTrip() {
        int id = addAlarm();
        setAlarm(app, id, true, 6, 45, days(4, 5));
        Alarm alarm = Alarms.getAlarm(app.getContentResolver(), id);
        // Set only on the object, not through the store, so the check below covers the Parcel
        // alone.
        alarm.use_device_volume = true;

        // Marshals to bytes and back, the same route scheduled() uses to read the broadcast's
        // extra.
        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        byte[] raw = out.marshall();
        out.recycle();
        Parcel in = Parcel.obtain();
        in.unmarshall(raw, 0, raw.length);
        in.setDataPosition(0);
        Alarm copy = Alarm.CREATOR.createFromParcel(in);
        in.recycle();

        assertEquals(alarm.id, copy.id);
        assertEquals(alarm.time, copy.time);
        assertTrue(copy.enabled);
        assertEquals(6, copy.hour);
        assertEquals(45, copy.minutes);
        // Days compare by their coded integer, covering all seven flags at once.
        assertEquals(alarm.daysOfWeek.getCoded(), copy.daysOfWeek.getCoded());
        assertEquals("Work", copy.label);
        assertEquals(alarm.uriRingTone, copy.uriRingTone);
        assertEquals(30, copy.getShake());
        assertEquals("3", copy.alarm_method);
        assertEquals(5, copy.volume_level);
        assertTrue(copy.use_device_volume);
        assertTrue(copy.vibrate);
        assertTrue(copy.gentleWakeUp);
    }
}
