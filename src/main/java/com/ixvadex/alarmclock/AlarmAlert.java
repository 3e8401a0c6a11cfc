/*
 * Runs the full-screen alarm screen: it shows over the lock screen, turns the screen on and binds
 * to the AlarmKlaxon service so it can briefly soften the alarm while the user works to stop it.
 * The alarm's method string picks the layout and the unlock task: method "0" has no task, "1"
 * needs shaking, and "2", "3" and "4" ask easy, average or hard sums typed on a digit keypad.
 * Dismiss stays disabled until enableButtons runs after a correct answer or a matching shake,
 * except for method "0", where it is enabled at once. Snooze needs the same unlock (again
 * immediate for method "0") and a diamond balance of at least 2. The diamond balance lives in
 * shared preferences: dismissing adds 1, while snoozing and skipping a question each take 2. The
 * static isAlarmRunning flag blocks dismiss and snooze until a button handler clears it, and the
 * ringer mode and alarm volume read in onCreate are put back in onStop.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmAlert extends Activity implements AccelerometerListener {
	/**
	 * Closes this screen when a "com.ixvadex.alarmclock.alarm_killed" broadcast carries this
	 * alarm's id; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("Digital_ALarm_Clock", "AlarmAlert mReceiver onReceive");
			try {

				// Keeps the receiving context in the shared static field, which snooze and dismiss
				// later pass to Alarms and the notification code.
				CONTEXT = context;
				// A broadcast without "alarm_id" gives -1, which only matches an alarm whose id is
				// -1.
				int alarmId = intent.getIntExtra("alarm_id", -1);
				Log.d("Digital_ALarm_Clock", "AlarmAlert BroadcastReceiver onReceive alarm çalmaya basladi...");
				if (mAlarm.id == alarmId) {
					Log.d("Digital_ALarm_Clock", "AlarmAlert BroadcastReceiver->onReceive-> alarm kapandi");
					// With killed set to true, dismiss skips cancelling the notification, stopping
					// the service and clearing the postponed alert, so finish is the only effect
					// here.
					dismiss(true);
					finish();
				}
			} catch (Exception e) {
				handleException(e, "BroadcastReceiver");
			}
		}

	};

	private static final String DEFAULT_SNOOZE = "10";
	private final static String DEFAULT_VOLUME_BEHAVIOR = "2";
	/**
	 * Static, so it outlives this instance: onCreate sets it to the activity and the receiver
	 * overwrites it with the broadcast's context.
	 */
	private static Context CONTEXT;
	/**
	 * Static gate read by dismiss(false) and snooze: while true, both return at once. onCreate
	 * sets it to true and only the snooze and dismiss click handlers set it to false.
	 */
	public static boolean isAlarmRunning = true;

	AudioManager audioManager;

	/**
	 * Ringer mode and alarm stream volume as they were before updateLayout changed them;
	 * setOldVolumeSettings writes them back.
	 */
	int currentRingerMode;
	int currentAlarmSoundVolume;
	/**
	 * Set by serviceConnection once binding finishes and cleared on disconnect, so it can be null
	 * early on or after the service goes away.
	 */
	AlarmKlaxon alarmKlaxonService;
	SharedPreferences sharedPreferences;
	TypefaceFactory typefaceFactory;
	SharedPreferences.Editor sharedPreferencesEditor;
	private Alarm mAlarm;
	/**
	 * Exact force value onShake must receive to unlock the buttons.
	 */
	private int mShakeIntensity;
	private int mVolumeBehavior;
	ProgressBar progressBarShake;
	Timer timer;
	HelperWeatherLibrary helper = new HelperWeatherLibrary();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Digital_ALarm_Clock", "AlarmAlert onCreate()");
		isAlarmRunning = true;
		// Preferences are read before the try block so handleException can still clear the alive
		// flag if anything below fails.
		sharedPreferences = getApplicationContext().getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();
		try {

			// Binding runs first, but the service reference only arrives later through
			// serviceConnection, so later code must allow it to be null.
			bindToAlarmKlaxonService();


			typefaceFactory = TypefaceFactory.getInstance();

			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


			// The alarm comes from the launching intent; if it is missing, the next line throws
			// and handleException closes the screen.
			mAlarm = getIntent().getParcelableExtra("intent.extra.alarm");
			Alarms.setAlarmAlertAlive(sharedPreferences, true);


			// The alarm's shake setting times 5 gives the required force, e.g. a setting of 4
			// needs force 20; a setting of 0 falls back to 10.
			mShakeIntensity = mAlarm.getShake() * 5;
			if (mShakeIntensity == 0) {
				mShakeIntensity = 10;
			}

			// Makes the window a system alert and lets it show over the keyguard, dismiss it, keep
			// the screen on and wake the display.
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			// Read before updateLayout, which may force normal ringer mode and the alarm's own
			// volume, so onStop can restore these values.
			currentRingerMode = audioManager.getRingerMode();
			currentAlarmSoundVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			Log.d("Digital_ALarm_Clock", "AlarmAlert currentAlarmSoundVolume= " + currentAlarmSoundVolume);

			updateLayout();

			// Registered last, so if an earlier step throws, the receiver was never registered and
			// onDestroy's unregister fails and is ignored.
			registerReceiver(mReceiver, new IntentFilter("com.ixvadex.alarmclock.alarm_killed"));
			CONTEXT = this;
		} catch (Exception e) {
			handleException(e, "Oncreate");
		}

	}

	/**
	 * Common failure path for every handler: clears the alive flag, runs dismiss(false), which
	 * does nothing while isAlarmRunning is true, and closes the activity.
	 */
	public void handleException(Exception e, String where) {
		Log.d("Digital_ALarm_Clock", "AlarmAlert Exception " + where);
		e.printStackTrace();
		Alarms.setAlarmAlertAlive(sharedPreferences, false);
		dismiss(false);

		finish();
	}

	private void setTitle() {
		String label = mAlarm.getLabelOrDefault(this);
		TextView alertTitleTextView = (TextView) findViewById(R.id.alertTitle);
		alertTitleTextView.setText(label);
	}

	/**
	 * Method "0" and any unknown value get the no-task layout, "1" gets the shake layout and "2"
	 * to "4" share the math layout.
	 */
	protected View inflateView(LayoutInflater inflater) {
		Log.d("Digital_ALarm_Clock", "AlarmAlert inflateView mAlarm.alarm_method= " + mAlarm.alarm_method);
		if (mAlarm.alarm_method.equals("0")) {
			return inflater.inflate(R.layout.alarm_alert_with_no_method, null);
		} else if (mAlarm.alarm_method.equals("2") || mAlarm.alarm_method.equals("3")
				|| mAlarm.alarm_method.equals("4")) {
			return inflater.inflate(R.layout.alarm_alert_with_math, null);
		} else if (mAlarm.alarm_method.equals("1")) {
			return inflater.inflate(R.layout.alarm_alert, null);
		} else {
			// Rewrites an unknown method to "0", so updateLayout, onResume, onShake and onDestroy
			// all follow the no-task branch afterwards.
			mAlarm.alarm_method = "0";
			return inflater.inflate(R.layout.alarm_alert_with_no_method, null);
		}
	}

	/**
	 * Builds the whole screen: wires Snooze and Dismiss (both start disabled), shows the balance,
	 * may change the volume, formats the alarm time, then sets up the per-method view.
	 */
	private void updateLayout() {
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(inflateView(inflater));


		Button snooze = (Button) findViewById(R.id.snooze);
		String snoozeText = getString(R.string.alarm_alert_snooze_text_google);
		snooze.setText(snoozeText);
		// Snooze and Dismiss start disabled and are enabled only by the method "0" branch below or
		// by enableButtons.
		snooze.setEnabled(false);
		snooze.requestFocus();
		snooze.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The flag is cleared before snooze(), because snooze returns at once while it
					// is true.
					isAlarmRunning = false;
					snooze();
				} catch (Exception e) {
					handleException(e, "Snooze");
				}
			}
		});
		Button dismissButton = (Button) findViewById(R.id.dismiss);

		String dismissText = getString(R.string.alarm_alert_dismiss_text_google);

		dismissButton.setText(dismissText);
		dismissButton.setEnabled(false);
		findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Clearing the flag first lets dismiss(false) stop the service, cancel the
					// notification and clear the postponed alert; a dismissal earns 1 diamond.
					isAlarmRunning = false;
					Constants.increaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, 1);
					dismiss(false);
					finish();
				} catch (Exception e) {
					handleException(e, "Dismiss");
				}
			}
		});

		TextView txtViewBalance = (TextView) findViewById(R.id.textViewBalance);
		refreshBalance(txtViewBalance, sharedPreferences);
		// An alarm that does not use the device volume forces normal ringer mode and sets the
		// alarm stream to its own level without showing UI.
		if (!mAlarm.use_device_volume) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, mAlarm.volume_level, 0);
		}

		int ihour = mAlarm.hour;
		int iminutes = mAlarm.minutes;


		// Builds the time text and a matching template, e.g. hour 7 and minute 5 give "07:05" in
		// 24-hour mode, and hour 15 gives "3:05" with template "#:##" in 12-hour mode.
		boolean use24HourFormat = DateFormat.is24HourFormat(getApplicationContext());
		String hour = "" + ihour;
		String minutes = "" + iminutes;
		String timePlaces = "##:##";
		if (use24HourFormat) {
			// Hour 0 shows as "00" in 24-hour mode, and hours 1 to 9 get a leading zero so the
			// text always fills "##:##".
			if (hour.equals("00") || hour.equals("0")) {
				hour = "00";
			} else {
				if (ihour > 0 && ihour <= 9) {
					hour = "0" + hour;
				}
			}
		} else {
			// Midnight shows as "12" in 12-hour mode, and the template stays "##:##" for hours 10
			// to 12.
			if (hour.equals("00") || hour.equals("0")) {
				hour = "12";
			} else {
				// Afternoon hours 13 to 23 show as 1 to 11.
				if (ihour > 12) {
					ihour = ihour - 12;
					hour = "" + ihour;
				}
				// One-digit 12-hour values shrink the template to "#:##" so it lines up with the
				// shorter text.
				if (ihour > 0 && ihour <= 9) {
					timePlaces = "#:##";
				}
			}
		}
		minutes = "" + mAlarm.minutes;
		// Minutes always take two digits, e.g. 5 becomes "05".
		if (iminutes >= 0 && iminutes <= 9) {
			minutes = "0" + minutes;
		}
		Log.d("Digital_ALarm_Clock", "AlarmAlert updateLayout() mAlarm.alarm_method= " + mAlarm.alarm_method);
		if (mAlarm.alarm_method.equals("0")) {
			TextView textViewNotEnoughGold = (TextView) findViewById(R.id.textViewNotEnoughGold);
			int currentTotalDiamond = Constants.getTotalDiamondQuantity(sharedPreferences);
			// For method "0", snooze is enabled only with at least 2 diamonds, the cost taken in
			// snooze(); otherwise the not-enough notice shows.
			if (currentTotalDiamond >= 2) {
				findViewById(R.id.snooze).setEnabled(true);
				textViewNotEnoughGold.setVisibility(View.GONE);
			} else {
				textViewNotEnoughGold.setVisibility(View.VISIBLE);
			}

			findViewById(R.id.dismiss).setEnabled(true);

			ViewGroup clockContainer = (ViewGroup) findViewById(R.id.clockView);
			inflater.inflate(AlarmList.CLOCKS[0], clockContainer);
			Typeface typefaceFatCube = typefaceFactory.getFont(getApplicationContext(), "ixvadex_digital.ttf");

			TextView textViewalarmAlertBase = (TextView) findViewById(R.id.textViewalarmAlertBase);
			textViewalarmAlertBase.setTypeface(typefaceFatCube);

			// The template text sits under the real time in the same font, giving the
			// segment-display look.
			textViewalarmAlertBase.setText(timePlaces);

			TextView textViewAlarmAlert = (TextView) findViewById(R.id.textViewAlarmAlert);

			textViewAlarmAlert.setTypeface(typefaceFatCube);
			textViewAlarmAlert.setText(hour + ":" + minutes);
		} else if (mAlarm.alarm_method.equals("2") || mAlarm.alarm_method.equals("3")
				|| mAlarm.alarm_method.equals("4")) {
			// Each level fills in its first problem; the pass button below charges 2 diamonds for
			// a new problem of the same level.
			if (mAlarm.alarm_method.equals("2")) {
				askEasyQuestion();
			} else if (mAlarm.alarm_method.equals("3")) {
				askAverageQuestion();
			} else if (mAlarm.alarm_method.equals("4")) {
				askHardQuestion();
			}
			final TextView textViewNotEnoughGold = (TextView) findViewById(R.id.textViewNotEnoughGold);
			final Button buttonPassThisQuestion = (Button) findViewById(R.id.buttonPassThisQuestion);
			buttonPassThisQuestion.setText(getString(R.string.alarm_alert_pass_text_google));
			// The balance is checked again on each press, since it may have changed since the
			// layout was built.
			buttonPassThisQuestion.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						TextView txtViewBalance = (TextView) findViewById(R.id.textViewBalance);
						int currentTotalDiamond = Constants.getTotalDiamondQuantity(sharedPreferences);
						if (currentTotalDiamond >= 2) {
							buttonPassThisQuestion.setEnabled(true);
							textViewNotEnoughGold.setVisibility(View.GONE);
						} else {
							buttonPassThisQuestion.setEnabled(false);
							textViewNotEnoughGold.setVisibility(View.VISIBLE);
							// With too few diamonds the press only disables the button and shows
							// the notice; no problem is replaced.
							return;
						}
						if (mAlarm.alarm_method.equals("2")) {
							Log.d("Digital_ALarm_Clock", "Pass the easy question");
							Constants.decreaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, 2);
							refreshBalance(txtViewBalance, sharedPreferences);
							askEasyQuestion();
						} else if (mAlarm.alarm_method.equals("3")) {
							Log.d("Digital_ALarm_Clock", "Pass the average question");
							Constants.decreaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, 2);
							refreshBalance(txtViewBalance, sharedPreferences);
							askAverageQuestion();
						} else if (mAlarm.alarm_method.equals("4")) {
							Log.d("Digital_ALarm_Clock", "Pass the hard question");
							Constants.decreaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, 2);
							refreshBalance(txtViewBalance, sharedPreferences);
							askHardQuestion();
						}
					} catch (Exception e) {
						handleException(e, "Pass button");
					}

				}
			});
			// Sets the pass button's first state from the balance at layout time.
			int currentTotalDiamond = Constants.getTotalDiamondQuantity(sharedPreferences);
			if (currentTotalDiamond >= 2) {
				buttonPassThisQuestion.setEnabled(true);
				textViewNotEnoughGold.setVisibility(View.GONE);
			} else {
				buttonPassThisQuestion.setEnabled(false);
				textViewNotEnoughGold.setVisibility(View.VISIBLE);
			}
		} else if (mAlarm.alarm_method.equals("1")) {
			// The shake layout starts the hint animation; onDestroy clears it for this method
			// only.
			shakeDeviceAnimationToView(getApplicationContext());
			TextView textViewNotEnoughGold = (TextView) findViewById(R.id.textViewNotEnoughGold);
			int currentTotalDiamond = Constants.getTotalDiamondQuantity(sharedPreferences);
			if (currentTotalDiamond >= 2) {
				textViewNotEnoughGold.setVisibility(View.GONE);
			} else {
				textViewNotEnoughGold.setVisibility(View.VISIBLE);
			}

			// Reads the stored clock face and clamps values outside CLOCKS to 0.
			int clockStyle = getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE).getInt("face", 0);
			if (clockStyle < 0 || clockStyle >= AlarmList.CLOCKS.length) {
				clockStyle = 0;
			}
			ViewGroup clockContainer = (ViewGroup) findViewById(R.id.clockView);
			inflater.inflate(AlarmList.CLOCKS[0], clockContainer);
			Typeface typefaceFatCube = typefaceFactory.getFont(getApplicationContext(), "fatcube.ttf");

			TextView textViewalarmAlertBase = (TextView) findViewById(R.id.textViewalarmAlertBase);
			textViewalarmAlertBase.setTypeface(typefaceFatCube);

			textViewalarmAlertBase.setText(timePlaces);

			TextView textViewAlarmAlert = (TextView) findViewById(R.id.textViewAlarmAlert);

			textViewAlarmAlert.setTypeface(typefaceFatCube);
			textViewAlarmAlert.setText(hour + ":" + minutes);
			currentTotalDiamond = Constants.getTotalDiamondQuantity(sharedPreferences);
			if (currentTotalDiamond >= 2) {
				textViewNotEnoughGold.setVisibility(View.GONE);
			} else {
				textViewNotEnoughGold.setVisibility(View.VISIBLE);
			}
		}

		setTitle();
	}

	private void shakeDeviceAnimationToView(Context context) {
		ImageView imageViewShakeDevice = (ImageView) findViewById(R.id.imageViewShakeDevice);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake_device);
		imageViewShakeDevice.startAnimation(animation);
	}

	private void clearShakeDeviceAnimationFromView() {
		ImageView imageViewShakeDevice = (ImageView) findViewById(R.id.imageViewShakeDevice);
		imageViewShakeDevice.clearAnimation();
	}

	/**
	 * Shows the current diamond total, followed by a space, in the given view.
	 */
	private void refreshBalance(TextView txtViewBalance, SharedPreferences sharedPreferences) {
		txtViewBalance.setText(Constants.getTotalDiamondQuantity(sharedPreferences) + " ");
	}

	/**
	 * Asks the bound service to lower its volume and pause vibration for a while; does nothing
	 * while the service is not connected.
	 */
	private void setAlarmVolumeAndPauseVibrateTemporary(float decreaseAlarmVolumeLevel) {
		if (alarmKlaxonService == null) {
			return;
		}
		try {
			alarmKlaxonService.decreaseVolumeLevelTemporarily(0.01f);
			alarmKlaxonService.pauseDeviceVibrateTemporarily();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the bound AlarmKlaxon through its local binder so this activity can call its volume
	 * and vibration methods directly.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName className) {
			Log.d("Digital_ALarm_Clock", "onServiceDisconnected()");
			alarmKlaxonService = null;
		}

		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.d("Digital_ALarm_Clock", "onServiceConnected()");
			alarmKlaxonService = ((AlarmKlaxon.LocalBinder) service).getService();
		}
	};

	private void bindToAlarmKlaxonService() {
		Intent intent = new Intent(this, AlarmKlaxon.class);
		boolean isServiceBinded;
		try {
			// Flags 0 leaves out BIND_AUTO_CREATE, so the binding does not start the service
			// itself.
			isServiceBinded = bindService(intent, serviceConnection, 0);
		} catch (Exception e) {

			e.printStackTrace();
			isServiceBinded = false;
		}
		Log.d("Digital_ALarm_Clock", "bindToAlarmKlaxonService --*-*-*-* -*-*- *-*-* -*- isServiceBinded=" + isServiceBinded);
	}

	/**
	 * Scans the running services for one whose class name matches AlarmKlaxon.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (AlarmKlaxon.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wires the ten keypad views so view i types digit i; each press lowers the alarm, and an
	 * exact match with the solution unlocks the buttons.
	 */
	private void setOnClickListenerToAllTextViews(TextView[] arrayTxtView, final EditText editTextMathResult, final String mathSolution, final TextView textViewNumPadBackButton) {
		for (int i = 0; i < arrayTxtView.length; i++) {
			final int value = i;
			// setOnClickListener replaces any earlier listener, so a new problem's solution takes
			// over from the old one on the same views.
			arrayTxtView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setAlarmVolumeAndPauseVibrateTemporary(0.1f);
					try {
						String inputDigit = value + "";
						String currentResult = editTextMathResult.getText().toString() + inputDigit;
						editTextMathResult.setText(currentResult);
						// Compares the full typed text, so the answer must be typed exactly, e.g.
						// "130", not "0130".
						if (currentResult.equals(mathSolution)) {
							enableButtons();
						}
					} catch (Exception e) {
						handleException(e, "Onclick");
					}
				}
			});
		}
		textViewNumPadBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Backspace removes only the last character and does nothing on an empty
					// field.
					if (editTextMathResult.length() > 0) {
						editTextMathResult.getText().delete(editTextMathResult.getText().length() - 1, editTextMathResult.getText().length());
					}
				} catch (Exception e) {
					handleException(e, "button silme");
				}
			}
		});
	}

	/**
	 * Schedules the same alarm again after the snooze time, posts a notification that can cancel
	 * it, stops the sound service and charges 2 diamonds.
	 */
	private void snooze() {
		Log.d("Digital_ALarm_Clock", "AlarmAlert snooze()");
		Log.d("Digital_ALarm_Clock", "AlarmAlert snooze isAlarmRunning= " + isAlarmRunning);
		if (isAlarmRunning == true) {
			return;
		}
		getNotificationManager().cancel(mAlarm.id);
		// The snooze length in minutes comes from preferences, default 5; 5 minutes adds 300000 ms
		// to the current time.
		int snoozeMinute = sharedPreferences.getInt("radio_button_snooze_time", 5);
		final long snoozeTime = System.currentTimeMillis() + (60000 * snoozeMinute);
		Alarms.savePostPonedAlert(this, mAlarm, snoozeTime);
		// Saves the postponed alert first, then has Alarms schedule the next alert, which can now
		// take the snooze into account.
		Alarms.setNextAlert(CONTEXT);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(snoozeTime);
		String snoozeSetText = getString(R.string.alarm_notify_snooze_label, mAlarm.getLabelOrDefault(this));
		String snoozeSetText2 = getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(this, c));

		Intent cancelSnooze = new Intent(this, AlarmReceiver.class);
		cancelSnooze.setAction("com.ixvadex.alarmclock.cancel_snooze");
		cancelSnooze.putExtra("alarm_id", mAlarm.id);
		// Request code and notification id both use the alarm id, so a later notification or
		// cancel for that alarm replaces or removes this one.
		PendingIntent pending = PendingIntent.getBroadcast(this, mAlarm.id, cancelSnooze, 0);
		sendNormalNotification(CONTEXT, mAlarm, pending, snoozeSetText, snoozeSetText2, R.drawable.stat_notify_alarm);

		String displayTime = getString(R.string.alarm_alert_snooze_set, snoozeMinute);

		Log.d("Digital_ALarm_Clock", "AlarmAlert snooze() displayTime=" + displayTime);

		Toast.makeText(this, displayTime, Toast.LENGTH_LONG).show();

		Log.d("Digital_ALarm_Clock", "AlarmAlert snooze stopService=");
		stopService(new Intent(this, AlarmKlaxon.class));
		Constants.decreaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, 2);
		finish();
	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * The same pending intent is used for tapping and for swiping away, so either action
	 * broadcasts the cancel-snooze action for this alarm to AlarmReceiver.
	 */
	public void sendNormalNotification(Context context, Alarm alarm, PendingIntent pendingIntent, String title, String text, int iconResId) {
		NotificationCompat.Builder nc = new NotificationCompat.Builder(context);

		nc.setContentText(text);
		nc.setContentTitle(title);
		nc.setSmallIcon(iconResId);
		nc.setAutoCancel(true);
		nc.setContentIntent(pendingIntent);
		nc.setWhen(System.currentTimeMillis());
		nc.setDeleteIntent(pendingIntent);

		// DEFAULT_ALL turns on the default sound, vibration and lights for this notice.
		nc.setDefaults(Notification.DEFAULT_ALL);

		Notification n = nc.getNotification();

		NotificationManager notificationManager = getNotificationManager(context);
		// The alarm id doubles as the notification id, which is what cancel(mAlarm.id) in snooze
		// and dismiss targets.
		notificationManager.notify(alarm.id, n);
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * With killed false and isAlarmRunning cleared, removes this alarm's notification, stops the
	 * sound service and clears any postponed alert; with killed true it does nothing.
	 */
	private void dismiss(boolean killed) {
		if (killed == false) {
			Log.d("Digital_ALarm_Clock", "AlarmAlert dismiss isAlarmRunning= " + isAlarmRunning);
			if (isAlarmRunning == true) {
				return;
			}
			getNotificationManager().cancel(mAlarm.id);
			Log.d("Digital_ALarm_Clock", "AlarmAlert dismiss stopService=");
			stopService(new Intent(this, AlarmKlaxon.class));
			Alarms.disablePostPoneAlert(CONTEXT, mAlarm.id);
		}

	}

	/**
	 * Puts back the ringer mode and alarm volume read in onCreate.
	 */
	public void setOldVolumeSettings() {
		Log.d("Digital_ALarm_Clock", "AlarmAlert setOldVolumeSettings= " + currentAlarmSoundVolume);
		audioManager.setRingerMode(currentRingerMode);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, currentAlarmSoundVolume, 0);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("Digital_ALarm_Clock", "AlarmAlert.OnNewIntent()");

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			setOldVolumeSettings();
		} catch (Exception e) {
			handleException(e, "SetOldVolumeSettings");
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Stops shake detection when the screen is paused; onResume starts it again for the
			// shake method.
			if (AccelerometerManager.isListening()) {

				AccelerometerManager.stopListening();

			}
		} catch (Exception e) {
			handleException(e, "onPause");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Shake input is used only when the device has an accelerometer and the alarm's method
			// is "1".
			if (AccelerometerManager.isSupported()) {
				Log.d("Digital_ALarm_Clock", "accelerometer dinlemeye geldik.....");
				progressBarShake = (ProgressBar) findViewById(R.id.progressBarShake);
				Log.d("Digital_ALarm_Clock", "accelerometer dinlemeye geldik..... this=" + this);
				if (mAlarm.alarm_method.equals("1")) {
					AccelerometerManager.startListening(this);
				}
			}
		} catch (Exception e) {
			handleException(e, "Onresume");
		}
		if (isMyServiceRunning()) {
			Log.d("Digital_ALarm_Clock", "alarmAlert isMyServiceRunning()=" + isMyServiceRunning());
		}
	}

	@Override
	protected void onStart() {
		Log.d("Digital_ALarm_Clock", "AlarmAlert onStart()");
		super.onStart();
	}


	@Override

	public void onDestroy() {
		super.onDestroy();
		Log.d("Digital_ALarm_Clock", "AlarmAlert onDestroy isAlarmRunning=" + isAlarmRunning);
		// Clears the alive flag set in onCreate, on every path that destroys the activity.
		Alarms.setAlarmAlertAlive(sharedPreferences, false);
		Log.d("Digital_ALarm_Clock", "AlarmAlert.onDestroy()");
		try {
			// Unregistering throws if onCreate failed before registering, so the failure is
			// ignored.
			unregisterReceiver(mReceiver);


		} catch (Exception e) {
		}

		try {
			if (mAlarm.alarm_method.equals("1")) {
				clearShakeDeviceAnimationFromView();
			}
			unbindService(serviceConnection);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void closeProgressBarAndShakeVisibility() {
		ImageView imageViewShakeDevice = (ImageView) findViewById(R.id.imageViewShakeDevice);
		LinearLayout linearLayoutProgressBarContainer = (LinearLayout) findViewById(R.id.linearLayoutProgressBarContainer);
		linearLayoutProgressBarContainer.setVisibility(View.GONE);
		imageViewShakeDevice.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes volume, camera and focus keys, down and up, so they never reach the system
		// while the alarm shows.
		boolean up = event.getAction() == KeyEvent.ACTION_UP;
		int keyCode = event.getKeyCode();
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:

			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_FOCUS:
				if (up) {
					switch (mVolumeBehavior) {
						default:
							break;
					}
				}
				return true;
			default:
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Key-down volume events are consumed here as well; all other keys get default
				// handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return true;
				}
				break;
			default:
				break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns whichever context was stored last, by onCreate or by the receiver; null before
	 * either has run.
	 */
	public static Context getContext() {

		return CONTEXT;
	}

	@Override
	public void onShake(float intensity, int force) {
		try {
			// Returns until onResume has found the progress bar.
			if (progressBarShake == null) {
				return;
			}
			if (!mAlarm.alarm_method.equals("1")) {
				// Outside the shake method the force becomes 10000, so it unlocks only if
				// mShakeIntensity is exactly 10000.
				force = 10000;
			} else {

				// Once progress reaches a quarter of the maximum the alarm is softened, e.g. a
				// maximum of 20 gives a threshold of 5.
				float quarterMax = (float) (progressBarShake.getMax() * 0.25);
				if (progressBarShake.getProgress() >= quarterMax) {
					setAlarmVolumeAndPauseVibrateTemporary(0.1f);
				}
				progressBarShake.setProgress(force);

				progressBarShake.setMax(mAlarm.getShake() * 5);

			}
			if (force == mShakeIntensity) {
				closeProgressBarAndShakeVisibility();
				enableButtons();
			}
		} catch (Exception e) {
			handleException(e, "onShake");
		}
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {

	}

	/**
	 * Unlocks the screen after a solved problem or a matching shake: dismiss always, snooze only
	 * with at least 2 diamonds.
	 */
	public void enableButtons() {
		Log.d("Digital_ALarm_Clock", "AlarmAlert->onShake-> alarm dismiss");
		// For easy and average problems the task message hides and the pass button turns off, so
		// no diamonds are spent after solving.
		if (mAlarm.alarm_method.equals("2") || mAlarm.alarm_method.equals("3")) {
			findViewById(R.id.textViewMathematicSnoozeAndDismissMessage).setVisibility(View.GONE);
			findViewById(R.id.buttonPassThisQuestion).setEnabled(false);
		}
		findViewById(R.id.dismiss).setEnabled(true);
		int currentTotalDiamond = Constants.getTotalDiamondQuantity(sharedPreferences);
		if (currentTotalDiamond >= 2) {
			findViewById(R.id.snooze).setEnabled(true);
		}
		// While isAlarmRunning is still true, as before any button press, this dismiss call
		// returns without effect.
		dismiss(false);

	}

	/**
	 * Adds two numbers from 9 to 99, so the answer runs from 18 to 198.
	 */
	private void askEasyQuestion() {
		Random rand = new Random();
		int min = 9, max = 99;
		int num1 = rand.nextInt((max - min) + 1) + min;
		int num2 = rand.nextInt((max - min) + 1) + min;
		int mathSolution = num1 + num2;
		String mathSolutionString = mathSolution + "";
		TextView math = (TextView) findViewById(R.id.textViewMathProblem);
		EditText editTextMathResult = (EditText) findViewById(R.id.EditTextMathResult);
		TextView textViewNumPad0 = (TextView) findViewById(R.id.textViewNumPad0);
		TextView textViewNumPad1 = (TextView) findViewById(R.id.textViewNumPad1);
		TextView textViewNumPad2 = (TextView) findViewById(R.id.textViewNumPad2);
		TextView textViewNumPad3 = (TextView) findViewById(R.id.textViewNumPad3);
		TextView textViewNumPad4 = (TextView) findViewById(R.id.textViewNumPad4);
		TextView textViewNumPad5 = (TextView) findViewById(R.id.textViewNumPad5);
		TextView textViewNumPad6 = (TextView) findViewById(R.id.textViewNumPad6);
		TextView textViewNumPad7 = (TextView) findViewById(R.id.textViewNumPad7);
		TextView textViewNumPad8 = (TextView) findViewById(R.id.textViewNumPad8);
		TextView textViewNumPad9 = (TextView) findViewById(R.id.textViewNumPad9);
		TextView textViewNumPadBackButton = (TextView) findViewById(R.id.textViewNumPadBackButton);
		TextView[] arrayTxtView = { textViewNumPad0, textViewNumPad1, textViewNumPad2, textViewNumPad3,
				textViewNumPad4, textViewNumPad5, textViewNumPad6, textViewNumPad7, textViewNumPad8,
				textViewNumPad9 };
		math.setText(num1 + "+" + num2);
		// TYPE_NULL keeps the soft keyboard from editing the field, so digits arrive only through
		// the keypad views.
		editTextMathResult.setInputType(InputType.TYPE_NULL);
		editTextMathResult.setText("");

		setOnClickListenerToAllTextViews(arrayTxtView, editTextMathResult, mathSolutionString,
				textViewNumPadBackButton);
	}

	/**
	 * Picks one of seven forms at random: 0 gives scenario 7, 1 to 5 give scenarios 2 to 6, and 6
	 * gives scenario 1.
	 */
	private void askAverageQuestion() {
		int min = 0, max = 6;
		Random rand = new Random();
		int scenarioNumber = rand.nextInt((max - min) + 1) + min;
		String[] problem = new String[2];
		if (scenarioNumber == 0) {
			problem = mathProblemScenario7();
		} else if(scenarioNumber == 1){
			problem = mathProblemScenario2();
		}
		else if(scenarioNumber == 2){
			problem = mathProblemScenario3();
		}
		else if(scenarioNumber == 3){
			problem = mathProblemScenario4();
		}
		else if(scenarioNumber == 4){
			problem = mathProblemScenario5();
		}
		else if(scenarioNumber == 5){
			problem = mathProblemScenario6();
		}
		else{
			problem = mathProblemScenario1();
		}
		// Each scenario returns the answer at index 0 and the printed problem at index 1.
		String mathSolutionString = problem[0];
		TextView math = (TextView) findViewById(R.id.textViewMathProblem);
		EditText editTextMathResult = (EditText) findViewById(R.id.EditTextMathResult);
		TextView textViewNumPad0 = (TextView) findViewById(R.id.textViewNumPad0);
		TextView textViewNumPad1 = (TextView) findViewById(R.id.textViewNumPad1);
		TextView textViewNumPad2 = (TextView) findViewById(R.id.textViewNumPad2);
		TextView textViewNumPad3 = (TextView) findViewById(R.id.textViewNumPad3);
		TextView textViewNumPad4 = (TextView) findViewById(R.id.textViewNumPad4);
		TextView textViewNumPad5 = (TextView) findViewById(R.id.textViewNumPad5);
		TextView textViewNumPad6 = (TextView) findViewById(R.id.textViewNumPad6);
		TextView textViewNumPad7 = (TextView) findViewById(R.id.textViewNumPad7);
		TextView textViewNumPad8 = (TextView) findViewById(R.id.textViewNumPad8);
		TextView textViewNumPad9 = (TextView) findViewById(R.id.textViewNumPad9);
		TextView textViewNumPadBackButton = (TextView) findViewById(R.id.textViewNumPadBackButton);
		TextView[] arrayTxtView = { textViewNumPad0, textViewNumPad1, textViewNumPad2, textViewNumPad3,
				textViewNumPad4, textViewNumPad5, textViewNumPad6, textViewNumPad7, textViewNumPad8,
				textViewNumPad9 };
		math.setText(problem[1]);
		editTextMathResult.setInputType(InputType.TYPE_NULL);
		editTextMathResult.setText("");

		setOnClickListenerToAllTextViews(arrayTxtView, editTextMathResult, mathSolutionString,
				textViewNumPadBackButton);
	}

	/**
	 * Sum of three numbers from 9 to 99, so the answer runs from 27 to 297.
	 */
	private String [] mathProblemScenario1() {
		int rand1, rand2, rand3;
		int min = 9, max = 99;
		Random rand = new Random();
		rand1 = rand.nextInt((max - min) + 1) + min;
		rand2 = rand.nextInt((max - min) + 1) + min;
		rand3 = rand.nextInt((max - min) + 1) + min;
		String result = "";
		String operatorString = rand1 + "+" + rand2 + "+" + rand3 + "=";
		result = (rand1 + rand2 + rand3) + "";
		return new String[]{result, operatorString};
	}
	
	private String [] mathProblemScenario2() {
		int rand1, rand2, rand3;
		int min = 9, max = 99;
		Random rand = new Random();
		rand1 = rand.nextInt((max - min) + 1) + min;
		rand2 = rand.nextInt((max - min) + 1) + min;
		rand3 = rand.nextInt((max - min) + 1) + min;
		String result = "";
		// A small first number paired with a large third one is evened out, e.g. 30 and 80 become
		// 55 and 55, keeping the sum the same.
		if(rand1<50 && rand3>50){
			rand1=rand1+25;
			rand3= rand3-25;
		}
		if(rand1 + rand2 < rand3){
			int diff = rand3 - rand1 - rand2;
			// The keypad has no minus key, so rand3 drops to rand1 + rand2 - 10 and the answer is
			// then 10, e.g. 60+10-99 becomes 60+10-60=10.
			rand3 = rand3-diff-10;
		}
		String operatorString = rand1 + "+" + rand2 + "-" + rand3 + "=";
		result = (rand1 + rand2 - rand3) + "";
		return new String[]{result, operatorString};
	}
	
	/**
	 * A number from 10 to 19 times one from 4 to 9, plus one from 9 to 99, so the answer runs from
	 * 49 to 270.
	 */
	private String [] mathProblemScenario3() {
		int rand1, rand2, rand3;
		int min = 9, max = 99;
		Random rand = new Random();
		rand1 = 10 + rand.nextInt(10);
		rand2 = 4 + rand.nextInt(6);
		rand3 = rand.nextInt((max - min) + 1) + min;
		String result = "";
		String operatorString = rand1 + "X" + rand2 + "+" + rand3 + "=";
		result = (rand1 * rand2 + rand3) + "";
		return new String[]{result, operatorString};
	}

	/**
	 * a - b + c; when a is smaller than b it becomes b + 10, e.g. 20-50+30 turns into 60-50+30=40,
	 * so the first step never goes below zero.
	 */
	private String [] mathProblemScenario4() {
		int rand1, rand2, rand3;
		int min = 9, max = 99;
		Random rand = new Random();
		rand1 = rand.nextInt((max - min) + 1) + min;
		rand2 = rand.nextInt((max - min) + 1) + min;
		rand3 = rand.nextInt((max - min) + 1) + min;
		String result = "";
		if(rand1<rand2){
			int diff = rand2 - rand1;
			rand1 = rand1+diff+10;
		}
		String operatorString = rand1 + "-" + rand2 + "+" + rand3 + "=";
		result = (rand1 - rand2 + rand3) + "";
		return new String[]{result, operatorString};
	}

	/**
	 * The same range as scenario 3 with the product last, e.g. 40+12X5=100.
	 */
	private String [] mathProblemScenario5() {
		int rand1, rand2, rand3;
		int min = 9, max = 99;
		Random rand = new Random();
		rand1 = rand.nextInt((max - min) + 1) + min;
		rand2 = 10 + rand.nextInt(10);
		rand3 = 4 + rand.nextInt(6);
		String result = "";
		String operatorString = rand1 + "+" + rand2 + "X" + rand3 + "=";
		result = (rand2 * rand3 + rand1) + "";
		return new String[]{result, operatorString};
	}
	
	/**
	 * The product runs from 40 to 171; if the number taken away is larger, it drops to the product
	 * minus 10, e.g. 10X4-90 becomes 10X4-30=10.
	 */
	private String [] mathProblemScenario6() {
		int rand1, rand2, rand3;
		int min = 9, max = 99;
		Random rand = new Random();
		rand1 = 10 + rand.nextInt(10);
		rand2 = 4 + rand.nextInt(6);
		rand3 = rand.nextInt((max - min) + 1) + min;
		String result = "";
		int mult12 = rand1*rand2;
		if(mult12<rand3){
			int diff = rand3 - mult12;
			rand3 = rand3-diff-10;
		}
		String operatorString = rand1 + "X" + rand2 + "-" + rand3 + "=";
		result = (rand1 * rand2 - rand3) + "";
		return new String[]{result, operatorString};
	}
	
	/**
	 * If the first number is smaller than the product, it becomes the product plus 10, e.g.
	 * 20-5X10 becomes 60-5X10=10, so the answer is never negative.
	 */
	private String [] mathProblemScenario7() {
		int rand1, rand2, rand3;
		int min = 9, max = 99;
		Random rand = new Random();
		rand1 = rand.nextInt((max - min) + 1) + min;
		rand2 = 4 + rand.nextInt(6);
		rand3 = 10 + rand.nextInt(10);
		String result = "";
		int mult23 = rand2*rand3;
		if(rand1<mult23){
			int diff = mult23 - rand1;
			rand1 = rand1+diff+10;
		}
		String operatorString = rand1 + "-" + rand2 + "X" + rand3 + "=";
		result = (rand1 - rand2 * rand3) + "";
		return new String[]{result, operatorString};
	}

	private void askHardQuestion() {
		int min = 9, max = 99;
		Random rand = new Random();
		// 11 to 29 times 11 to 19, plus 9 to 99: the answer runs from 130 to 650.
		int num1 = 11 + rand.nextInt(19);
		int num2 = 11 + rand.nextInt(9);
		int num3 = rand.nextInt((max - min) + 1) + min;
		String mathSolutionString = (num1 * num2 + num3) + "";
		TextView math = (TextView) findViewById(R.id.textViewMathProblem);
		EditText editTextMathResult = (EditText) findViewById(R.id.EditTextMathResult);
		TextView textViewNumPad0 = (TextView) findViewById(R.id.textViewNumPad0);
		TextView textViewNumPad1 = (TextView) findViewById(R.id.textViewNumPad1);
		TextView textViewNumPad2 = (TextView) findViewById(R.id.textViewNumPad2);
		TextView textViewNumPad3 = (TextView) findViewById(R.id.textViewNumPad3);
		TextView textViewNumPad4 = (TextView) findViewById(R.id.textViewNumPad4);
		TextView textViewNumPad5 = (TextView) findViewById(R.id.textViewNumPad5);
		TextView textViewNumPad6 = (TextView) findViewById(R.id.textViewNumPad6);
		TextView textViewNumPad7 = (TextView) findViewById(R.id.textViewNumPad7);
		TextView textViewNumPad8 = (TextView) findViewById(R.id.textViewNumPad8);
		TextView textViewNumPad9 = (TextView) findViewById(R.id.textViewNumPad9);
		TextView textViewNumPadBackButton = (TextView) findViewById(R.id.textViewNumPadBackButton);
		TextView[] arrayTxtView = { textViewNumPad0, textViewNumPad1, textViewNumPad2, textViewNumPad3,
				textViewNumPad4, textViewNumPad5, textViewNumPad6, textViewNumPad7, textViewNumPad8,
				textViewNumPad9 };
		math.setText(num1 + "X" + num2 + "+" + num3 + "=");
		editTextMathResult.setInputType(InputType.TYPE_NULL);
		editTextMathResult.setText("");

		setOnClickListenerToAllTextViews(arrayTxtView, editTextMathResult, mathSolutionString,
				textViewNumPadBackButton);
	}

	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
	}

	/**
	 * Timer task that starts the AlarmKlaxon service once and then cancels the shared timer so it
	 * cannot run again.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			try {
				Log.d("Digital_ALarm_Clock", "RemindTask run()");
				startService(new Intent(AlarmAlert.this, AlarmKlaxon.class));
				timer.cancel();
			} catch (Exception e) {
				handleException(e, "RemindTask");
			}
		}
	}

}
