/*
 * Drives the AlarmKlaxon service directly, with no ringing screen. ring creates a real alarm row,
 * sets its vibrate flag and starts the service with an alert intent carrying that alarm. Time is
 * advanced through the main looper's shadow, so delayed callbacks such as the timeout and the
 * vibration resume run without real waiting. Vibrator and broadcast state are read back through
 * Robolectric shadows.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmKlaxonTest {

    /**
     * The id parsed from the new row's Uri, which the killed broadcast must carry.
     */
    private int alarmId;

    private ServiceController<AlarmKlaxon> ring(boolean vibrate) {
        Application app = RuntimeEnvironment.getApplication();
        // The second path segment of the Uri returned by addAlarm is the numeric row id.
        alarmId = Integer.parseInt(Alarms.addAlarm(app.getContentResolver()).getPathSegments().get(1));
        Alarm alarm = Alarms.getAlarm(app.getContentResolver(), alarmId);
        // Only the in-memory copy changes, and the service sees it through the parcel extra rather
        // than the database.
        alarm.vibrate = vibrate;
        Intent intent = new Intent("com.ixvadex.alarmclock.ALARM_ALERT");
        intent.putExtra("intent.extra.alarm", alarm);
        // startCommand runs onStartCommand with flags 0 and start id 1, after which the tests
        // expect vibration already running when it is enabled.
        return Robolectric.buildService(AlarmKlaxon.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void afterTheTimeOutTheKlaxonStopsAndBroadcastsTheKilledAlarm() {
        ServiceController<AlarmKlaxon> klaxon = ring(true);
        Application app = RuntimeEnvironment.getApplication();

        // One second short of the timeout the service must still be running, which pins the stop
        // to the timeout and not to an earlier point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(AlarmKlaxon.ALARM_TIMEOUT_MINUTES).minusSeconds(1));
        assertFalse(shadowOf(klaxon.get()).isStoppedBySelf());

        // The last second crosses the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(klaxon.get()).isStoppedBySelf());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The killed notice is taken as the most recent broadcast, so it has to be the last one
        // the service sends.
        Intent killed = sent.get(sent.size() - 1);
        assertEquals("com.ixvadex.alarmclock.alarm_killed", killed.getAction());
        assertEquals(alarmId, killed.getIntExtra("alarm_id", -1));
        // The extra carries the timeout in minutes, the same constant that set the delay above.
        assertEquals(AlarmKlaxon.ALARM_TIMEOUT_MINUTES, killed.getIntExtra("alarm_killed_timeout", -1));
    }

    @Test
    public void aKeyPressPausesTheVibrationForAFewSecondsAndStopStopsIt() {
        ServiceController<AlarmKlaxon> klaxon = ring(true);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // The method is called directly instead of simulating a key.
        klaxon.get().pauseDeviceVibrateTemporarily();
        assertFalse(shadowOf(vibrator).isVibrating());
        // Three seconds is long enough for the paused vibration to start again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(vibrator).isVibrating());

        // Destroying the service must end the vibration as well.
        klaxon.destroy();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void anAlarmWithoutVibrateDoesNotVibrate() {
        ServiceController<AlarmKlaxon> klaxon = ring(false);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        // Neither the pause nor its resume may switch vibration on for an alarm that never had it.
        klaxon.get().pauseDeviceVibrateTemporarily();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
