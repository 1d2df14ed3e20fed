/*
 * Treats every message from a paired wearable as a Play key press, whatever its content. The press
 * is sent through ECP2Service when that is enabled, or queued as a RokuCommand otherwise. Users
 * without the widgets unlock are sent to the store instead.
 */
package com.cyvavex.robyte.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.StoreActivity;
import com.cyvavex.robyte.model.NullCallback;

import java.util.Calendar;

public class WearMessageListenerService extends WearableListenerService {

	@Override
	public void onMessageReceived(MessageEvent messageEvent){
		Log.v("WearMessageListenerSvc", "message received");
		// isTrialExpired with a null context starts nothing and returns true, so every user
		// lacking widgets access reaches the store here; NEW_TASK is needed because a service has
		// no task.
		if(!StoreService.getInstance(getApplicationContext()).isWidgetsPurchased()){
			if(StoreService.getInstance(getApplicationContext()).isTrialExpired(null)){
				Intent intent =  new Intent(getBaseContext(), StoreActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(intent);
				return;
			}
		}
		
		// The timestamp is only used by the queued command.
		long now = Calendar.getInstance().getTimeInMillis();
		if(ECP2Service.Companion.shouldUseEcp2()) {
			ECP2Service.Companion.getInstance(getApplicationContext()).sendCommand("key-press", "Play", "", NullCallback.Companion.getNullCallback());
		} else{
			RobyteAppSingleton.getSingleton(getApplicationContext())
				.getQueue().addCommand(new RokuCommand(RokuCommand.COMMAND_TYPE.PRESS, "Play", now));
		}
	}
}
