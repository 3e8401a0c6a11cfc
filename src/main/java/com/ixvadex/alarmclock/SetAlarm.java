/*
 * Edits one stored alarm, looked up by the "alarm_id" intent extra, and writes it back when the
 * user leaves. onCreate loads the record, copies its fields into members and wires the views. If
 * no record is found it finishes at once, before any view is wired. Most listeners then change
 * those members or the loaded Alarm object in place. Back, the up arrow and Save all run
 * onBackPressedFunction, which calls saveAlarm to pass every value to Alarms.setAlarm and, for an
 * enabled alarm, shows a toast saying how long until it rings. Delete removes the record without
 * saving, and sounds picked from either picker come back through onActivityResult.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.ixvadex.alarmclock.widget.WidgetLayoutOrganizer;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;

import java.util.Calendar;
import java.util.List;

/**
 * The AdapterView and View click interfaces are implemented with empty bodies; the real handlers
 * are anonymous listeners built in onCreate and the dialog methods.
 */
public class SetAlarm extends Activity implements TimePickerDialog.OnTimeSetListener,
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * Dialog id passed to showDialog from the label row and matched in onCreateDialog.
	 */
	private static final int DIALOG_SETLABEL = 0;

	/**
	 * Shared repeat-day set: the seven day toggles write into it, and updateTime, saveAlarm and
	 * the toast text all read it.
	 */
	public Alarm.DaysOfWeek daysOfWeek;

	// Private Vars used by this activity
	private int mId;
	/**
	 * Starts from the record; onTimeSet and the Save menu item force it to true, and saveAlarm
	 * only toasts when it is true.
	 */
	private boolean mEnabled;
	/**
	 * Hour of day, 0 to 23, as stored and as given by the time picker; updateTime converts it only
	 * for display.
	 */
	private int mHour;
	private int mMinutes;
	/**
	 * The initial 50 is replaced in onCreate by the record's value; later only the shake dialog
	 * changes it.
	 */
	private int mShakeIntensity = 50;
	/**
	 * Copied from the record in onCreate and handed back unchanged to Alarms.setAlarm.
	 */
	private String mYedekString, mYedekString2;

	private int mSnoozeDuration;
	/**
	 * The record being edited; many listeners write straight into its fields, and saveAlarm reads
	 * them from here.
	 */
	private Alarm alarm;
	private MenuItem mTestAlarmItem;
	private MenuItem mDeleteAlarmItem;
	private MenuItem saveAlarmItem;
	Helper helper = new Helper();

	SeekBar seekBarAlarmVolume;
	/**
	 * View id given to the label dialog's EditText.
	 */
	private static final int TEXT_ID = 0;
	TypefaceFactory typefaceFactory;
	/**
	 * Stays false unless the device-volume check box listener sets it, and it is saved as the
	 * alarm's use_device_volume flag.
	 */
	private boolean useDeviceVolume;
	TextView textViewForAlarmTimeSummary;
	TextView textViewForLabel;
	private String side_button_behavior;

	/**
	 * Built once through onCreateDialog; as a managed dialog it is reused by later showDialog
	 * calls, so the EditText keeps its previous text. OK copies the typed text into the label
	 * view, which saveAlarm and onSaveInstanceState read.
	 */
	private Dialog createSetLabelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Label");
		builder.setMessage("Set Your Label Here:");
		final EditText input = new EditText(this);
		input.setId(TEXT_ID);
		builder.setView(input);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				textViewForLabel.setText(value);
			}
		});

		// Cancel does not just dismiss: it clears the label to an empty string.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				textViewForLabel.setText("");
			}
		});

		return builder.create();
	}

	/**
	 * Any id other than DIALOG_SETLABEL yields null, so no dialog is shown for it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_SETLABEL:
				return createSetLabelDialog();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window pixel format is set before super.onCreate and setContentView, so the window
		// is built with 32-bit RGBA.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setalarmactivity);
		typefaceFactory = TypefaceFactory.getInstance();
		SettingsFragment.manageAds(this, (AdView) findViewById(R.id.adsBanner), null);
		LinearLayout linearLayoutAlarmClockMainBiggestContainer = (LinearLayout) findViewById(R.id.linearLayoutBiggestContainer);
		AlarmList.fixBackgroundRepeat(linearLayoutAlarmClockMainBiggestContainer);

		textViewForLabel = (TextView) findViewById(R.id.textViewForLabel);
		LinearLayout linearLayoutLabelContainer = (LinearLayout) findViewById(R.id.linearLayoutLabelContainer);
		linearLayoutLabelContainer.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				//show dialog to set label
				showDialog(DIALOG_SETLABEL);

			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);//Go back to AlarmClockMain

		Button buttonRingTonePickerDefault = (Button) findViewById(R.id.buttonRingTonePickerDefault);
		buttonRingTonePickerDefault.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The catch prints the stack trace and leaves the screen open if starting the
				// picker throws.
				try {
					launchRingtonePicker();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button buttonRingTonePickerFromDevice = (Button) findViewById(R.id.buttonRingTonePickerFromDevice);
		buttonRingTonePickerFromDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchAudioFilePicker();
			}
		});

		final Intent intent = getIntent();

		// Grab the alarm out of the intent
		mId = intent.getIntExtra("alarm_id", -1);
		Log.d("Digital_ALarm_Clock", "In SetAlarm, alarm id = " + mId);
		// If the extra is missing, mId stays -1; a null result from getAlarm ends the activity
		// below.
		alarm = Alarms.getAlarm(getContentResolver(), mId);
		// The time-out notification can still name an alarm that was deleted since.
		if (alarm == null) {
			finish();
			return;
		}
		Log.d("Digital_ALarm_Clock", "alarm.volume_level<0 " + alarm.volume_level);
		// A negative stored level is replaced by the alarm stream's maximum. For example, -1
		// becomes the device maximum, so the seek bar and saveAlarm get a usable value.
		if (alarm.volume_level < 0) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			alarm.volume_level = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		}

		mEnabled = alarm.enabled;
		textViewForLabel.setText(alarm.label);
		// Set the hour/miniute and repeat days
		mHour = alarm.hour;
		mMinutes = alarm.minutes;
		mShakeIntensity = alarm.getShake();
		// Not edited here, but saveAlarm writes them back.
		mSnoozeDuration = alarm.snooze_duration;
		side_button_behavior = alarm.side_button_behavior;
		mYedekString = alarm.yedek1;
		mYedekString2 = alarm.yedek2;
		daysOfWeek = alarm.daysOfWeek;

		// Update the ringtone name
		((TextView) findViewById(R.id.textViewRingtoneName)).setText(getRingToneLabel(alarm.uriRingTone.toString()));

		// Runs after daysOfWeek is assigned, because the summary text includes the repeat days.
		updateTime();

		RadioGroup radioGroupAlarmObstacle = (RadioGroup) findViewById(R.id.radioGroupDismissMethod);
		// Mapping from the stored method string: "0" to None, "1" to Shake, and "2", "3" or "4" to
		// Math, keeping this default. Any other string falls to None.
		int alarm_choice = R.id.radioMath;
		if (alarm.alarm_method.equals("0"))
			alarm_choice = R.id.radioNone;
		else if (alarm.alarm_method.equals("1"))
			alarm_choice = R.id.radioShake;
		else if (alarm.alarm_method.equals("2")
				|| alarm.alarm_method.equals("3")
				|| alarm.alarm_method.equals("4")) {
			// The three math codes share one radio button, so the level is shown in its label. For
			// example, "3" gives the math text followed by the above-average level in brackets.
			String mathematicLevel = getString(R.string.mathematic_method_four_process);
			if (alarm.alarm_method.equals("2"))
				mathematicLevel = getString(R.string.mathematic_method_four_process);
			else if (alarm.alarm_method.equals("3"))
				mathematicLevel = getString(R.string.mathematic_method_above_average);
			else if (alarm.alarm_method.equals("4"))
				mathematicLevel = getString(R.string.mathematic_method_engineer);
			((RadioButton) findViewById(R.id.radioMath)).setText(getString(R.string.dismiss_method_math) + " ("
					+ mathematicLevel + ")");
		} else
			alarm_choice = R.id.radioNone;
		// The saved method is checked before the listener is attached. Otherwise restoring
		// it would fire the listener, overwrite "3" or "4" with "2" and open a dialog.
		radioGroupAlarmObstacle.check(alarm_choice);
		radioGroupAlarmObstacle.invalidate();
		setoncheckedChangeListenerToRadioGroupAlarmMethods(radioGroupAlarmObstacle);

		LinearLayout linearLayoutWeekRoot = new LinearLayout(this);
		linearLayoutWeekRoot.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p.weight = 100;

		int dayButtonIds[] =
		{ R.id.toggleButton1, R.id.toggleButton2, R.id.toggleButton3, R.id.toggleButton4, R.id.toggleButton5,
				R.id.toggleButton6, R.id.toggleButton7 };
		// Button i shows day i + 1 from getDayStringShort and starts from dayState[i].
		ToggleButton dayButtons[] = new ToggleButton[7];

		dayButtons[0] = (ToggleButton) findViewById(dayButtonIds[0]);
		dayButtons[1] = (ToggleButton) findViewById(dayButtonIds[1]);
		dayButtons[2] = (ToggleButton) findViewById(dayButtonIds[2]);
		dayButtons[3] = (ToggleButton) findViewById(dayButtonIds[3]);
		dayButtons[4] = (ToggleButton) findViewById(dayButtonIds[4]);
		dayButtons[5] = (ToggleButton) findViewById(dayButtonIds[5]);
		dayButtons[6] = (ToggleButton) findViewById(dayButtonIds[6]);

		boolean dayState[] = daysOfWeek.getBooleanArray();
		// The text for on, off and plain is identical, so a toggle keeps its day name in both
		// states and only its checked look changes.
		for (int i = 0; i < 7; i++) {
			dayButtons[i].setChecked(dayState[i]);
			dayButtons[i].setText(WidgetLayoutOrganizer.getDayStringShort(i + 1));
			dayButtons[i].setTextOn(WidgetLayoutOrganizer.getDayStringShort(i + 1));
			dayButtons[i].setTextOff(WidgetLayoutOrganizer.getDayStringShort(i + 1));
		}

		dayButtons[0].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Calendar.SUNDAY - 1 is 0 and Calendar.SATURDAY - 1 is 6, so button i writes slot
				// i. That is the same slot getBooleanArray gave it above. Reordering dayButtonIds
				// moves both together.
				daysOfWeek.set(Calendar.SUNDAY - 1, isChecked);
			}
		});

		dayButtons[1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				daysOfWeek.set(Calendar.MONDAY - 1, isChecked);
			}
		});

		dayButtons[2].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				daysOfWeek.set(Calendar.TUESDAY - 1, isChecked);
			}
		});

		dayButtons[3].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				daysOfWeek.set(Calendar.WEDNESDAY - 1, isChecked);
			}
		});

		dayButtons[4].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				daysOfWeek.set(Calendar.THURSDAY - 1, isChecked);
			}
		});

		dayButtons[5].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				daysOfWeek.set(Calendar.FRIDAY - 1, isChecked);
			}
		});

		dayButtons[6].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				daysOfWeek.set(Calendar.SATURDAY - 1, isChecked);
			}
		});

		// Read once here, so the time picker keeps the 12/24-hour mode that was in effect when the
		// screen was created.
		final boolean is24HourFormat = DateFormat.is24HourFormat(this);
		((LinearLayout) findViewById(R.id.linearLayoutSetAlarmTimeContainer)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(SetAlarm.this, SetAlarm.this, mHour, mMinutes, is24HourFormat).show();
			}
		});
		seekBarAlarmVolume = (SeekBar) findViewById(R.id.seekBarAlarmVolume);
		// This runs before onResume sets the real maximum; onResume applies the level again
		// against the alarm stream's range.
		seekBarAlarmVolume.setProgress(alarm.volume_level);
		seekBarAlarmVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.d("Digital_ALarm_Clock", "onStopTrackingTouch");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.d("Digital_ALarm_Clock", "onStartTrackingTouch");
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so changes made by setProgress in onResume also reach
				// alarm.volume_level.
				alarm.volume_level = seekBar.getProgress();
				Log.d("Digital_ALarm_Clock", "onProgressChanged");

			}
		});

		final CheckBox checkBoxUseDeviceVolume = (CheckBox) findViewById(R.id.checkBoxUseDeviceVolume);
		// The check box is visible only on the devices the two CommonLibrary checks recognise;
		// elsewhere it stays hidden and unchecked.
		if (!(CommonLibrary.isNookColor() || CommonLibrary.isNookTablet())) {
			checkBoxUseDeviceVolume.setVisibility(View.GONE);
		} else {
			checkBoxUseDeviceVolume.setVisibility(View.VISIBLE);
		}
		// Sets the bar's first visibility from the check box's layout state; the listener below
		// handles later changes.
		if (checkBoxUseDeviceVolume.isChecked()) {
			seekBarAlarmVolume.setVisibility(View.GONE);
		} else {
			seekBarAlarmVolume.setVisibility(View.VISIBLE);
		}
		checkBoxUseDeviceVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					useDeviceVolume = true;
					seekBarAlarmVolume.setVisibility(View.GONE);
				} else {
					useDeviceVolume = false;
					seekBarAlarmVolume.setVisibility(View.VISIBLE);
				}
			}
		});
		// setChecked runs after the listener is attached. A stored true therefore fires the
		// listener, which sets useDeviceVolume and hides the bar; otherwise useDeviceVolume keeps
		// its default false.
		if (CommonLibrary.isNookColor() || CommonLibrary.isNookTablet()) {
			checkBoxUseDeviceVolume.setChecked(alarm.use_device_volume);
		}

		CheckBox vibrateCheckBox = (CheckBox) findViewById(R.id.checkBoxVibrate);
		vibrateCheckBox.setVisibility(View.VISIBLE);
		vibrateCheckBox.setChecked(alarm.vibrate);
		// The listener is attached after setChecked, so loading the stored value does not fire it;
		// later changes go straight into the Alarm object that saveAlarm reads.
		vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				alarm.vibrate = checked;
			}
		});

		CheckBox gentleAlarmCheckBox = (CheckBox) findViewById(R.id.checkBoxGentleAlarm);
		gentleAlarmCheckBox.setChecked(alarm.gentleWakeUp);
		gentleAlarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				alarm.gentleWakeUp = checked;
			}
		});

	}

	/**
	 * Each choice writes its code into alarm.alarm_method right away. Shake and Math then open a
	 * follow-up dialog, which sets the intensity or refines "2" to "3" or "4".
	 */
	private void setoncheckedChangeListenerToRadioGroupAlarmMethods(RadioGroup radioGroupAlarmObstacle) {
		radioGroupAlarmObstacle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioNone) {
					Log.d("Digital_ALarm_Clock", "alarm method is none");
					alarm.alarm_method = "0";
				}
				// if user select shake ask how much shake
				else if (checkedId == R.id.radioShake) {
					Log.d("Digital_ALarm_Clock", "alarm method is shake");
					alarm.alarm_method = "1";
					showSeekBarDialog(alarm);
				}
				// if user select math ask for the level of difficulty
				else if (checkedId == R.id.radioMath) {
					Log.d("Digital_ALarm_Clock", "alarm method is mathematic");
					alarm.alarm_method = "2";
					showWhichMathematicMethod();
				}
			}
		});
	}

	/**
	 * Starts the given package's launch intent in a new task, then records isMazeTiltActivated as
	 * true in the supplied preferences. commit writes it synchronously.
	 */
	private void setonClickListenerToRunOnceMazeTiltButton(Button buttonRunOnceMazeTilt, final String mazeTiltPackageName,
			final SharedPreferences sharedPreferences) {
		buttonRunOnceMazeTilt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(mazeTiltPackageName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isMazeTiltActivated", true);
				editor.commit();
			}
		});
	}

	/**
	 * Opens the store's details page for packageName through an ACTION_VIEW intent on a market:
	 * URI.
	 */
	private void setonClickListenerToInstallButton(Button buttonInstall, final String packageName) {
		buttonInstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
				startActivity(intent);
			}
		});
	}

	/**
	 * Scans every installed application and returns true on the first exact package-name match,
	 * and false if none match or the list is empty.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		List<ApplicationInfo> appList = manager.getInstalledApplications(0);

		for (ApplicationInfo app : appList) {
			if (app.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only hour, minutes, label, ringtone and the enabled flag go into the bundle; the other
	 * fields come from the record that onCreate loads again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save the current hour and minutes.
		outState.putInt("save_instance_mHour", mHour);
		outState.putInt("save_instance_mMinutes", mMinutes);
		outState.putString("save_instance_label", textViewForLabel.getText().toString());
		outState.putString("save_instance_ringtone", alarm.uriRingTone.toString());
		outState.putBoolean("save_instance_enabled", mEnabled);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate, so these saved values replace the ones just loaded from the record; the
	 * time and ringtone views are then refreshed to match.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle map) {
		mHour = map.getInt("save_instance_mHour");
		mMinutes = map.getInt("save_instance_mMinutes");
		textViewForLabel.setText(map.getString("save_instance_label"));
		alarm.uriRingTone = Uri.parse(map.getString("save_instance_ringtone"));
		mEnabled = map.getBoolean("save_instance_enabled");
		updateTime();
		updateRingToneMessage();
		super.onRestoreInstanceState(map);
	}

	/**
	 * Shows the title of the alarm's current sound, or the silent summary if it cannot be
	 * resolved.
	 */
	private void updateRingToneMessage() {
		((TextView) findViewById(R.id.textViewRingtoneName)).setText(getRingToneLabel(alarm.uriRingTone.toString()));
	}

	/**
	 * The bar's maximum is set to the alarm stream's maximum here, and the stored level is applied
	 * again so it is measured against that range.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences preferences = this.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		Helper.showCrouton(this, preferences, editor);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		// setMax comes before setProgress, so a level above the old maximum is not clamped to it.
		seekBarAlarmVolume.setMax(maxVolume);
		seekBarAlarmVolume.setProgress(alarm.volume_level);

	}

	@Override
	public void onBackPressed() {
		Log.d("Digital_ALarm_Clock", "SetAlarm onBackPressed");
		onBackPressedFunction();
	}

	/**
	 * Only the first event of a held back key is handled, so a long press saves and finishes once.
	 * Returning true consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressedFunction();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Do this when user press back/pop up back arrow
	public void onBackPressedFunction() {
		// Saves and then closes; back, the up arrow and the Save menu item all come through here.
		Log.d("Digital_ALarm_Clock", "onBackPressedFunction");
		saveAlarm();
		finish();
	}

	/**
	 * The new time is shown at once, and the alarm is switched on so saveAlarm stores it enabled
	 * and shows the toast.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		Log.d("Digital_ALarm_Clock", "SetAlarm onTimeSet hourOfDay= " + hour);
		mHour = hour;
		mMinutes = minute;
		updateTime();
		// If the time has been changed, enable the alarm.
		mEnabled = true;
	}

	/**
	 * Converts to 12-hour display when the device uses it: 13 to 23 lose 12 (15 becomes 3), 0
	 * becomes 12, and 1 to 12 stay as they are. The font and view are looked up again on each
	 * call.
	 */
	private void updateTime() {
		Log.d("Digital_ALarm_Clock", "updateTime " + mId);
		// Convert the hour for 12 hour display
		int hour = mHour;
		boolean is24 = DateFormat.is24HourFormat(this);
		if (!is24) {
			if (hour > 12 && hour <= 23) {
				hour = hour - 12;
			} else if (hour == 0) {
				hour = 12;
			}
		}
		Typeface fontType = typefaceFactory.getFont(this.getApplicationContext(), "fatcube.ttf");
		textViewForAlarmTimeSummary = (TextView) findViewById(R.id.textViewForAlarmTimeSummary);
		textViewForAlarmTimeSummary.setTypeface(fontType);
		textViewForAlarmTimeSummary.setText(Alarms.formatTime(this, hour, mMinutes, daysOfWeek));
	}

	/**
	 * Shows the current mShakeIntensity in the Shake button's label, for example Shake (60).
	 */
	private void updateShakePref() {
		Log.d("Digital_ALarm_Clock", "updateShakeIntensity " + mId);
		((RadioButton) findViewById(R.id.radioShake)).setText(getString(R.string.dismiss_method_shake) + " ("
				+ mShakeIntensity + ")");

	}

	/**
	 * Collects the edited state from members, the label view and the Alarm object, and writes it
	 * as one record under mId.
	 */
	private void saveAlarm() {
		Alarms.setAlarm(this, mId, mEnabled, mHour, mMinutes, daysOfWeek, alarm.vibrate, textViewForLabel.getText()
				.toString(), alarm.uriRingTone.toString(), mShakeIntensity, alarm.alarm_method, alarm.volume_level,
				useDeviceVolume, mSnoozeDuration, side_button_behavior, mYedekString, mYedekString2, alarm.gentleWakeUp);
		// Disabled alarms are saved silently; only enabled ones get the time-until toast.
		if (mEnabled) {
			Log.d("Digital_ALarm_Clock", "saveAlarm eleman check edildi=");
			popAlarmSetToast(this, mHour, mMinutes, daysOfWeek);
		}
	}

	/**
	 * The same as the instance saveAlarm, but every value comes in as an argument, and popToast
	 * can turn the toast off.
	 */
	private static void saveAlarm(Context context, int id, boolean enabled, int hour, int minute,
			Alarm.DaysOfWeek daysOfWeek, boolean vibrate, String message, String alert, boolean popToast,
			int shakeIntensity, String alarmMethod, int volumeLevel, boolean useDeviceVolume,
			int snoozeDuration, String sideButtonBehavior, String yedek1, String yedek2, boolean gentleWakeUp) {
		Log.d("Digital_ALarm_Clock", "** saveAlarm " + id + " " + message + " " + enabled + " " + hour + " " + minute
				+ " vibe " + vibrate + " " + shakeIntensity + " " + alarmMethod + " " + volumeLevel + " "
				+ useDeviceVolume + " " + snoozeDuration + " " + sideButtonBehavior + " " + yedek1 + " "
				+ yedek2);
		Alarms.setAlarm(context, id, enabled, hour, minute, daysOfWeek, vibrate, message, alert, shakeIntensity,
				alarmMethod, volumeLevel, useDeviceVolume, snoozeDuration, sideButtonBehavior, yedek1,
				yedek2, gentleWakeUp);
		// The toast needs both an enabled alarm and popToast.
		if (enabled && popToast) {
			popAlarmSetToast(context, hour, minute, daysOfWeek);
		}
	}

	/**
	 * The toast is handed to ToastMaster before it is shown.
	 */
	static void popAlarmSetToast(Context context, int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
		Toast toast = Toast.makeText(context, formatToast(context, hour, minute, daysOfWeek), Toast.LENGTH_LONG);
		ToastMaster.setToast(toast);
		toast.show();
	}

	/**
	 * Format the toast text telling how long until the alarm goes off
	 * 
	 * @param context
	 *            application context
	 * @param hour
	 *            between 0-23
	 * @param minute
	 *            between 0-59
	 * @param daysOfWeek
	 *            daysOfWeek object
	 * @return string of the formated text
	 */
	static String formatToast(Context context, int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
		// The next trigger time comes from Alarms.calculateAlarm, and delta is measured from the
		// current time.
		long alarm = Alarms.calculateAlarm(hour, minute, daysOfWeek).getTimeInMillis();

		long delta = alarm - System.currentTimeMillis();
		// Whole hours and the minute remainder, then days split from hours. For example,
		// 93,900,000 ms gives 26 hours and 5 minutes, which becomes 1 day, 2 hours and 5 minutes.
		long hours = delta / (1000 * 60 * 60);
		long minutes = delta / (1000 * 60) % 60;
		long days = hours / 24;
		hours = hours % 24;

		String daySeq = (days == 0) ? "" : (days == 1) ? context.getString(R.string.day) : context.getString(R.string.days,
				Long.toString(days));

		String minSeq = (minutes == 0) ? "" : (minutes == 1) ? context.getString(R.string.minute) : context.getString(
				R.string.minutes, Long.toString(minutes));

		String hourSeq = (hours == 0) ? "" : (hours == 1) ? context.getString(R.string.hour) : context.getString(R.string.hours,
				Long.toString(hours));

		boolean dispDays = days > 0;
		boolean dispHour = hours > 0;
		boolean dispMinute = minutes > 0;

		// A bit mask picks the phrase pattern: days add 1, hours add 2 and minutes add 4. The
		// example above gives 7. Under one minute gives 0, and 2 hours exactly gives 2.
		int index = (dispDays ? 1 : 0) | (dispHour ? 2 : 0) | (dispMinute ? 4 : 0);

		// The index runs from 0 to 7, so alarm_set must hold eight formats. Each takes the day,
		// hour and minute phrases in that order, and empty ones are blank strings.
		String[] formats = context.getResources().getStringArray(R.array.alarm_set);
		return String.format(formats[index], daySeq, hourSeq, minSeq);
	}

	/**
	 * Both items get item id 0, so onOptionsItemSelected tells them apart by object reference.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		mDeleteAlarmItem = menu.add(0, 0, 0, R.string.delete_alarm);
		mDeleteAlarmItem.setIcon(android.R.drawable.ic_menu_delete);
		mDeleteAlarmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// Shown in the action bar when room allows.
		saveAlarmItem = menu.add(0, 0, 0, R.string.save_alarm);
		saveAlarmItem.setIcon(android.R.drawable.ic_menu_save);
		saveAlarmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	/**
	 * Delete removes the record and closes without saving. Save forces the alarm on before saving.
	 * The up arrow saves with the current enabled state.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Compared by reference, because both added items share item id 0.
		if (item == mDeleteAlarmItem) {
			Alarms.deleteAlarm(this, mId);
			finish();
			return true;
		} else if (item == saveAlarmItem) {
			mEnabled = true;
			onBackPressedFunction();
			return true;
		}
		if (item.getItemId() == android.R.id.home) {
			onBackPressedFunction();
			return true;
		}

		return false;
	}

	/**
	 * Saves the alarm enabled, with vibration on, for one minute after the current time, and shows
	 * the toast. The other settings are taken from the screen's current state.
	 */
	void setTestAlarm() {

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		int deltaMinute = minute + 1;

		// Carries the minute rollover into the hour. For example, 23:59 becomes minute 60, which
		// turns into 0 with hour (23 + 1) % 24 = 0, so 00:00.
		if (deltaMinute >= 60) {
			// In case it's 11:59.
			deltaMinute = deltaMinute % 60;
			hour = (hour + 1) % 24;
		}

		saveAlarm(this, mId, true, hour, deltaMinute, daysOfWeek, true, textViewForLabel.getText().toString(),
				alarm.uriRingTone.toString(), true, mShakeIntensity, alarm.alarm_method, alarm.volume_level,
				useDeviceVolume, mSnoozeDuration, side_button_behavior, mYedekString, mYedekString2, alarm.gentleWakeUp);

	}

	/**
	 * Each shown and stored value is the bar's progress plus 10. Opening the dialog resets the bar
	 * to its midpoint and sets mShakeIntensity to that value at once; if the layout's maximum were
	 * 100, that would be 60.
	 */
	public void showSeekBarDialog(final Alarm alarm) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View textEntryView = inflater.inflate(R.layout.list_preference_seekbar, null);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(textEntryView);

		final SeekBar seekbar = (SeekBar) textEntryView.findViewById(R.id.seekBarForListPreference);
		final TextView textViewSeekBarSummary = (TextView) textEntryView.findViewById(R.id.textViewSeekBarSummary);

		// setProgress runs before the listener is attached, so this reset is applied by hand on
		// the next lines.
		seekbar.setProgress(seekbar.getMax() / 2);
		mShakeIntensity = seekbar.getProgress() + 10;
		textViewSeekBarSummary.setText("" + (seekbar.getProgress() + 10));
		updateShakePref();

		// OK applies the bar's value again; Cancel does nothing, so the value last reported by the
		// bar stays.
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mShakeIntensity = seekbar.getProgress() + 10;
				updateShakePref();

			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		// Dragging updates the summary text, mShakeIntensity and alarm.shake together; saveAlarm
		// stores mShakeIntensity.
		SeekBar.OnSeekBarChangeListener listenerListPreferenceSeekBar = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				builder.setMessage("" + (seekbar.getProgress() + 10));
				Log.d("Digital_ALarm_Clock", "onStopTrackingTouch");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				builder.setMessage("" + (seekbar.getProgress() + 10));
				Log.d("Digital_ALarm_Clock", "onStartTrackingTouch");
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				builder.setMessage("" + (seekbar.getProgress() + 10));
				textViewSeekBarSummary.setText("" + (seekbar.getProgress() + 10));
				mShakeIntensity = seekbar.getProgress() + 10;
				// alarm.shake is kept equal to mShakeIntensity.
				alarm.shake = seekbar.getProgress() + 10;
				updateShakePref();
				Log.d("Digital_ALarm_Clock", "onProgressChanged");
			}

		};
		final AlertDialog dialog = builder.create();
		dialog.show();
		// The listener is attached after the initial setProgress above, so setting the midpoint
		// does not trigger it.
		seekbar.setOnSeekBarChangeListener(listenerListPreferenceSeekBar);
	}

	/**
	 * The level is taken from the checked button's position in the group, not its id: the first
	 * child gives "2", the second "3" and the third "4". Reordering the layout's children changes
	 * the codes. The choice is applied when checked, so OK and Cancel only close.
	 */
	private void showWhichMathematicMethod() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View textEntryView = inflater.inflate(R.layout.list_preference_select_mathematic_method, null);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(textEntryView);
		Log.d("Digital_ALarm_Clock", "SetAlarm showWhichMathematicMethod");
		final RadioGroup radioGroupWhichMathematicMethod = (RadioGroup) textEntryView
				.findViewById(R.id.radioGroupWhichMathematicMethod);
		radioGroupWhichMathematicMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				View checked = radioGroupWhichMathematicMethod.findViewById(radioGroupWhichMathematicMethod
						.getCheckedRadioButtonId());
				// indexOfChild returns the checked view's position; any position other than 0 to 2
				// leaves alarm_method unchanged.
				int childIndex = radioGroupWhichMathematicMethod.indexOfChild(checked);
				Log.d("Digital_ALarm_Clock", "SetAlarm showWhichMathematicMethod checkedRadioButtonId= " + childIndex);

				if (childIndex == 0) // easy level
				{
					alarm.alarm_method = "2";
					Log.d("Digital_ALarm_Clock", "SetAlarm showWhichMathematicMethod math Question level easy");
				} else if (childIndex == 1) { // medium level
					alarm.alarm_method = "3";
					Log.d("Digital_ALarm_Clock", "SetAlarm showWhichMathematicMethod math Question level average");
				} else if (childIndex == 2) { // hard level
					alarm.alarm_method = "4";
					Log.d("Digital_ALarm_Clock", "SetAlarm showWhichMathematicMethod math Question level hard");
				}
			}
		});

		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Empty; required by OnItemSelectedListener, which the class declares.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Empty; required by OnItemSelectedListener.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Both pickers use REQUEST_CODE_RINGTONE_PICKER, so a result from either is handled here the
	 * same way.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Digital_ALarm_Clock", "SetaLarm requestCode=" + requestCode + " resultCode=" + resultCode);

		// A cancelled or failed pick leaves the current sound as it is.
		if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_RINGTONE_PICKER) {
			Uri alarmSound = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			Log.d("Digital_ALarm_Clock", "SetaLarm onActivityResult uri=" + alarmSound);
			alarm.uriRingTone = alarmSound;
			TextView textViewRingtoneName = (TextView) findViewById(R.id.textViewRingtoneName);
			textViewRingtoneName.setText(getRingToneLabel(alarmSound.toString()));
		}
	}

	/**
	 * Starts from the silent summary text and replaces it with the ringtone's title only if
	 * RingtoneManager can resolve a Ringtone for the URI.
	 */
	public String getRingToneLabel(String uri) {
		String title = getString(R.string.silent_alarm_summary);

		Uri ringToneUri = Uri.parse(uri);
		if (ringToneUri != null) {
			Ringtone ringTone = RingtoneManager.getRingtone(SetAlarm.this, ringToneUri);

			// Without a Ringtone the silent summary text is returned.
			if (ringTone != null) {
				title = ringTone.getTitle(SetAlarm.this);
			}
		}

		return title;
	}

	/**
	 * The current sound is preselected. The default and silent entries are hidden so the user
	 * picks a concrete sound, and the OR-ed type flags list notification, alarm and ringtone
	 * sounds together.
	 */
	protected void launchRingtonePicker() {
		Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, alarm.uriRingTone);
		// With default and silent hidden, a successful pick returns a specific sound URI.
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION
				| RingtoneManager.TYPE_ALARM
				| RingtoneManager.TYPE_RINGTONE);

		startActivityForResult(i, Constants.REQUEST_CODE_RINGTONE_PICKER);
	}

	/**
	 * Sends the same extras to an activity found by a custom action string; it must return
	 * EXTRA_RINGTONE_PICKED_URI for onActivityResult to use the result.
	 */
	protected void launchAudioFilePicker() {
		Intent i = new Intent("com.ixvadex.intent.action.AUDIO_FILE_PICKER");
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, alarm.uriRingTone);
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION
				| RingtoneManager.TYPE_ALARM
				| RingtoneManager.TYPE_RINGTONE);

		// Shares the ringtone request code, so its result goes through the same branch in
		// onActivityResult.
		startActivityForResult(i, Constants.REQUEST_CODE_RINGTONE_PICKER);
	}

	/**
	 * Empty; required by View.OnClickListener, which the class declares. Clicks are handled by
	 * anonymous listeners instead.
	 */
	@Override
	public void onClick(View view) {

	}

}
