/*
 * Checks that MyVideoView takes the size its parent offers: an exact width of 1280 and a height
 * capped at 300 come back unchanged as its measured size.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVideoViewTest {

	@Test
	public void measuresToTheSizeItsParentOffers() {
		MyVideoView view = new MyVideoView(RuntimeEnvironment.getApplication());
		view.measure(MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
		assertEquals(1280, view.getMeasuredWidth());
		assertEquals(300, view.getMeasuredHeight());
	}
}
