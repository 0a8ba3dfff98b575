/*
 * Stand-in for the ad SDK's AdController: it shows no ad and only logs each request, with the
 * kind of ad asked for and the id it was given, so that a run shows the request.
 */
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {

	private final String appId;

	public AdController(Context context, String appId) {
		this.appId = appId;
	}

	public void loadNotification() {
		Log.i("AdController", "notification ad for " + appId);
	}

	public void loadIcon() {
		Log.i("AdController", "icon ad for " + appId);
	}
}
