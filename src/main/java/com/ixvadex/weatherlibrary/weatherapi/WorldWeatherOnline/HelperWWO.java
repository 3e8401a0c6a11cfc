/*
 * Maps a condition text to a shared Kind record that holds day and night drawable ids and an
 * icon-font glyph. A static block builds each Kind once and registers all of its texts in one map
 * under a normalized key. Lookups normalize the same way and fall back to a question-mark Kind.
 * The two public methods read different parts of the same record, so they always agree for any
 * text.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import android.content.Context;

import com.ixvadex.weatherlibrary.R$drawable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns the weather service's condition texts ("Partly cloudy", "Light rain", ...) into the weather
 * library's icons and the text shown for them.
 */
public class HelperWWO {

	/**
	 * Filled only by the static block and only read after that. A key is the trimmed, lower-case
	 * text, so entries must be added through put to be found.
	 */
	private static final Map<String, Kind> KINDS = new HashMap<String, Kind>();

	/** One kind of weather: its day and night icons and its glyph in the weather icon font. */
	private static final class Kind {
		final int dayId;
		final int nightId;
		final String fontId;

		Kind(int dayId, int nightId, String fontId) {
			this.dayId = dayId;
			this.nightId = nightId;
			this.fontId = fontId;
		}
	}

	/**
	 * Returned for any text missing from the map, including null. Its day and night ids are the
	 * same drawable.
	 */
	private static final Kind UNKNOWN = new Kind(R$drawable.weather_real_question, R$drawable.weather_real_question, ")");

	static {
		// One Kind serves many texts, and Kinds also share parts. For example, lightRain and rain
		// share a night icon, and rainChance, drizzle and lightRain share a glyph.
		Kind sunny = new Kind(R$drawable.weather_real_sunny, R$drawable.weather_ic_night_starry, "B");
		Kind partlyCloudy = new Kind(R$drawable.weather_ic_sunny_cloudy, R$drawable.weather_ic_night_cloudy, "H");
		Kind cloudy = new Kind(R$drawable.weather_ic_very_cloudy, R$drawable.weather_ic_night_cloudy, "N");
		Kind misty = new Kind(R$drawable.weather_ic_sunny_misty, R$drawable.weather_ic_night_misty, "M");
		Kind rainChance = new Kind(R$drawable.weather_ic_rainy_chance, R$drawable.weather_ic_night_rainy_chance, "Q");
		Kind snowChance = new Kind(R$drawable.weather_ic_snowy_chance, R$drawable.weather_ic_night_snowy_chance, "V");
		Kind sleetChance = new Kind(R$drawable.weather_ic_sleet_chance, R$drawable.weather_ic_night_sleet_chance, "X");
		Kind thunderChance = new Kind(R$drawable.weather_ic_thunderstorm_chance,
				R$drawable.weather_ic_night_thunderstorm_chance, "O");
		Kind drizzle = new Kind(R$drawable.weather_ic_drizzle, R$drawable.weather_ic_night_drizzle, "Q");
		Kind lightRain = new Kind(R$drawable.weather_ic_rain_low, R$drawable.weather_ic_night_rainy, "Q");
		Kind rain = new Kind(R$drawable.weather_ic_rainy, R$drawable.weather_ic_night_rainy, "R");
		Kind heavyRain = new Kind(R$drawable.weather_ic_rain_heavy, R$drawable.weather_ic_night_rain_heavy, "R");
		Kind sleet = new Kind(R$drawable.weather_ic_sleet, R$drawable.weather_ic_night_sleet, "X");
		Kind sleetShowers = new Kind(R$drawable.weather_ic_sunny_rainy_snow, R$drawable.weather_ic_night_rainy_snow, "X");
		Kind lightSnow = new Kind(R$drawable.weather_ic_light_snow, R$drawable.weather_ic_night_light_snow, "U");
		Kind snow = new Kind(R$drawable.weather_ic_snowy, R$drawable.weather_ic_night_snowy, "W");
		Kind heavySnow = new Kind(R$drawable.weather_ic_heavy_snow, R$drawable.weather_ic_night_heavy_snow, "W");
		Kind blizzard = new Kind(R$drawable.weather_ic_blizzard, R$drawable.weather_ic_night_blizzard, "W");
		Kind hail = new Kind(R$drawable.weather_ic_rain_hail, R$drawable.weather_ic_night_rain_hail, "X");
		Kind thunder = new Kind(R$drawable.weather_ic_thunderstorm, R$drawable.weather_ic_night_thunderstorm, "P");
		// Uses the same day icon as thunder but its own night icon.
		Kind snowThunder = new Kind(R$drawable.weather_ic_thunderstorm, R$drawable.weather_ic_night_snowy_thunder, "P");

		// If a text were registered twice, the later put would replace the earlier Kind, since the
		// map keeps one value per key.
		put(sunny, "Sunny", "Clear");
		put(partlyCloudy, "Partly cloudy");
		put(cloudy, "Cloudy", "Overcast");
		put(misty, "Mist", "Fog", "Freezing fog");
		put(rainChance, "Patchy rain possible", "Patchy rain nearby");
		put(snowChance, "Patchy snow possible", "Patchy snow nearby");
		put(sleetChance, "Patchy sleet possible", "Patchy sleet nearby");
		put(thunderChance, "Thundery outbreaks possible", "Thundery outbreaks in nearby");
		put(drizzle, "Patchy freezing drizzle possible", "Patchy light drizzle", "Light drizzle", "Freezing drizzle",
				"Heavy freezing drizzle");
		put(lightRain, "Patchy light rain", "Light rain", "Light rain shower", "Light freezing rain");
		put(rain, "Moderate rain at times", "Moderate rain", "Moderate or heavy freezing rain");
		put(heavyRain, "Heavy rain at times", "Heavy rain", "Moderate or heavy rain shower", "Torrential rain shower");
		put(sleet, "Light sleet", "Moderate or heavy sleet");
		put(sleetShowers, "Light sleet showers", "Moderate or heavy sleet showers");
		put(lightSnow, "Patchy light snow", "Light snow", "Light snow showers");
		put(snow, "Patchy moderate snow", "Moderate snow", "Moderate or heavy snow showers");
		put(heavySnow, "Patchy heavy snow", "Heavy snow");
		put(blizzard, "Blowing snow", "Blizzard");
		put(hail, "Ice pellets", "Light showers of ice pellets", "Moderate or heavy showers of ice pellets");
		put(thunder, "Patchy light rain with thunder", "Moderate or heavy rain with thunder",
				"Patchy light rain in area with thunder", "Moderate or heavy rain in area with thunder");
		put(snowThunder, "Patchy light snow with thunder", "Moderate or heavy snow with thunder",
				"Patchy light snow in area with thunder", "Moderate or heavy snow in area with thunder");
	}

	/**
	 * Registers every given text under its normalized key, all pointing at the same Kind instance.
	 */
	private static void put(Kind kind, String... conditions) {
		for (String condition : conditions) {
			KINDS.put(key(condition), kind);
		}
	}

	/**
	 * Locale.US keeps lower-casing independent of the device language; a Turkish locale would turn
	 * "I" into a dotless i and miss every key. Example: " Light Rain " becomes "light rain".
	 */
	private static String key(String condition) {
		return condition == null ? "" : condition.trim().toLowerCase(Locale.US);
	}

	private static Kind kindOf(String condition) {
		// A null condition becomes "", which no text maps to, so it gets UNKNOWN.
		Kind kind = KINDS.get(key(condition));
		return kind == null ? UNKNOWN : kind;
	}

	/**
	 * The icons and text of a condition, case ignored. An unknown or missing condition gets the
	 * question-mark icon and its own text ("" for null).
	 */
	public static WeatherIconObject getWeatherIconObject(Context context, String condition) {
		Kind kind = kindOf(condition);
		// The shown text is the trimmed input with its case kept, not the lower-case map key.
		return new WeatherIconObject(kind.dayId, kind.nightId, condition == null ? "" : condition.trim());
	}

	/** The glyph of a condition in the weather icon font. */
	public static String getIconFontId(String condition) {
		// Unknown texts get UNKNOWN's glyph, so this never returns null.
		return kindOf(condition).fontId;
	}
}
