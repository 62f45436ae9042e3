/*
 * Checks LogoActivity's start-up under Robolectric: it asks for storage permission with request
 * code 1; when granted it shows the logo layout and, no sooner than a second later, starts
 * AppActivity; when refused it shows a "permission denied" toast and starts nothing.
 * Start.waitForStartedActivity runs the main looper until another activity starts or three seconds
 * pass.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.fenrozo.three.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Test
	public void grantedShowsLogoThenStartsAppActivity() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		PermissionsRequest request = shadowOf(logo).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertEquals(STORAGE[0], request.requestedPermissions[0]);

		long granted = System.currentTimeMillis();
		logo.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		ViewGroup content = logo.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertEquals(R.layout.logo_layout, shadowOf(content.getChildAt(0)).getSourceLayoutResId());

		// Waits on the real clock, so the time from grant to start shows the logo's delay of at
		// least 1000 ms.
		Intent next = Start.waitForStartedActivity(logo);
		assertTrue(System.currentTimeMillis() - granted >= 1000);
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void refusedShowsToastAndStays() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		logo.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
		// Null means three seconds passed with no activity started.
		assertNull(Start.waitForStartedActivity(logo));
	}
}
