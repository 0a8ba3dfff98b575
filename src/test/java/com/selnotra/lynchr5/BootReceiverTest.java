/*
 * Sends the boot-completed broadcast to the app under Robolectric and checks that its receiver
 * makes exactly one notification ad request, logged under the AdController tag.
 */
package com.selnotra.lynchr5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootCompletedAsksForTheNotificationAd() {
		ShadowLog.stream = System.out;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered on the main looper, so without idling it the receiver never
		// runs and nothing is logged.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdController");
		assertEquals(1, logs.size());
		assertEquals("notification ad for YOUR_NOTIFICATION_APP_ID", logs.get(0).msg);
	}
}
