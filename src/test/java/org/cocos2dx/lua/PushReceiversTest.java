/*
 * Tests the two receivers behind local notifications: AlarmReceiver turns a fired alarm's title,
 * msg and id extras into a notification, and BootReceiver schedules the stored pushes again after
 * boot. Each test builds an AppActivity first so the static context is set.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

	@Test
	public void alarmPostsNotificationWithAppIconAndDropsEmptyMessage() {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		AlarmReceiver receiver = new AlarmReceiver();
		// An empty msg posts nothing.
		receiver.onReceive(app, new Intent().putExtra("title", "Three").putExtra("msg", "").putExtra("id", 3));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// With text, the notification is posted under the id from the extras, 3.
		receiver.onReceive(app, new Intent().putExtra("title", "Three").putExtra("msg", "ready").putExtra("id", 3));
		Notification posted = shadowOf(notifications).getNotification(3);
		assertEquals("Three", shadowOf(posted).getContentTitle());
		assertEquals("ready", shadowOf(posted).getContentText());
		// The small icon must be the app's icon drawable.
		assertEquals(com.fenrozo.three.R.drawable.icon, posted.getSmallIcon().getResId());
	}

	@Test
	public void bootReschedulesEveryStoredPush() {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Resets the count so numbering starts from zero in this test.
		JavaProxy.resetAlarmCount();
		JavaProxy.registerLocalNotification("t", "one", 10);
		JavaProxy.registerLocalNotification("t", "two", 20);
		AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
		// The reboot clears the alarms and their PendingIntents.
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			alarmManager.cancel(alarm.operation);
			alarm.operation.cancel();
		}

		// A package-replaced broadcast schedules nothing; only boot completed reschedules.
		new BootReceiver().onReceive(app, new Intent("android.intent.action.PACKAGE_REPLACED"));
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		List<String> messages = new ArrayList<>();
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			String msg = shadowOf(alarm.operation).getSavedIntent().getStringExtra("msg");
			// Alarms with empty text are left out, so only the stored messages are compared.
			if (!msg.isEmpty()) {
				messages.add(msg);
			}
		}
		// Rescheduling order is not checked, hence the sort.
		messages.sort(null);
		assertEquals(List.of("one", "two"), messages);
	}
}
