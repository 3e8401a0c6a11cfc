/*
 * Stops the AlarmKlaxon sound service when the broadcast action equals
 * Constants.KILL_ALARM_FROM_MAZETILT. Broadcasts with any other action are received and logged,
 * and nothing else happens.
 */
package com.ixvadex.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class AlarmReceiverForMazeTilt extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Digital_ALarm_Clock", "AlarmReceiverForMazeTilt onReceive");
		
		if(Constants.KILL_ALARM_FROM_MAZETILT.equals(intent.getAction()))
		{
			Log.d("Digital_ALarm_Clock", "AlarmReceiverForMazeTilt onReceive KILL_ALARM_FROM_MAZETILT");
			
			Log.d("Digital_ALarm_Clock", "AlarmReceiverForMazeTilt onReceive stopService=");
			Intent serviceIntent = new Intent(context, AlarmKlaxon.class);
	        context.stopService(serviceIntent);
	        
	        return;
		}
	}
}
