/*
 * Builds widget styles from JSON with Gson, renders them with GenerateBitmap under native
 * graphics, and checks the text each font object is filled with and, for the analog hands, the
 * drawn pixels. Rendering writes each field's text back into its font object, which text() reads.
 * The system's 12/24 setting is switched per case because the am and pm fields depend on it.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.provider.Settings;

import com.google.gson.Gson;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateFontBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Downloaded 2x4 designs drawn from their font objects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateBitmapTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** One layer with a font object of each type, the i-th at (10 + 110 * i, 10). */
	private static WidgetStyle style(int... types) {
		// Each object is placed 110 pixels to the right of the previous one, all with the same
		// font, size 40 and colorMain -1.
		StringBuilder fonts = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			fonts.append(i == 0 ? "" : ",").append("{\"typeFontObject\":").append(types[i])
					.append(",\"fontName\":\"cubik.ttf\",\"fontSize\":40,\"colorMain\":-1,\"x\":")
					.append(10 + 110 * i).append(",\"y\":10}");
		}
		return new Gson().fromJson("{\"typeWidget\":12,\"listLayerObject\":[{\"listFontObject\":[" + fonts + "]}]}",
				WidgetStyle.class);
	}

	private static String text(WidgetStyle style, int i) {
		return style.getListLayerObject().get(0).getListFontObject().get(i).getItemText();
	}

	private void hours(String format) {
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, format);
	}

	@Test
	public void secondsDayNumberAndAmPmFields() {
		hours("12");
		WidgetStyle style = style(25, 30, 18, 19);
		// Seconds are read before and after rendering, so a second boundary crossed in between
		// still matches: 07 before and 08 after both pass.
		int before = Calendar.getInstance().get(Calendar.SECOND);
		new GenerateBitmap().getBitmapByWidgetStyle(app, style, null, null);
		Calendar now = Calendar.getInstance();
		List<String> seconds = Arrays.asList(String.format("%02d", before), String.format("%02d", now.get(Calendar.SECOND)));
		assertTrue(text(style, 0), seconds.contains(text(style, 0)));
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(style, 1));
		boolean pm = now.get(Calendar.AM_PM) == Calendar.PM;
		// In 12-hour mode type 18 shows "am" only before noon and type 19 shows "pm" only after;
		// in 24-hour mode both stay empty.
		assertEquals(pm ? "" : "am", text(style, 2));
		assertEquals(pm ? "pm" : "", text(style, 3));

		hours("24");
		style = style(18, 19);
		new GenerateBitmap().getBitmapByWidgetStyle(app, style, null, null);
		assertEquals("", text(style, 0));
		assertEquals("", text(style, 1));
	}

	@Test
	public void nextAlarmFieldIsEmptyWithNoAlarmSet() {
		WidgetStyle style = style(4);
		new GenerateBitmap().getBitmapByWidgetStyle(app, style, null, null);
		// Type 4 stays empty when no alarm is set.
		assertEquals("", text(style, 0));
	}

	/**
	 * A weather place whose offset (in whole minutes) puts it at a quarter past three, on the other
	 * side of noon from the device: both hands point at three and the clock reads that place's time.
	 */
	@Test
	public void handsAndClockShowTheTimeOfTheWeatherPlace() throws Exception {
		// Waits until the second is below 57, so the minute cannot roll over between working out
		// the offset and rendering.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
			Thread.sleep(500);
		}
		boolean devicePm = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM;
		// Minutes since midnight UTC, 0 to 1439.
		int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
		// The target is 15:15 when the device is before noon and 3:15 after; for a PM device at
		// UTC minute 600, (195 - 600) % 1440 = -405, and +1440 then % 1440 gives 1035.
		int offset = (((devicePm ? 3 : 15) * 60 + 15 - utcMinute) % 1440 + 1440) % 1440;
		// Folds into -720..720: 1035 becomes -405 minutes, passed below as "-6.75" hours.
		offset = offset > 720 ? offset - 1440 : offset;
		GeoPoint place = new GeoPoint(27.7, 85.3);
		place.setUseMyLocationEnabled(false);
		WeatherInfo weather = new WeatherInfo(new WeatherInfo.CurrentWeather("Sunny", "21", "70"), null, place,
				"Kathmandu", String.valueOf(offset / 60f), System.currentTimeMillis());

		hours("12");
		WidgetStyle style = style(34, 35, 1, 18, 19);
		Bitmap drawn = new GenerateBitmap().getBitmapByWidgetStyle(app, style, weather, place);

		// Types 34 and 35 are the hands; at 3:15 both are expected at exactly ninety degrees, so
		// each glyph turned 90 degrees about its centre must match pixel for pixel the region
		// drawn at its x, y.
		for (int i = 0; i < 2; i++) {
			FontObject hand = style.getListLayerObject().get(0).getListFontObject().get(i);
			Bitmap glyph = new GenerateFontBitmap().getBitmapByFontObjects(app, hand, 1f);
			int w = glyph.getWidth();
			int h = glyph.getHeight();
			Bitmap turned = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Matrix matrix = new Matrix();
			matrix.setRotate(90, w / 2, h / 2);
			new Canvas(turned).drawBitmap(glyph, matrix, new Paint());
			assertTrue("hand " + hand.getTypeFontObject(), turned.sameAs(Bitmap.createBitmap(drawn, hand.getX(), hand.getY(), w, h)));
		}
		// Type 1 shows the place's time, and the am/pm fields show the opposite half of the day
		// from the device's.
		assertEquals("3:15", text(style, 2));
		assertEquals(devicePm ? "am" : "", text(style, 3));
		assertEquals(devicePm ? "" : "pm", text(style, 4));
	}
}
