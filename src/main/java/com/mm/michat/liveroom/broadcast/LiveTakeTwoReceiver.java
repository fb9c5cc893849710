/*
 * Receives a broadcast and posts a LiveCloseEvent on the default EventBus, choosing FORCE when
 * LiveRoomHelper reports the user is inside a room and BACKGROUND otherwise.
 */
package com.mm.michat.liveroom.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mm.michat.liveroom.constants.LiveConstants;

import org.greenrobot.eventbus.EventBus;

import unnamed.LiveCloseEvent;
import unnamed.LiveRoomHelper;

public class LiveTakeTwoReceiver extends BroadcastReceiver {
	
	String TAG = LiveTakeTwoReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		 Log.i(TAG, "receive msg");
		 // Any Exception from the helper or the post is printed and swallowed, so it does not
		 // escape onReceive.
		 try {
			if(LiveRoomHelper.getInstance().isEnterRoom()){
				 LiveCloseEvent liveCloseEvent = new LiveCloseEvent(null,LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.FORCE);
				 EventBus.getDefault().post(liveCloseEvent);
			}else{
				 LiveCloseEvent liveCloseEvent = new LiveCloseEvent(null,LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.BACKGROUND);
				 EventBus.getDefault().post(liveCloseEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
