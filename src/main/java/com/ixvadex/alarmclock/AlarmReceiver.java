/*
 * Routes alarm broadcasts by action: three actions change stored state (a control time saved to
 * preferences, postponed entries cleared, the alarm's notification replaced) and one stops the
 * AlarmKlaxon service, while any other intent is read as a firing alarm. A firing alarm is rebuilt
 * from raw parcel bytes. If another alert is already alive, the alarm is postponed by a minute.
 * Otherwise it takes a CPU wake lock, opens AlarmAlert, reschedules or disables the alarm, starts
 * AlarmKlaxon and posts an ongoing notification whose id is the alarm id, so updateNotification
 * can replace it later.
 */
package com.ixvadex.alarmclock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.support.v4.app.NotificationCompat;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Glue class: connects AlarmAlert IntentReceiver to AlarmAlert activity.
 * Passes through the Alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Digital_ALarm_Clock", "AlarmReceiver onReceive");
		
		// The sound service is stopped only when no AlarmAlert is showing; while one is running
		// this action does nothing.
		if("clear_notification".equals(intent.getAction())) {
			Log.d("Digital_ALarm_Clock", "AlarmReceiver onReceive stopService=");
			
			if(AlarmAlert.isAlarmRunning)
				return;
			
			Intent serviceIntent = new Intent(context, AlarmKlaxon.class);
	        context.stopService(serviceIntent);
						
	        return;
		}
		
		else if("com.ixvadex.alarmclock.EMERGENCY_PROTOCOL".equals(intent.getAction())) {
			
	        SharedPreferences prefs = context.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = prefs.edit();

	        
	        // When the extra is absent the value is 0, and 0 is stored as is.
	        long mazeTiltControlTimeMillis = intent.getLongExtra("control_time_millis", 0);
	        editor.putLong("controlTimeMillis", mazeTiltControlTimeMillis);
			
	        // commit writes synchronously, so the value is on disk before the receiver returns.
	        editor.commit();
	        
			Log.d("Digital_ALarm_Clock", "AlarmReceiver onReceive EMERGENCY_PROTOCOL mazeTiltControlTimeMillis= " + mazeTiltControlTimeMillis);
	        
	        return;
		}
		
		else if("com.ixvadex.alarmclock.alarm_killed".equals(intent.getAction())) {
			// The alarm has been killed, update the notification
			
            int id;
            try {
            	// When the extra is absent the id is -1, and updateNotification's lookup then
            	// decides whether anything is posted.
            	id = intent.getIntExtra("alarm_id", -1);
            	
            } catch (Exception e) {
            	e.printStackTrace();
                return;
            }
            
            updateNotification(context, id, intent
                    .getIntExtra("alarm_killed_timeout", -1));
            
            
            return;
		}
		
		else if ("com.ixvadex.alarmclock.cancel_snooze".equals(intent.getAction())) {
			
			int id;
            try {
            	id = intent.getIntExtra("alarm_id", -1);
            	
            } catch (Exception e) {
            	e.printStackTrace();
                return;
            }
			
			// Clears every postponed entry for this alarm id, so a queued retry from an earlier
			// snooze does not fire again.
			Log.d("Digital_ALarm_Clock", "AlarmReceiver onReceive CANCEL_SNOOZE");
            
            //alarm is already playing or alarm by same snooze pressed before the alarm of prev snooze queued
    		Alarms.clearPostPoneByAlarmId(context, id);
    		
    		return;
		}
		
		
		// Grab the alarm from the intent; it is carried as raw parcel bytes,
		// so do the unmarshalling ourselves.
		final byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
		
		// alarm stays null when the extra is missing or parsing throws, and both cases end at the
		// null check below.
		Alarm alarm = null;
		if (data != null) {
			Parcel in = Parcel.obtain();
			try {
				// unmarshall leaves the read position at the end of the data, so it must be reset
				// to 0 before createFromParcel reads the fields.
				in.unmarshall(data, 0, data.length);
				in.setDataPosition(0);
				alarm = Alarm.CREATOR.createFromParcel(in);
			} catch (RuntimeException e) {
				alarm = null;
			} finally {
				// Runs on both success and failure, so the pooled Parcel is always returned.
				in.recycle();
			}
		}
		
		if (alarm == null) {
			Log.d("Digital_ALarm_Clock", "AlarmReceiver failed to parse the alarm from the intent");
			
			return;
		}

		// Always log the alarm time.
		long now = System.currentTimeMillis();

		// The format is used only for the log line.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS aaa");
		Log.d("Digital_ALarm_Clock", "AlarmReceiver.onReceive() id " + alarm.id
				+ " setFor " + sdf.format(new Date(alarm.time)));

		// Another alarm is ringing: postpone this one by a minute.
		SharedPreferences prefs = context.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		// For a postponed alarm, now 10:00:00.000 gives postPoneTime 10:01:00.000, and the method
		// returns before any wake lock, activity or sound.
		if(Alarms.isAlarmAlertAlive(prefs))	
		{
			long postPoneTime = System.currentTimeMillis() + 60000l;
			
			Alarms.savePostPonedAlert(context, alarm, postPoneTime);
			
			Log.d("Digital_ALarm_Clock", "AlarmReceiver Alarm Postponed because other alarm ringing id=" 
					+ alarm.id + " label=" + alarm.label);
			
			return;
		}
		
		// Maintain a cpu wake lock until AlarmAlert and the alert service can
		// pick it up.
		AlarmAlertWakeLock.acquireCpuWakeLock(context);
		
		// Close dialogs and window shade
		context.sendBroadcast(new Intent(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		// The activity receives the alarm as a Parcelable extra, not as the raw bytes this
		// receiver was given.
		Intent alarmAlert = new Intent(context, AlarmAlert.class);
		alarmAlert.putExtra("intent.extra.alarm", alarm);

		// Start in a new task without treating the launch as a user action
		alarmAlert.setFlags(
		        Intent.FLAG_ACTIVITY_NEW_TASK
		        | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context.
		context.startActivity(alarmAlert);
		
		// Remove any queued postponed alert for this alarm
		Alarms.disablePostPoneAlert(context, alarm.id);
		
		// A one-shot alarm is disabled once it has fired; a repeating alarm schedules its next
		// regular and postponed alerts.
		if (!alarm.daysOfWeek.isRepeatSet()) {
			Log.d("Digital_ALarm_Clock", "AlarmReceiver onReceive !alarm.daysOfWeek.isRepeatSet");

			// Disable this alarm if it does not repeat.
			Alarms.enableAlarm(context, alarm.id, false);
		} else {
			Log.d("Digital_ALarm_Clock", "AlarmReceiver onReceive alarm.daysOfWeek.isRepeatSet");
			
			// Enable the next alert if there is one.
			Alarms.setNextAlert(context);
			Alarms.setNextPostPonedAlert(context);
		}
	
		//code set for presenting a notification
		Intent i = new Intent(context, AlarmAlert.class);
		i.putExtra("intent.extra.alarm", alarm);
		
		Intent serviceIntent = new Intent(context, AlarmKlaxon.class);
	        
	    serviceIntent.putExtra("intent.extra.alarm", alarm);
	    
	    context.startService(serviceIntent);
	     
		// Using alarm.id as the request code keeps a separate PendingIntent per alarm, and
		// FLAG_CANCEL_CURRENT replaces an older one so the fresh alarm extra is delivered.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, alarm.id, i,
				PendingIntent.FLAG_CANCEL_CURRENT);

	     String title = alarm.getLabelOrDefault(context);
	     String text = context.getString(R.string.alarm_notify_text);
	     int iconResId = R.drawable.stat_notify_alarm;
	     sendPersistentNotification(context, alarm, pendingIntent, title,
					text, iconResId);

	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Sends an ongoing notification for the alarm. When the user clicks the
	 * notification, the given pending intent is launched.
	 *
	 * @param context application context
	 * @param alarm alarm whose id is used as the notification id
	 * @param contentIntent intent launched when the notification is clicked
	 * @param title Notification title
	 * @param text Notification text
	 * @param iconResId small icon resource id
	 */
	public void sendPersistentNotification(Context context, Alarm alarm, PendingIntent contentIntent,
			String title, String text, int iconResId) {

	  	// The notification is ongoing and not auto-cancelled, so the user cannot swipe it away,
	  	// and DEFAULT_ALL adds the default sound, vibration and lights.
	  	Notification notification;

	    // Notification configuration
	     NotificationCompat.Builder b = new NotificationCompat.Builder(context)
	          .setContentText(text)
	          .setContentTitle(title);
	     if(Build.VERSION.SDK_INT>16){
			 notification = b.setSmallIcon(iconResId)
					 .setAutoCancel(false)
					 .setContentIntent(contentIntent)
					 .setWhen(System.currentTimeMillis())
					 .setOngoing(true)
					 .setDefaults(Notification.DEFAULT_ALL)
					 .getNotification();

		 }
		 else{

			 notification = b.setSmallIcon(iconResId)
					 .setAutoCancel(false)
					 .setContentIntent(contentIntent)
					 .setWhen(System.currentTimeMillis())
					 .setOngoing(true)
					 .setDefaults(Notification.DEFAULT_ALL)
					 .getNotification();

		 }

		NotificationManager notificationManager = getNotificationManager(context);
				
		// Posting again with the same alarm id replaces any earlier notification for that alarm.
		notificationManager.notify(alarm.id, notification);
	       
	}	
	
	
	/**
	 * Replaces the alarm's ongoing notification with a dismissable one that opens SetAlarm; if no
	 * alarm is found for the id, the existing notification is left in place.
	 */
	private void updateNotification(Context context, int alarmId, int timeout) {
		
		NotificationManager notificationManager = getNotificationManager(context);		
		int icon = R.drawable.stat_notify_alarm;
		CharSequence title;
	
		Alarm alarm = Alarms.getAlarm(context.getContentResolver(), alarmId);
        if (alarm == null) {
            Log.d("Digital_ALarm_Clock", "Cannot update notification for killer callback");
            return;
        }
        
        Intent viewAlarm = new Intent(context, SetAlarm.class);
        viewAlarm.putExtra("alarm_id", alarm.id);
        // The request code alarm.id matches the ringing notification's, but this targets a
        // different activity, so the two PendingIntents do not collide.
        PendingIntent contentIntent = PendingIntent.getActivity(context, alarm.id,
                viewAlarm, 0);
        
        title = alarm.getLabelOrDefault(context); 

		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(icon)
				.setTicker(title)
				.setWhen(alarm.time)
				.setContentTitle(title)
				.setContentIntent(contentIntent)
				.getNotification();

		// FLAG_AUTO_CANCEL removes the notification when it is tapped, unlike the ongoing alarm
		// notification it replaces.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        notificationManager.notify(alarm.id, notification);
	
	}
	
	
}
