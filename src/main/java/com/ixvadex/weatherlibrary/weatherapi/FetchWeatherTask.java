/*
 * Converts the host's parsed weather answer into the library's WeatherInfo and drives one fetch
 * per instance. The constructor starts the AsyncTask, doInBackground fetches, converts and stores,
 * and onPostExecute reports. The conversion helpers walk nested lists by taking the first element,
 * pick a midday description for each forecast day, and turn the host's 12-hour sunrise and sunset
 * text into the clock strings WeatherInfo keeps. The error field carries the failure text from the
 * background thread to the UI callback.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.AreaName;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Astronomy;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Current_condition;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Data;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Nearest_area;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Time_zone;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Weather;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WeatherDesc;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnline;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the weather of a point as soon as it is made: the weather host's answer becomes a
 * WeatherInfo, the point is stored under the id given and the weather under the point's id, and
 * the listener hears the result on the UI thread. Without a point, or when the host gives no
 * usable answer, nothing is stored and the listener hears taskFinishedWithError.
 */
public class FetchWeatherTask extends AsyncTask<Void, Void, WeatherInfo> {

	/**
	 * Matches whole strings such as "07:12 AM" or "7:05pm": one or two hour digits, two minute
	 * digits, then A or P before M in any case, with spaces allowed around.
	 */
	private static final Pattern CLOCK_12 = Pattern.compile("\\s*(\\d{1,2}):(\\d{2})\\s*([AaPp])[Mm]\\s*");

	private final Context context;
	private final TaskFinishedListener taskFinishedListener;
	private final int id;
	private final GeoPoint geoPoint;
	/**
	 * Set only in doInBackground just before it returns null; AsyncTask makes that write visible
	 * to onPostExecute.
	 */
	private String error;

	public FetchWeatherTask(Context context, TaskFinishedListener taskFinishedListener, int id, GeoPoint geoPoint) {
		// Keeps the application context, so a running task does not hold a screen alive.
		this.context = context.getApplicationContext();
		this.taskFinishedListener = taskFinishedListener;
		this.id = id;
		this.geoPoint = geoPoint;
		// The task starts at once, so it must not be executed again; AsyncTask throws on a second
		// execute.
		execute();
	}

	/**
	 * True once the weather is older than the refresh interval the settings store (hours, 3 when
	 * none is stored).
	 */
	public static boolean isWeatherInfoExpired(WeatherInfo weatherInfo, Context context) {
		// Example: 3 hours is 3 × 60 × 60 × 1000 = 10 800 000 ms, so weather fetched more than 3
		// hours ago counts as expired.
		long refreshMillis = (long) (new HelperWeatherLibrary().getRefreshHour(context) * 60 * 60 * 1000);
		return System.currentTimeMillis() - weatherInfo.getFetchTime() > refreshMillis;
	}

	@Override
	protected WeatherInfo doInBackground(Void... params) {
		if (geoPoint == null) {
			error = "no location";
			return null;
		}
		WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
		// Passes false, the weather request, where GeoInfoWorldWeatherOnline passes true for its
		// search.
		String jsonString = weatherJsonToObject.getJsonStringFromUrl(String.valueOf(geoPoint.getLatitude()),
				String.valueOf(geoPoint.getLongitude()), false);
		WeatherInfo weatherInfo = toWeatherInfo(weatherJsonToObject.getWorldWeatherOnline(jsonString), geoPoint,
				System.currentTimeMillis());
		if (weatherInfo == null) {
			error = "no weather for " + geoPoint.getLatitude() + "," + geoPoint.getLongitude();
			Log.e("Weather_Library", "FetchWeatherTask " + error);
			return null;
		}
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		// The point is stored only after a usable answer, so a failed fetch leaves the earlier
		// stored data as it was.
		helperWeatherLibrary.writeGeoPointIntoSharedPreferences(context, geoPoint, id);
		helperWeatherLibrary.writeWeatherInfoIntoSharedPreferences(context, weatherInfo, geoPoint);
		return weatherInfo;
	}

	@Override
	protected void onPostExecute(WeatherInfo weatherInfo) {
		if (weatherInfo != null) {
			taskFinishedListener.taskFinished(weatherInfo);
		} else {
			taskFinishedListener.taskFinishedWithError(error);
		}
	}

	/**
	 * The weather of an answer, or null when it has no current conditions or no days. The name is
	 * the point's own, else the nearest area's; the offset is the answer's, else the point's.
	 */
	static WeatherInfo toWeatherInfo(WorldWeatherOnline answer, GeoPoint geoPoint, long fetchTime) {
		if (answer == null || answer.getData() == null) {
			return null;
		}
		Data data = answer.getData();
		Current_condition currentCondition = first(data.getCurrent_condition());
		List<Weather> weathers = data.getWeather();
		if (currentCondition == null || weathers == null || weathers.isEmpty()) {
			return null;
		}
		WeatherInfo.CurrentWeather current = new WeatherInfo.CurrentWeather(text(currentCondition.getWeatherDesc()),
				currentCondition.getTemp_C(), currentCondition.getTemp_F());

		// Makes one forecast day for each day the answer lists, in the answer's order.
		WeatherInfo.ForecastDay[] days = new WeatherInfo.ForecastDay[weathers.size()];
		for (int i = 0; i < days.length; i++) {
			Weather weather = weathers.get(i);
			Astronomy astronomy = first(weather.getAstronomy());
			// The same text picks the icon, so a day without a midday description passes null to
			// getIconFontId.
			String condition = text(middayOf(weather.getHourly()));
			days[i] = new WeatherInfo.ForecastDay(condition, HelperWWO.getIconFontId(condition),
					sunrise(astronomy == null ? null : astronomy.getSunrise()),
					sunset(astronomy == null ? null : astronomy.getSunset()),
					weather.getMintempC(), weather.getMintempF(), weather.getMaxtempC(), weather.getMaxtempF());
		}

		String locationName = geoPoint.getLocationName();
		// An empty name counts as missing, the same as null.
		if (locationName == null || locationName.length() == 0) {
			Nearest_area nearestArea = first(data.getNearest_area());
			AreaName areaName = nearestArea == null ? null : first(nearestArea.getAreaName());
			locationName = areaName == null || areaName.getValue() == null ? "" : areaName.getValue();
		}
		Time_zone timeZone = first(data.getTime_zone());
		String timeZoneOffset = timeZone == null ? null : timeZone.getUtcOffset();
		if (timeZoneOffset == null || timeZoneOffset.length() == 0) {
			// Example: if the answer has no time zone and the point holds "5.5", the weather keeps
			// "5.5"; with neither, it keeps the empty string.
			timeZoneOffset = geoPoint.getTimeZoneOffset() == null ? "" : geoPoint.getTimeZoneOffset();
		}
		return new WeatherInfo(current, days, geoPoint, locationName, timeZoneOffset, fetchTime);
	}

	/** "07:12 AM" gives "7:12" and "01:05 PM" "13:05" (24-hour clock); anything else "0:00". */
	static String sunrise(String clock12) {
		int minutes = minutesOfDay(clock12);
		if (minutes < 0) {
			return "0:00";
		}
		// Example: 432 minutes is 7 hours and 12 minutes, giving "7:12".
		return (minutes / 60) + ":" + twoDigits(minutes % 60);
	}

	/**
	 * "04:40 PM" gives "4:40", the hours after noon that isDayTime adds 12 to ("12:10 PM" gives
	 * "0:10"); text that is no time is kept, and isDayTime takes it as night.
	 */
	static String sunset(String clock12) {
		int minutes = minutesOfDay(clock12);
		if (minutes < 0) {
			return clock12 == null ? "" : clock12;
		}
		// The % 12 drops the afternoon: "04:40 PM" is 1000 minutes, and 16 % 12 = 4 gives "4:40".
		return (minutes / 60 % 12) + ":" + twoDigits(minutes % 60);
	}

	private static int minutesOfDay(String clock12) {
		if (clock12 == null) {
			return -1;
		}
		Matcher matcher = CLOCK_12.matcher(clock12);
		if (!matcher.matches()) {
			return -1;
		}
		// % 12 makes 12 AM hour 0, and 12 PM becomes hour 12 once 12 is added; for example, "12:30
		// AM" gives 30 minutes.
		int hour = Integer.parseInt(matcher.group(1)) % 12;
		if (matcher.group(3).equalsIgnoreCase("p")) {
			hour += 12;
		}
		return hour * 60 + Integer.parseInt(matcher.group(2));
	}

	private static String twoDigits(int value) {
		// Pads minutes to two digits, so 5 becomes "05".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** The noon entry of a day, else its middle one. */
	private static List<WeatherDesc> middayOf(List<Hourly> hourlies) {
		if (hourlies == null || hourlies.isEmpty()) {
			return null;
		}
		for (Hourly hourly : hourlies) {
			// Matches the host's "1200" time text exactly; any other form of noon falls through to
			// the middle entry.
			if ("1200".equals(hourly.getTime())) {
				return hourly.getWeatherDesc();
			}
		}
		// Example: eight entries give index 4, the fifth entry.
		return hourlies.get(hourlies.size() / 2).getWeatherDesc();
	}

	private static String text(List<WeatherDesc> weatherDescs) {
		WeatherDesc weatherDesc = first(weatherDescs);
		return weatherDesc == null ? null : weatherDesc.getValue();
	}

	private static <T> T first(List<T> list) {
		// Null or empty lists give null, so every caller checks the element it gets back rather
		// than the list.
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
