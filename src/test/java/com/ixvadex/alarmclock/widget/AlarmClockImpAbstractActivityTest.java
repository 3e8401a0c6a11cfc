/*
 * Checks that AlarmClockImpAbstractActivity, started with the "id" extra set to 7, reports widget
 * id 7. It also checks that it broadcasts one widget-control refresh for that id on start and
 * another on stop, each marked by the URI fragment "refresh".
 */
package com.ixvadex.alarmclock.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockImpAbstractActivityTest {

	/** Opened for a widget, the screen asks that widget to refresh when it starts and when it stops. */
	@Test
	public void refreshesItsWidgetOnStartAndStop() {
		Application app = RuntimeEnvironment.getApplication();
		// setup() runs create, start and resume, so the start refresh is already sent here.
		// pause().stop() below adds the second refresh, which is why exactly two broadcasts are
		// expected.
		ActivityController<AlarmClockImpAbstractActivity> controller = Robolectric.buildActivity(
				AlarmClockImpAbstractActivity.class, new Intent(app, AlarmClockImpAbstractActivity.class).putExtra("id", 7))
				.setup();
		assertEquals(7, controller.get().getAppWidgetId());
		controller.pause().stop();

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, sent.size());
		for (Intent refresh : sent) {
			assertEquals(WidgetHelper.ACTION_WIDGET_CONTROL, refresh.getAction());
			assertEquals(7, refresh.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
			assertEquals("refresh", refresh.getData().getFragment());
		}
	}
}
