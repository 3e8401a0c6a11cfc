/*
 * A started and bound service. onStartCommand unpacks the alarm, and play clears any earlier
 * ringing before it starts the player, the vibration and the timers, all posted on one Handler.
 * Bound clients use LocalBinder to lower the sound or pause the vibration for PAUSE_MILLIS.
 * mVolume is the level to play at, and mLowered holds it back during a pause. stop removes every
 * pending runnable, so nothing fires after onDestroy. The CPU wake lock is held from onCreate
 * until onDestroy.
 */
package com.ixvadex.alarmclock;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import com.ixvadex.mobilerisecommonlibrary.Log;

/**
 * Rings the alarm given in "intent.extra.alarm": loops its sound on the alarm stream (rising from
 * quiet when gentleWakeUp is set), vibrates when asked, and after ALARM_TIMEOUT_MINUTES stops and
 * broadcasts "com.ixvadex.alarmclock.alarm_killed".
 */
public class AlarmKlaxon extends Service {

	/** Minutes an alarm rings before it stops by itself. */
	static final int ALARM_TIMEOUT_MINUTES = 10;
	/** Steps and step length of the gentle wake-up: full volume after a minute. */
	private static final int GENTLE_STEPS = 30;
	private static final long GENTLE_STEP_MILLIS = 2000;
	/** How long a keypad press or a shake lowers the sound and stops the vibration. */
	private static final long PAUSE_MILLIS = 3000;
	private static final long[] VIBRATE_PATTERN = new long[] { 500, 500 };

	private final IBinder mBinder = new LocalBinder();
	private final Handler mHandler = new Handler();
	private MediaPlayer mMediaPlayer;
	private Vibrator mVibrator;
	private Alarm mCurrentAlarm;
	private float mVolume = 1f;
	/**
	 * While this is true, applyVolume leaves the player at the lowered level. Gentle steps then
	 * only advance mVolume, and the level they have reached is applied when the pause ends.
	 */
	private boolean mLowered = false;

	public class LocalBinder extends Binder {
		public AlarmKlaxon getService() {
			return AlarmKlaxon.this;
		}
	}

	private final Runnable mTimeout = new Runnable() {
		public void run() {
			// mCurrentAlarm is set whenever this runs, because stop removes this runnable every
			// time it clears the alarm.
			Log.d("Digital_ALarm_Clock", "AlarmKlaxon timed out id=" + mCurrentAlarm.id);
			Intent killed = new Intent("com.ixvadex.alarmclock.alarm_killed");
			killed.putExtra("alarm_id", mCurrentAlarm.id);
			killed.putExtra("alarm_killed_timeout", ALARM_TIMEOUT_MINUTES);
			sendBroadcast(killed);
			// stopSelf leads to onDestroy, which silences the alarm and releases the wake lock.
			stopSelf();
		}
	};

	private final Runnable mGentleStep = new Runnable() {
		public void run() {
			// Starting at 1/30, each step adds 1/30, and min keeps float rounding from passing 1.
			// Steps repeat until the volume reaches 1, which takes about 29 steps, or 58 s.
			mVolume = Math.min(1f, mVolume + 1f / GENTLE_STEPS);
			applyVolume();
			if (mVolume < 1f) {
				mHandler.postDelayed(this, GENTLE_STEP_MILLIS);
			}
		}
	};

	private final Runnable mRestoreVolume = new Runnable() {
		public void run() {
			mLowered = false;
			applyVolume();
		}
	};

	private final Runnable mRestartVibrate = new Runnable() {
		public void run() {
			mVibrator.vibrate(VIBRATE_PATTERN, 0);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		AlarmAlertWakeLock.acquireCpuWakeLock(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or one without an alarm ends the service without a restart. START_STICKY
		// lets the system restart a killed service, and such a restart comes with a null intent,
		// which stops it here.
		Alarm alarm = intent == null ? null : intent.getParcelableExtra("intent.extra.alarm");
		if (alarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		play(alarm);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stop();
		AlarmAlertWakeLock.releaseCpuLock();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void play(Alarm alarm) {
		// A second alarm while one rings replaces it: the old player, vibration and timers are
		// cleared first.
		stop();
		mCurrentAlarm = alarm;
		// Gentle wake-up begins at 1/30, about 0.033, of full player volume.
		mVolume = alarm.gentleWakeUp ? 1f / GENTLE_STEPS : 1f;
		mMediaPlayer = new MediaPlayer();
		try {
			startPlayer(alarm);
		} catch (Exception e) {
			// The chosen file may be gone: ring the device's alarm sound instead.
			Log.d("Digital_ALarm_Clock", "AlarmKlaxon cannot play " + alarm.uriRingTone + ": " + e);
			try {
				mMediaPlayer.reset();
				// Changes the alarm object itself, so mCurrentAlarm now names the default sound.
				alarm.uriRingTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				startPlayer(alarm);
			} catch (Exception e2) {
				// If neither sound plays, vibration and the timeout still go ahead.
				Log.d("Digital_ALarm_Clock", "AlarmKlaxon cannot play the default alarm: " + e2);
			}
		}
		if (alarm.gentleWakeUp) {
			mHandler.postDelayed(mGentleStep, GENTLE_STEP_MILLIS);
		}
		if (alarm.vibrate) {
			mVibrator.vibrate(VIBRATE_PATTERN, 0);
		}
		// 10 minutes is 600000 ms. The long literal keeps the multiplication in long arithmetic.
		mHandler.postDelayed(mTimeout, ALARM_TIMEOUT_MINUTES * 60000L);
	}

	private void startPlayer(Alarm alarm) throws Exception {
		mMediaPlayer.setDataSource(this, alarm.uriRingTone);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		mMediaPlayer.setLooping(true);
		// prepare() is synchronous, so a bad source fails here and reaches play's catch.
		mMediaPlayer.prepare();
		applyVolume();
		mMediaPlayer.start();
	}

	private void applyVolume() {
		if (mMediaPlayer != null && !mLowered) {
			mMediaPlayer.setVolume(mVolume, mVolume);
		}
	}

	private void stop() {
		mHandler.removeCallbacks(mTimeout);
		mHandler.removeCallbacks(mGentleStep);
		mHandler.removeCallbacks(mRestoreVolume);
		mHandler.removeCallbacks(mRestartVibrate);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mVibrator.cancel();
		mLowered = false;
		mCurrentAlarm = null;
	}

	/** Plays at this volume (0..1) for a few seconds, then as before. */
	public void decreaseVolumeLevelTemporarily(float level) {
		// Before play or after stop there is no player, so the call does nothing.
		if (mMediaPlayer == null) {
			return;
		}
		mLowered = true;
		mMediaPlayer.setVolume(level, level);
		// Each call restarts the 3 s wait, so repeated shakes keep the sound lowered until 3 s
		// after the last one.
		mHandler.removeCallbacks(mRestoreVolume);
		mHandler.postDelayed(mRestoreVolume, PAUSE_MILLIS);
	}

	/** Stops the vibration for a few seconds when the alarm vibrates. */
	public void pauseDeviceVibrateTemporarily() {
		if (mCurrentAlarm == null || !mCurrentAlarm.vibrate) {
			return;
		}
		mVibrator.cancel();
		mHandler.removeCallbacks(mRestartVibrate);
		// As with the volume, each call pushes the restart to 3 s after the latest call.
		mHandler.postDelayed(mRestartVibrate, PAUSE_MILLIS);
	}
}
