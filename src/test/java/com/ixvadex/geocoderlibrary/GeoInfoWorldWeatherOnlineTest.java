/*
 * Checks that GeoInfoWorldWeatherOnline answers a coordinate with the UTC offset of the nearest
 * place, given as a decimal-hours string, and throws IOException where it finds no place. All HTTP
 * in the class goes through StandInServer, which is started once before the tests and stopped once
 * after them.
 */
package com.ixvadex.geocoderlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GeoInfoWorldWeatherOnlineTest {

	@BeforeClass
	public static void startWeatherHost() throws Exception {
		StandInServer.start(0);
		StandInServer.useAsHttpProxy();
	}

	@AfterClass
	public static void stopWeatherHost() {
		StandInServer.stop();
	}

	@Test
	public void offsetIsTheNearestPlacesInDecimalHours() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		GeoInfoWorldWeatherOnline geoInfo = new GeoInfoWorldWeatherOnline(context);

		// 5.75 hours is 5 h 45 min, and -3.5 is 3 h 30 min behind UTC, so fractional offsets must
		// come back exactly as written and not rounded to whole hours.
		assertEquals("5.75", geoInfo.getTimeZoneOffset(context, 27.7, 85.3));
		assertEquals("-3.5", geoInfo.getTimeZoneOffset(context, 47.6, -52.7));
		try {
			geoInfo.getTimeZoneOffset(context, -48.0, -123.0);
			fail("no place in the middle of the Pacific");
		} catch (IOException expected) {
		}
	}
}
