package com.ixvadex.alarmclock.weather.imp;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;

import com.ixvadex.alarmclock.widget.WidgetAbstract;
import com.ixvadex.alarmclock.widget.WidgetHelper;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class HelperWeatherClockLibrary {
	/**
	 * Picks the day or night icon for the current condition by comparing the location's local time
	 * with the first day's sunrise and sunset. weatherInfoToParse must be non-null, with a current
	 * entry and at least one day.
	 */
	public static int getCurrentIconResId(Context context, WeatherInfo weatherInfoToParse) {
		final String condition = weatherInfoToParse.getCurrent().getCondition();
		final Calendar calendar = getCalenderByTimeZoneOffset(weatherInfoToParse, weatherInfoToParse.getGeoPoint());
		final int currentLocationHour = calendar.get(Calendar.HOUR_OF_DAY);
		final int currentLocationMinute = calendar.get(Calendar.MINUTE);
		final WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, condition);
		final String sunrise = weatherInfoToParse.getDays()[0].getSunrise();
		final String sunset = weatherInfoToParse.getDays()[0].getSunset();
		if (isDayTime(sunrise, sunset, currentLocationHour, currentLocationMinute)) {
			return weatherIconObject.getIconResDayId();
		} else {
			return weatherIconObject.getIconResNightId();
		}

	}

	public static Bitmap getBitmapFromSvg(Resources resource, int resourceId) {

		PictureDrawable pictureDrawable = HelperWeatherLibrary.getSVGZFromResource(resource, resourceId)
				.createPictureDrawable();

		// The bitmap takes the SVG's intrinsic size, and ARGB_8888 keeps transparent areas. A zero
		// width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPicture(pictureDrawable.getPicture());
		return bitmap;
	}

	/**
	 * A zone for an offset in decimal hours, half and three-quarter hours kept: "5.5" is 5 h 30 min
	 * ahead of GMT, "-3.75" 3 h 45 min behind. The id only names the zone.
	 */
	public static TimeZone getTimeZoneByOffset(String offset, String id) {
		return new SimpleTimeZone(Math.round(Float.parseFloat(offset.trim()) * 60) * 60000, id);
	}

	/**
	 * The device's default zone is used when the point is the "use my location" one or when no
	 * offset is known.
	 */
	public static Calendar getCalenderByTimeZoneOffset(WeatherInfo weatherInfoToParse, GeoPoint geoPoint) {
		Calendar c;

		// if we can find time zone
		// if not time zone for current location
		if (geoPoint != null && !geoPoint.isUseMyLocationEnabled() && weatherInfoToParse != null
				&& weatherInfoToParse.getTimeZoneOffset() != null
				&& !weatherInfoToParse.getTimeZoneOffset().equals("")) {
			// the whole hours name the zone; its offset keeps the minutes of a half or three-quarter hour
			String[] timeZoneParts = weatherInfoToParse.getTimeZoneOffset().trim().split("\\.");
			String timeZoneValue;
			// Positive offsets need an explicit plus, while negative ones already carry their
			// minus. For example, "5.5" gives "GMT+5" and "-3.5" gives "GMT-3", 5 h 30 min ahead and
			// 3 h 30 min behind. A non-numeric whole part throws NumberFormatException.
			if (Integer.parseInt(timeZoneParts[0]) > 0) {
				timeZoneValue = "GMT+" + timeZoneParts[0];
			} else {
				timeZoneValue = "GMT" + timeZoneParts[0];
			}

			TimeZone tz = getTimeZoneByOffset(weatherInfoToParse.getTimeZoneOffset(), timeZoneValue);
			c = new GregorianCalendar(tz);
		}
		// selected location or none
		else {
			c = Calendar.getInstance();
		}
		return c;
	}

	/**
	 * Same conversion as getCalenderByTimeZoneOffset, but from the raw offset string alone.
	 */
	public static Calendar getCalenderByTimeZoneOffsetString(String timeZoneOffset) {
		Calendar c;

		// if we can find time zone
		if (timeZoneOffset != null && !timeZoneOffset.equals("")) {
			// the whole hours name the zone; its offset keeps the minutes of a half or three-quarter hour
			String[] timeZoneParts = timeZoneOffset.trim().split("\\.");
			String timeZoneValue;
			if (Integer.parseInt(timeZoneParts[0]) > 0) {
				timeZoneValue = "GMT+" + timeZoneParts[0];
			} else {
				timeZoneValue = "GMT" + timeZoneParts[0];
			}

			TimeZone tz = getTimeZoneByOffset(timeZoneOffset, timeZoneValue);
			c = new GregorianCalendar(tz);
		}
		// no offset given
		else {
			c = Calendar.getInstance();
		}
		return c;
	}

	/**
	 * Every widget's stored refresh time is set to -1 before refreshAllWidgets runs, so that
	 * refresh sees the reset values.
	 */
	public static void refreshEverythingDirectly(Context context) {
		Log.d("Digital_ALarm_Clock", "HelperWeatherClockLibrary refreshEverythingDirectly");
		if (WidgetHelper.isAnyWidgetAdded(context)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName[] componentNames = WidgetHelper.getAllComponentNames(context);
			for (ComponentName componentName : componentNames) {
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
				if (appWidgetIds.length > 0) {
					for (int i = 0; i < appWidgetIds.length; i++) {
						WidgetAbstract.setRefreshTimeMillisOfWidgetById(context, appWidgetIds[i], -1L);
					}
				}
			}
		}
		if (WidgetHelper.isAnyWidgetAdded(context)) {
			WidgetHelper.refreshAllWidgets(context);
		}
	}

	/**
	 * Day means strictly after sunrise and strictly before sunset, to the minute. For example,
	 * with sunrise "6:30" and sunset "7:45" (read as 19:45), 6:30 is night, 6:31 is day, 19:44 is
	 * day and 19:45 is night. An unparsable sunrise throws, while an unparsable sunset gives
	 * false.
	 */
	public static boolean isDayTime(String sunrise, String sunset, int currentLocationHour, int currentLocationMinute) {
		int sunriseHour;
		int sunriseMinute;
		int sunsetHour;
		int sunsetMinute;

		String[] sunriseParts = sunrise.split(":");
		sunriseHour = Integer.parseInt(sunriseParts[0]);
		sunriseMinute = Integer.parseInt(sunriseParts[1]);

		String[] sunsetParts = sunset.split(":");
		try {
			// sunset hour is given in 12-hour form
			sunsetHour = Integer.parseInt(sunsetParts[0]) + 12;
		} catch (NumberFormatException e) {
			return false;
		}

		try {
			sunsetMinute = Integer.parseInt(sunsetParts[1]);
		} catch (NumberFormatException e) {
			return false;
		}
		if (currentLocationHour <= sunsetHour && currentLocationHour >= sunriseHour) {
			if (currentLocationHour == sunriseHour) {
				if (currentLocationMinute > sunriseMinute) {
					return true;
				} else {
					return false;
				}

			} else if (currentLocationHour == sunsetHour) {
				if (currentLocationMinute < sunsetMinute) {
					return true;
				} else {
					return false;
				}

			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
