package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does: LogoActivity, the storage permission granted as the user
 * would, the logo's second waited out, then the activity it starts. Prints the activity on top.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
		logo.get().onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});

		Intent next = waitForStartedActivity(logo.get());
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity top = Robolectric.buildActivity(type, next).setup().get();
		logo.pause().stop();
		System.out.println("Activity on top: " + top.getClass().getName()
				+ (logo.get().isFinishing() ? " (the logo screen has finished)" : ""));
	}

	/** Runs the main looper until the activity has started another one, for at most three seconds. */
	static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Skips the permission request, which has no component.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}
}
