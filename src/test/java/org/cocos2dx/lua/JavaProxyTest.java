/*
 * Drives each static JavaProxy entry point as Lua would, against a running AppActivity under
 * Robolectric, and checks the effects: views in the content frame, alarms in the shadow
 * AlarmManager, entries in the "sango_push" preferences, log lines from the Lua bridge and
 * services, and permission requests. Calls that post to AppActivity's handler take effect only
 * after runHandler idles the main looper, while registerLocalNotification and
 * cancelAllLocalNotifications act at once. Each test starts from a newly built activity with
 * JavaProxy's alarm count reset.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import services.BillingService;

/** Each bridge call made as the game's Lua makes it, with AppActivity running. */
@RunWith(RobolectricTestRunner.class)
public class JavaProxyTest {

	private AppActivity app;

	@Before
	public void startApp() {
		// setup runs onCreate, which installs AppActivity.m_handler that the posting calls rely
		// on.
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		JavaProxy.resetAlarmCount();
	}

	private static void runHandler() {
		// Posted messages wait on the main looper; idling runs all of them before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	private SharedPreferences pushStore() {
		return app.getSharedPreferences("sango_push", Context.MODE_PRIVATE);
	}

	/** What the game's Lua functions were handed and which were released, in order. */
	private static List<String> luaCalls() {
		List<String> calls = new ArrayList<>();
		// The bridge logs "call <id> <value>" and "release <id>" under this tag, so the list keeps
		// the order of calls.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void setAndroidIdKeepsOneIdWithModelAndRelease() {
		// Splits on "||" into three fields: a 36-character UUID string, the model and the release;
		// the second call returns the same string, so the id persists.
		String first = JavaProxy.SetAndroidID(0);
		String[] parts = first.split("\\|\\|");
		assertEquals(3, parts.length);
		assertEquals(36, parts[0].length());
		assertEquals(Build.MODEL, parts[1]);
		assertEquals(Build.VERSION.RELEASE, parts[2]);
		assertEquals(first, JavaProxy.SetAndroidID(0));
	}

	@Test
	public void someAndroidConfigIsNetworkTypeAndModel() {
		String type = app.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo().getTypeName();
		assertEquals(type + "@#" + Build.MODEL, JavaProxy.getSomeAndroidConfig(0));
		// With no active network the type reads "NONE".
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("NONE@#" + Build.MODEL, JavaProxy.getSomeAndroidConfig(0));
	}

	@Test
	public void webViewShownReusedThenClosed() {
		JavaProxy.showWebView("https://example.com/a", 10, 20, 300, 200, 0);
		runHandler();
		FrameLayout content = app.findViewById(android.R.id.content);
		// The WebView is the last child added to the content frame.
		WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);

		// The second show reuses the view: child count unchanged and the same view loads the new
		// URL.
		int children = content.getChildCount();
		JavaProxy.showWebView("https://example.com/b", 0, 0, 100, 100, 0);
		runHandler();
		assertEquals(children, content.getChildCount());
		assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());

		JavaProxy.closeWebView("", 0, 0, 0, 0, 0);
		runHandler();
		assertNull(web.getParent());
		// A second close with nothing open must neither throw nor remove another child.
		JavaProxy.closeWebView("", 0, 0, 0, 0, 0);
		runHandler();
		assertEquals(children - 1, content.getChildCount());
	}

	@Test
	public void pushMessageSchedulesAlarmAndStoresEntry() {
		long before = System.currentTimeMillis();
		JavaProxy.pushMessage("come back", 60, 0);
		runHandler();
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The trigger must fall 60000 ms after a time between the clock read before the call and
		// now.
		assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("come back", fired.getStringExtra("msg"));
		// The title is the app name string, as set in AppActivity's handler.
		assertEquals("Three", fired.getStringExtra("title"));
		assertEquals(1, pushStore().getInt("count", 0));
		assertEquals("come back", pushStore().getString("msg_1", null));
		assertEquals(60, pushStore().getInt("seconds_1", 0));
	}

	@Test
	public void registerTwiceGivesTwoAlarms() {
		JavaProxy.registerLocalNotification("t", "one", 10);
		JavaProxy.registerLocalNotification("t", "two", 20);
		assertEquals(2, alarms().size());
		// Two registrations leave count at 3 with entries at _1 and _3, so stored keys take odd
		// numbers while only two alarms exist.
		assertEquals(3, pushStore().getInt("count", 0));
		assertEquals("one", pushStore().getString("msg_1", null));
		assertEquals("two", pushStore().getString("msg_3", null));
		assertEquals("t", pushStore().getString("title_3", null));
	}

	@Test
	public void pushServiceRegistersEachOfTheEightSlots() {
		JavaProxy.pushService("a", "b", "c", "d", "e", "f", "g", "h", 1, 2, 3, 4, 5, 6, 7, 8,
				0, 0, 0, 0, 0, 0, 0, 0);
		runHandler();
		assertEquals(8, alarms().size());
		// The eighth slot lands at index 2 × 8 − 1 = 15, following the same odd numbering.
		assertEquals("h", pushStore().getString("msg_15", null));
		assertEquals(8, pushStore().getInt("seconds_15", 0));
	}

	@Test
	public void cocosPushReadsTimeAsSeconds() {
		// The time comes as the text "3600" and is stored as 3600 seconds; the last two arguments
		// play no part in what is checked.
		JavaProxy.CocosPush("daily", "3600", 0, 2026);
		runHandler();
		assertEquals(1, alarms().size());
		assertEquals("daily", pushStore().getString("msg_1", null));
		assertEquals(3600, pushStore().getInt("seconds_1", 0));
	}

	@Test
	public void cancelAllClearsNotificationsStoreAndIds() {
		JavaProxy.registerLocalNotification("t", "one", 10);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Fires the receiver directly with id 1 to put one notification on screen.
		Intent fire = new Intent().putExtra("title", "t").putExtra("msg", "one").putExtra("id", 1);
		new AlarmReceiver().onReceive(app, fire);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		JavaProxy.cancelAllLocalNotifications();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		assertTrue(pushStore().getAll().isEmpty());
		// Notifications and the whole store are emptied, yet getAlarmCount still reads 1.
		assertEquals(1, JavaProxy.getAlarmCount());
	}

	@Test
	public void exitFinishesAppActivity() {
		JavaProxy.exit(0);
		runHandler();
		assertTrue(app.isFinishing());
	}

	@Test
	public void signInCallsHandTheEmptyAnswerToLuaAndRelease() {
		// Every sign-in request answers an empty string, so each id is called with "" (hence the
		// trailing space) and released, in posting order.
		JavaProxy.LogonFb(1);
		JavaProxy.LogonGooglePlus(2);
		JavaProxy.LogonAnonymously(3);
		JavaProxy.faceBookBinding(4);
		JavaProxy.BindGooglePlus(5);
		JavaProxy.faceBookLogout(6);
		runHandler();
		List<String> expected = new ArrayList<>();
		for (int ifcn = 1; ifcn <= 6; ifcn++) {
			expected.add("call " + ifcn + " ");
			expected.add("release " + ifcn);
		}
		assertEquals(expected, luaCalls());
	}

	@Test
	public void unpaidCallsPayFailWithOrderId() {
		// Purchase answers unpaid, so payFail id 12 gets the order id; both ids are then released,
		// 11 first.
		JavaProxy.PayGooglePlay("gems_100", "order-42", 11, 12);
		runHandler();
		assertEquals(List.of("call 12 order-42", "release 11", "release 12"), luaCalls());
	}

	@Test
	public void paidCallsPaySuccessWithOrderId() {
		// Swapped before runHandler, since the handler reads mBilling only when the message runs.
		app.mBilling = new BillingService() {
			@Override
			public boolean purchase(String productId, String orderId) {
				return true;
			}
		};
		JavaProxy.PayGooglePlay("gems_100", "order-43", 11, 12);
		runHandler();
		assertEquals("call 11 order-43", luaCalls().get(0));
	}

	@Test
	public void shareFacebookIsHandedToSignInService() {
		JavaProxy.ShareFacebook("https://example.com", "https://example.com/i.png", "T", "D");
		runHandler();
		assertEquals("share https://example.com https://example.com/i.png T D",
				ShadowLog.getLogsForTag("SignInService").get(0).msg);
	}

	@Test
	public void cameraPermissionAskedThenRefusalHandedOn() {
		JavaProxy.CameraPermission(7);
		runHandler();
		PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		// Nothing reaches Lua while the request is pending.
		assertTrue(luaCalls().isEmpty());
		// Replays the system's answer with the request code the activity sent.
		app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(List.of("call 7 0", "release 7"), luaCalls());
	}

	@Test
	public void cameraPermissionHeldAnswersAtOnce() {
		// With the permission already held, no request is made and "1" goes back at once.
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		JavaProxy.CameraPermission(8);
		runHandler();
		assertNull(shadowOf(app).getLastRequestedPermission());
		assertEquals(List.of("call 8 1", "release 8"), luaCalls());
	}

	@Test
	public void goAppStoreOpensStorePage() {
		JavaProxy.goAppStore(0);
		Intent store = shadowOf(app).getNextStartedActivity();
		// Only the VIEW intent is checked; it is read back from the shadow activity rather than
		// launched.
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game.android", store.getDataString());
	}

	@Test
	public void sha1IsFortyLowercaseHex() {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", JavaProxy.GetAndroidSha1String("abc"));
		// SHA-1 of "" starts with byte 0xda and holds 0x07 and 0x09: single digits keep their zero.
		assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", JavaProxy.GetAndroidSha1String(""));
	}

	@Test
	public void platformIsAndroidJp() {
		assertEquals("android_jp", JavaProxy.GetMYPlatform(0));
	}
}
