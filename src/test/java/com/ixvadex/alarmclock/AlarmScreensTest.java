/*
 * Exercises the alarm flow across screens with Robolectric: editing in AlarmList and SetAlarm,
 * scheduling through AlarmManager, and ringing through AlarmReceiver, AlarmKlaxon and AlarmAlert.
 * The helpers share state. addAlarm writes a row and scheduled reads what AlarmManager holds. fire
 * replays the scheduled alert through the receiver, builds the klaxon and screen it starts, and
 * keeps both in fields. Diamond counts live in the preference file, and the expected 121 and 118
 * both follow from a balance of 120: one earned, or two spent. The alarm_method strings select the
 * task: "0" lets Dismiss work at once, "1" is shaking, "2" a sum, "3" add and subtract, and "4" a
 * product plus a term.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    private Application app;
    /**
     * Set by each fire call to the klaxon that call built.
     */
    private ServiceController<AlarmKlaxon> klaxon;
    /**
     * The ringing screen from the latest fire call; a test that fires twice destroys the first
     * screen before firing again.
     */
    private ActivityController<AlarmAlert> screen;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's preference file, from which the diamond balance and the alert-alive flag are
        // read.
        prefs = app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs queued main-thread work such as list refreshes and dialog callbacks, so it
        // completes before the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int addAlarm(boolean enabled, String method, int shake) {
        // The new row's id is the second path segment of the Uri returned by addAlarm.
        int id = Integer.parseInt(Alarms.addAlarm(app.getContentResolver()).getPathSegments().get(1));
        Calendar soon = Calendar.getInstance();
        // Two hours ahead, at half past, so the alarm is still in the future when it is enabled.
        soon.add(Calendar.HOUR_OF_DAY, 2);
        // The label "Gym" is what the timed-out notification must show, and the ringtone is the
        // row's own default read back from the database.
        Alarms.setAlarm(app, id, enabled, soon.get(Calendar.HOUR_OF_DAY), 30, new Alarm.DaysOfWeek(0), true, "Gym",
                Alarms.getAlarm(app.getContentResolver(), id).uriRingTone.toString(), shake, method, 4, false, 0,
                null, null, null, false);
        return id;
    }

    private int diamonds() {
        return Constants.getTotalDiamondQuantity(prefs);
    }

    /**
     * Returns the saved intent of the first scheduled alarm with this action, or null. Tests use
     * the null result to prove a cancel.
     */
    private Intent scheduled(String action) {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm s : am.getScheduledAlarms()) {
            Intent intent = shadowOf(s.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The alarm broadcast arrives: AlarmReceiver starts the ringing screen, which is returned. */
    private AlarmAlert fire(int id) {
        // The replayed intent is the one the scheduler handed to AlarmManager, so a wrong schedule
        // shows up here.
        Intent fired = scheduled(Alarms.ALARM_ALERT_ACTION);
        new AlarmReceiver().onReceive(app, fired);
        // Android would start the klaxon from the started intent; the screen binds to it.
        Intent ring = shadowOf(app).peekNextStartedService();
        assertEquals(AlarmKlaxon.class.getName(), ring.getComponent().getClassName());
        klaxon = Robolectric.buildService(AlarmKlaxon.class, ring).create().startCommand(0, 1);
        // Registered before the screen is built, so the screen's bind receives this klaxon's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AlarmKlaxon.class),
                klaxon.get().onBind(ring));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume with the intent the receiver started.
        screen = Robolectric.buildActivity(AlarmAlert.class, started).setup();
        AlarmAlert alert = screen.get();
        // The alarm extra must be the one that fired, not some other enabled alarm.
        assertEquals(id, ((Alarm) started.getParcelableExtra("intent.extra.alarm")).id);
        return alert;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private void assertKlaxonStopped() {
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(AlarmKlaxon.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void addingStopsAtTwelveAndAnEditIsSavedWithItsToast() {
        AlarmList list = Robolectric.buildActivity(AlarmList.class).setup().get();
        int id = -1;
        // Each add starts SetAlarm for a fresh row. Only the last id is kept, for the edit below.
        for (int i = 0; i < AlarmList.MAX_ALARM_COUNT; i++) {
            assertTrue(shadowOf(list).clickMenuItem(R.id.menu_add_alarm));
            Intent edit = shadowOf(list).getNextStartedActivity();
            assertEquals(SetAlarm.class.getName(), edit.getComponent().getClassName());
            id = edit.getIntExtra("alarm_id", -1);
        }
        idle();
        assertEquals(12, ((ListView) list.findViewById(R.id.alarms_list)).getAdapter().getCount());
        Menu menu = shadowOf(list).getOptionsMenu();
        // onPrepareOptionsMenu is called by hand so the menu reflects the full list before the add
        // item's visibility is read.
        list.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_add_alarm).isVisible());

        Intent intent = new Intent(app, SetAlarm.class).putExtra("alarm_id", id);
        SetAlarm edit = Robolectric.buildActivity(SetAlarm.class, intent).setup().get();
        edit.onTimeSet(null, 6, 45);
        // This click is what sets day 0 of daysOfWeek, which is asserted after saving.
        edit.findViewById(R.id.toggleButton1).performClick();
        edit.findViewById(R.id.checkBoxGentleAlarm).performClick();
        // The click flips the vibrate box, and the saved alarm is expected without vibration.
        edit.findViewById(R.id.checkBoxVibrate).performClick();
        ((SeekBar) edit.findViewById(R.id.seekBarAlarmVolume)).setProgress(3);
        edit.findViewById(R.id.linearLayoutLabelContainer).performClick();
        AlertDialog label = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(label).getView()).setText("Run");
        label.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Shake with strength 30, then math at the hard level.
        edit.findViewById(R.id.radioShake).performClick();
        AlertDialog shake = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) shadowOf(shake).getView().findViewById(R.id.seekBarForListPreference)).setProgress(20);
        shake.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        edit.findViewById(R.id.radioMath).performClick();
        RadioGroup levels = (RadioGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // The third level is saved as alarm_method "4".
        levels.getChildAt(2).performClick();
        edit.findViewById(R.id.buttonRingTonePickerFromDevice).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // Resolving the intent checks that it reaches the app's AudioFilePicker, whatever form the
        // intent takes.
        assertEquals(AudioFilePicker.class.getName(),
                app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        Uri song = Uri.parse("content://media/external/audio/media/42");
        // The result is delivered as if the picker had returned this song.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, song));
        // Back both saves and finishes the editor; no save button is pressed.
        edit.onBackPressed();

        assertTrue(edit.isFinishing());
        assertEquals(song, Alarms.getAlarm(app.getContentResolver(), id).uriRingTone);
        Alarm saved = Alarms.getAlarm(app.getContentResolver(), id);
        assertTrue(saved.enabled);
        assertEquals(6, saved.hour);
        assertEquals(45, saved.minutes);
        assertTrue(saved.daysOfWeek.getBooleanArray()[0]);
        assertEquals("Run", saved.label);
        assertTrue(saved.gentleWakeUp);
        assertFalse(saved.vibrate);
        assertEquals(3, saved.volume_level);
        assertEquals("4", saved.alarm_method);
        assertEquals(30, saved.getShake());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for"));

        // Saving again without touching the shake keeps its strength, snooze and side button.
        ContentValues stored = new ContentValues();
        // These values are written straight to the row, outside the editor, so the next save has
        // to carry them over.
        stored.put(Alarms.COLUMN_SNOOZE_DURATION, 7);
        stored.put(Alarms.COLUMN_SIDE_BUTTON_BEHAVIOR, "1");
        app.getContentResolver().update(ContentUris.withAppendedId(Alarms.CONTENT_URI, id), stored, null, null);
        // A second editor for the same id saves on back without any change.
        Robolectric.buildActivity(SetAlarm.class, intent).setup().get().onBackPressed();
        saved = Alarms.getAlarm(app.getContentResolver(), id);
        assertEquals(30, saved.getShake());
        assertEquals(7, saved.snooze_duration);
        assertEquals("1", saved.side_button_behavior);
    }

    @Test
    public void theRowBoxTurnsAnAlarmOnWithItsToastAndTheContextMenuDeletesIt() {
        // Added disabled, so the first click turns it on.
        int id = addAlarm(false, "0", 50);
        AlarmList list = Robolectric.buildActivity(AlarmList.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.alarms_list);
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.alarmButton).performClick();
        assertTrue(Alarms.getAlarm(app.getContentResolver(), id).enabled);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for"));
        // Enabling schedules the alert with AlarmManager, and disabling must remove it again.
        assertNotNull(scheduled(Alarms.ALARM_ALERT_ACTION));
        row.findViewById(R.id.alarmButton).performClick();
        assertFalse(Alarms.getAlarm(app.getContentResolver(), id).enabled);
        assertNull(scheduled(Alarms.ALARM_ALERT_ACTION));

        // populateItems lays out the rows so that getChildAt(0) is not null.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).performLongClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the context menu deletes, after a confirmation dialog.
        shadowOf(menu).clickOnItem(1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // getAlarm gives null once the row is gone.
        assertNull(Alarms.getAlarm(app.getContentResolver(), id));
    }

    @Test
    public void theAlarmRingsWithScreenKlaxonAndNotificationAndASecondOneIsPostponed() {
        int first = addAlarm(true, "0", 50);
        // Added disabled, so only the first alarm is scheduled when fire looks it up.
        int second = addAlarm(false, "0", 50);
        fire(first);
        // Still queued, because fire only peeked at it.
        Intent klaxon = shadowOf(app).getNextStartedService();
        assertEquals(AlarmKlaxon.class.getName(), klaxon.getComponent().getClassName());
        assertEquals(first, ((Alarm) klaxon.getParcelableExtra("intent.extra.alarm")).id);
        assertTrue((notification(first).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Ringing switches the first alarm off, so the next scheduled alert found below belongs to
        // the second one.
        assertFalse(Alarms.getAlarm(app.getContentResolver(), first).enabled);

        Alarms.enableAlarm(app, second, true);
        new AlarmReceiver().onReceive(app, scheduled(Alarms.ALARM_ALERT_ACTION));
        // No new screen opens while the first alarm rings; a postponed alert is scheduled instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent postponed = scheduled(Alarms.POSTPONED_ALERT_ACTION);
        assertNotNull(postponed);
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long at = -1;
        for (ShadowAlarmManager.ScheduledAlarm s : am.getScheduledAlarms()) {
            if (Alarms.POSTPONED_ALERT_ACTION.equals(shadowOf(s.operation).getSavedIntent().getAction())) {
                at = s.getTriggerAtMs();
            }
        }
        // The range allows up to five seconds between scheduling and this check, so a trigger one
        // minute out lands in (55000, 60000].
        long delta = at - System.currentTimeMillis();
        assertTrue("a minute: " + delta, delta > 55000 && delta <= 60000);
    }

    @Test
    public void dismissEarnsADiamondAndStopsTheAlarm() {
        int id = addAlarm(true, "0", 50);
        AlarmAlert alert = fire(id);
        // The alert-alive flag is set while the screen is up.
        assertTrue(Alarms.isAlarmAlertAlive(prefs));
        // This drops the first klaxon intent that fire only peeked at, so the second fire finds
        // its own.
        shadowOf(app).clearStartedServices();
        alert.findViewById(R.id.dismiss).performClick();
        // One diamond earned on 120.
        assertEquals(121, diamonds());
        assertKlaxonStopped();
        assertNull(notification(id));
        assertTrue(alert.isFinishing());
        screen.pause().stop().destroy();

        // The next alarm of the process rings on after its task is solved, until Dismiss.
        int next = addAlarm(true, "2", 50);
        alert = fire(next);
        // Method "2" shows a plain sum written as a+b.
        String[] parts = ((TextView) alert.findViewById(R.id.textViewMathProblem)).getText().toString().split("\\+");
        type(alert, Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]));
        assertTrue(alert.findViewById(R.id.dismiss).isEnabled());
        // Solving only unlocks Dismiss; the klaxon and the notification stay until Dismiss is
        // pressed.
        assertNull(shadowOf(app).getNextStoppedService());
        assertNotNull(notification(next));
        alert.findViewById(R.id.dismiss).performClick();
        assertKlaxonStopped();
        assertNull(notification(next));
    }

    @Test
    public void snoozeCostsTwoDiamondsAndItsNotificationCancelsIt() {
        int id = addAlarm(true, "0", 50);
        AlarmAlert alert = fire(id);
        alert.findViewById(R.id.snooze).performClick();
        // Two diamonds spent from 120.
        assertEquals(118, diamonds());
        assertKlaxonStopped();
        assertEquals("Snoozing for 5 minutes.", ShadowToast.getTextOfLatestToast());
        // The snoozed alarm comes back as a postponed alert.
        Intent again = scheduled(Alarms.POSTPONED_ALERT_ACTION);
        assertNotNull(again);

        Notification snoozed = notification(id);
        // The notification's delete intent, which Android sends when the notification is swiped
        // away, is handed to AlarmReceiver.
        Intent cancel = shadowOf(snoozed.deleteIntent).getSavedIntent();
        new AlarmReceiver().onReceive(app, cancel);
        // Handling it must cancel the pending snooze.
        assertNull(scheduled(Alarms.POSTPONED_ALERT_ACTION));
    }

    @Test
    public void theHardQuestionUnlocksDismissWhenTypedOnTheKeypadAndPassCostsTwo() {
        int id = addAlarm(true, "4", 50);
        AlarmAlert alert = fire(id);
        View dismiss = alert.findViewById(R.id.dismiss);
        assertFalse(dismiss.isEnabled());

        // The problem is read after the pass, so the answer matches whatever is on screen at that
        // point.
        alert.findViewById(R.id.buttonPassThisQuestion).performClick();
        assertEquals(118, diamonds());

        String problem = ((TextView) alert.findViewById(R.id.textViewMathProblem)).getText().toString();
        // After dropping "=" and splitting on X or +, "7X8+5=" gives 7, 8 and 5, so the answer is
        // 7 * 8 + 5 = 61.
        String[] parts = problem.replace("=", "").split("[X+]");
        int answer = Integer.parseInt(parts[0]) * Integer.parseInt(parts[1]) + Integer.parseInt(parts[2]);
        // Pressing 9 and then back checks that the back key removes a digit, since the field must
        // end up holding only the answer.
        alert.findViewById(R.id.textViewNumPad9).performClick();
        alert.findViewById(R.id.textViewNumPadBackButton).performClick();
        type(alert, answer);
        assertEquals(String.valueOf(answer), ((EditText) alert.findViewById(R.id.EditTextMathResult)).getText().toString());
        assertTrue(dismiss.isEnabled());
        assertTrue(alert.findViewById(R.id.snooze).isEnabled());
    }

    @Test
    public void theAddAndSubtractQuestionNeverNeedsAMinusKey() throws Exception {
        AlarmAlert alert = fire(addAlarm(true, "3", 50));
        // The private generator is reached by reflection and run 500 times to cover its random
        // draws.
        Method scenario = AlarmAlert.class.getDeclaredMethod("mathProblemScenario2");
        scenario.setAccessible(true);
        for (int i = 0; i < 500; i++) {
            String[] problem = (String[]) scenario.invoke(alert);
            // problem[0] is the answer and problem[1] the question. The keypad has no minus key,
            // so the answer must never be negative.
            assertTrue(problem[1] + problem[0], Integer.parseInt(problem[0]) >= 0);
        }
    }

    /**
     * Presses one keypad button per decimal digit, using digit - '0' as the index into keys, so
     * answer must be non-negative.
     */
    private static void type(AlarmAlert alert, int answer) {
        int[] keys = { R.id.textViewNumPad0, R.id.textViewNumPad1, R.id.textViewNumPad2, R.id.textViewNumPad3,
                R.id.textViewNumPad4, R.id.textViewNumPad5, R.id.textViewNumPad6, R.id.textViewNumPad7,
                R.id.textViewNumPad8, R.id.textViewNumPad9 };
        for (char digit : String.valueOf(answer).toCharArray()) {
            alert.findViewById(keys[digit - '0']).performClick();
        }
    }

    @Test
    public void belowTwoDiamondsPassAndSnoozeStayLockedAndDismissStillWorks() {
        // One diamond is below the two that both pass and snooze cost.
        Constants.setTotalDiamondQuantity(prefs.edit(), 1);
        AlarmAlert alert = fire(addAlarm(true, "2", 50));
        assertFalse(alert.findViewById(R.id.buttonPassThisQuestion).isEnabled());
        assertEquals(View.VISIBLE, alert.findViewById(R.id.textViewNotEnoughGold).getVisibility());

        String[] parts = ((TextView) alert.findViewById(R.id.textViewMathProblem)).getText().toString().split("\\+");
        type(alert, Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]));
        assertTrue(alert.findViewById(R.id.dismiss).isEnabled());
        // Snooze stays locked after solving because it costs two diamonds.
        assertFalse(alert.findViewById(R.id.snooze).isEnabled());
    }

    @Test
    public void shakingAsOftenAsTheStrengthAsksUnlocksDismiss() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added before the screen is built, so the screen can register for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Method "1" with a shake value of 2.
        int id = addAlarm(true, "1", 2);
        AlarmAlert alert = fire(id);
        View dismiss = alert.findViewById(R.id.dismiss);

        float[] still = { 0f, 0f, SensorManager.GRAVITY_EARTH };
        float[] shaken = { 15f, 12f, SensorManager.GRAVITY_EARTH };
        // A still reading comes first, then shaken ones. With shake value 2, nine shaken readings
        // leave Dismiss locked and the tenth unlocks it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, still).build());
        for (int i = 0; i < 9; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shaken).build());
        }
        assertFalse(dismiss.isEnabled());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shaken).build());
        assertTrue(dismiss.isEnabled());
    }

    @Test
    public void theTimeOutClosesTheScreenAndLeavesAPlainNotification() {
        int id = addAlarm(true, "0", 50);
        AlarmAlert alert = fire(id);
        // The same action and extras that AlarmKlaxonTest expects the klaxon to broadcast on
        // timeout.
        Intent killed = new Intent("com.ixvadex.alarmclock.alarm_killed").putExtra("alarm_id", id)
                .putExtra("alarm_killed_timeout", AlarmKlaxon.ALARM_TIMEOUT_MINUTES);
        app.sendBroadcast(killed);
        // The broadcast reaches the screen's registered receiver only when the looper runs.
        idle();
        assertTrue(alert.isFinishing());
        // The receiver is called by hand with the same intent, which posts the timed-out
        // notification.
        new AlarmReceiver().onReceive(app, killed);
        Notification timedOut = notification(id);
        // Unlike the ringing notification, this one is not ongoing.
        assertTrue((timedOut.flags & Notification.FLAG_ONGOING_EVENT) == 0);
        assertEquals("Gym", timedOut.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(timedOut.contentIntent).getSavedIntent();
        assertEquals(SetAlarm.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("alarm_id", -1));
        // Tapped after the alarm was deleted, it closes the editor.
        Alarms.deleteAlarm(app, id);
        // create() alone is enough, because the editor is already finishing once it finds no row
        // for the id.
        assertTrue(Robolectric.buildActivity(SetAlarm.class, open).create().get().isFinishing());
    }
}
