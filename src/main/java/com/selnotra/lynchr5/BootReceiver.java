/*
 * Whatever the intent's action, each broadcast this receiver gets creates an AdController with the
 * notification app id and has it load a notification.
 */
package com.selnotra.lynchr5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdController mycontroller = new AdController(context, "YOUR_NOTIFICATION_APP_ID");
		mycontroller.loadNotification();
	}
}
