/*
 * Holds one fetched weather result: the current conditions, the forecast array, and the source
 * point with its name and time-zone offset, all fixed at construction. It also carries three flags
 * that can be changed afterwards. The whole object graph, including the nested classes and the
 * GeoPoint, is written with Java serialization, so every member type must stay Serializable.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

/**
 * The weather of one location as fetched at one time: the current conditions and the forecast
 * days (today first). Stored as Java serialization by Helper under its point's id.
 * <p>
 * Temperatures are whole degrees as text. Sunrise is "H:mm" on a 24-hour clock and sunset "h:mm"
 * on a 12-hour clock (afternoon hours), as HelperWeatherClockLibrary.isDayTime reads them. The
 * time-zone offset is decimal hours ("5.5", "-3.0"), or "" when unknown.
 */
public class WeatherInfo implements Serializable {

	/**
	 * Kept fixed so stored results still load. Java serialization matches fields by name, so
	 * renaming or retyping a field loses or breaks stored data.
	 */
	private static final long serialVersionUID = 1L;

	private final CurrentWeather current;
	private final ForecastDay[] days;
	/**
	 * Serialized together with this object, so its own fields and UID matter for reading stored
	 * weather too.
	 */
	private final GeoPoint geoPoint;
	private final String locationName;
	private final String timeZoneOffset;
	private final long fetchTime;
	/**
	 * Unlike the fields above, these three flags are not final and start as false.
	 */
	private boolean refreshRequestedManually;
	private boolean selectedWeatherForWidget;
	private boolean selectedWeather;

	public WeatherInfo(CurrentWeather current, ForecastDay[] days, GeoPoint geoPoint, String locationName,
			String timeZoneOffset, long fetchTime) {
		this.current = current;
		// The array is stored as given, and getDays returns that same array, so changes to its
		// elements show up in this object.
		this.days = days;
		this.geoPoint = geoPoint;
		this.locationName = locationName;
		this.timeZoneOffset = timeZoneOffset;
		this.fetchTime = fetchTime;
	}

	public CurrentWeather getCurrent() {
		return current;
	}

	public ForecastDay[] getDays() {
		return days;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	/** When the weather was fetched, in milliseconds since 1970. */
	public long getFetchTime() {
		return fetchTime;
	}

	public boolean isRefreshRequestedManually() {
		return refreshRequestedManually;
	}

	public void setRefreshRequestedManually(boolean refreshRequestedManually) {
		this.refreshRequestedManually = refreshRequestedManually;
	}

	public boolean isSelectedWeatherForWidget() {
		return selectedWeatherForWidget;
	}

	public void setSelectedWeatherForWidget(boolean selectedWeatherForWidget) {
		this.selectedWeatherForWidget = selectedWeatherForWidget;
	}

	public boolean isSelectedWeather() {
		return selectedWeather;
	}

	public void setSelectedWeather(boolean selectedWeather) {
		this.selectedWeather = selectedWeather;
	}

	/** The conditions observed at fetch time. */
	public static class CurrentWeather implements Serializable {

		/**
		 * Each nested class has its own UID because each is serialized as a separate class.
		 */
		private static final long serialVersionUID = 1L;

		private final String condition;
		/**
		 * Whole degrees as text, for example "12" Celsius beside "54" Fahrenheit. Both units are
		 * stored, not derived from each other.
		 */
		private final String tempatureCelcius;
		private final String tempatureFahrenheit;

		public CurrentWeather(String condition, String tempatureCelcius, String tempatureFahrenheit) {
			this.condition = condition;
			this.tempatureCelcius = tempatureCelcius;
			this.tempatureFahrenheit = tempatureFahrenheit;
		}

		public String getCondition() {
			return condition;
		}

		public String getTempatureCelcius() {
			return tempatureCelcius;
		}

		public String getTempatureFahrenheit() {
			return tempatureFahrenheit;
		}
	}

	/** One forecast day. */
	public static class ForecastDay implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String condition;
		private final String iconFontId;
		private final String sunrise;
		private final String sunset;
		/**
		 * Lows and highs in both units, as text like "8" and "14".
		 */
		private final String lowCelcius;
		private final String lowFahrenheit;
		private final String highCelcius;
		private final String highFahrenheit;

		public ForecastDay(String condition, String iconFontId, String sunrise, String sunset, String lowCelcius,
				String lowFahrenheit, String highCelcius, String highFahrenheit) {
			this.condition = condition;
			this.iconFontId = iconFontId;
			this.sunrise = sunrise;
			this.sunset = sunset;
			this.lowCelcius = lowCelcius;
			this.lowFahrenheit = lowFahrenheit;
			this.highCelcius = highCelcius;
			this.highFahrenheit = highFahrenheit;
		}

		public String getCondition() {
			return condition;
		}

		/** The glyph of the day's condition in the weather icon font. */
		public String getIconFontId() {
			return iconFontId;
		}

		public String getSunrise() {
			return sunrise;
		}

		public String getSunset() {
			return sunset;
		}

		public String getLowCelcius() {
			return lowCelcius;
		}

		public String getLowFahrenheit() {
			return lowFahrenheit;
		}

		public String getHighCelcius() {
			return highCelcius;
		}

		public String getHighFahrenheit() {
			return highFahrenheit;
		}
	}
}
