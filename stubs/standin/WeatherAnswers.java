/*
 * Builds both JSON answers from a model instead of live data. weather() shifts the current instant
 * by the point's table offset to get the local date and hour, builds five Day objects starting
 * today, and fills current_condition from the first of them. search() turns a "lat,lng" query into
 * the single nearest table city, and any other text into the Cities.byName matches. Unlike a live
 * forecast, each day is a fixed function of the latitude and longitude rounded to tenths and of
 * the epoch day. So the same point and date always give the same condition, wind and pressure.
 * Only the current temperature and the day or night wording change with the hour.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the weather host's two answers, computed rather than looked up:
 * weatherlong.php (current conditions and five days for a point and today's date) and search.php
 * (cities of the {@link Cities} table by name or by "lat,lng"), in the JSON layout of the
 * WorldWeatherOnline premium API that the app's pojos read.
 * <p>
 * Model: the daily mean temperature falls with latitude and swings with the season (opposite in
 * the two hemispheres); sunrise and sunset come from the sun's declination and the equation of
 * time; the condition is drawn from the coordinates and the date, with rain likelier in the
 * tropics and mid-latitudes than in the subtropical dry belt, and snow below freezing.
 */
final class WeatherAnswers {

    static final int DAYS = 5;

    private WeatherAnswers() {
    }

    // ---------------------------------------------------------------- weatherlong.php

    static JsonObject weather(double lat, double lng, long nowMillis) {
        double offset = Cities.offsetAt(lat, lng);
        LocalDateTime local = LocalDateTime.ofInstant(Instant.ofEpochMilli(nowMillis),
                ZoneOffset.UTC).plusMinutes(Math.round(offset * 60));
        LocalDate today = local.toLocalDate();
        double hourNow = local.getHour() + local.getMinute() / 60.0;

        JsonObject data = new JsonObject();
        data.add("request", array(obj("type", "LatLon",
                "query", String.format(Locale.ROOT, "Lat %.2f and Lon %.2f", lat, lng))));

        JsonArray days = new JsonArray();
        Day first = null;
        for (int i = 0; i < DAYS; i++) {
            Day day = new Day(lat, lng, offset, today.plusDays(i));
            if (first == null) {
                first = day;
            }
            days.add(day.toJson());
        }

        JsonObject current = new JsonObject();
        LocalDateTime utc = local.minusMinutes(Math.round(offset * 60));
        current.addProperty("observation_time", clock12(utc.getHour() + utc.getMinute() / 60.0));
        int tempC = (int) Math.round(first.temperatureAt(hourNow));
        current.addProperty("temp_C", String.valueOf(tempC));
        current.addProperty("temp_F", String.valueOf(fahrenheit(tempC)));
        // Current conditions reuse day 0's condition, wind, humidity, visibility and pressure
        // unchanged, so here the observation always agrees with the day's forecast rather than
        // being measured separately.
        first.addCondition(current, first.isDaylight(hourNow));
        current.addProperty("windspeedKmph", String.valueOf(first.windKmph));
        current.addProperty("windspeedMiles", String.valueOf(Math.round(first.windKmph / 1.609)));
        current.addProperty("winddirDegree", String.valueOf(first.windDegree));
        current.addProperty("winddir16Point", compass(first.windDegree));
        current.addProperty("precipMM", String.format(Locale.ROOT, "%.1f", first.condition.precipMM));
        current.addProperty("humidity", String.valueOf(first.condition.humidity));
        current.addProperty("visibility", String.valueOf(first.condition.visibility));
        current.addProperty("pressure", String.valueOf(first.pressure));
        current.addProperty("cloudcover", String.valueOf(first.condition.cloudcover));
        data.add("current_condition", array(current));

        data.add("weather", days);
        data.add("time_zone", array(obj(
                "localtime", String.format(Locale.ROOT, "%s %02d:%02d", today, local.getHour(), local.getMinute()),
                "utcOffset", offsetText(offset))));

        Cities.City near = Cities.nearest(lat, lng);
        if (near != null) {
            data.add("nearest_area", array(area(near)));
        }

        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    /** One day at a point: temperatures, sun times and a condition. */
    private static final class Day {
        final LocalDate date;
        final double sunrise;
        final double sunset;
        final double high;
        final double low;
        final Condition condition;
        final int windKmph;
        final int windDegree;
        final int pressure;

        Day(double lat, double lng, double offset, LocalDate date) {
            this.date = date;
            double[] sun = sunTimes(lat, lng, offset, date);
            sunrise = sun[0];
            sunset = sun[1];
            // Coordinates enter the seed rounded to tenths of a degree, so nearby points share a
            // day's weather: latitudes 51.51 and 51.54 both round to 515 and give identical
            // conditions when the longitude and date also match.
            long seed = seed(lat, lng, date.toEpochDay());
            double mean = meanTemperature(lat, date.getDayOfYear()) + (unit(seed, 1) - 0.5) * 5;
            condition = Condition.choose(lat, mean, unit(seed, 2), unit(seed, 3));
            double halfRange = 5.5 - condition.cloudcover / 30.0;
            high = mean + halfRange;
            low = mean - halfRange;
            windKmph = 5 + (int) (unit(seed, 4) * 30);
            windDegree = (int) (unit(seed, 5) * 360);
            pressure = 1000 + (int) (unit(seed, 6) * 30) - condition.cloudcover / 10;
        }

        boolean isDaylight(double hour) {
            return hour >= sunrise && hour < sunset;
        }

        /** Lowest at sunrise, highest at 15:00, falling back towards the next sunrise. */
        double temperatureAt(double hour) {
            double peak = Math.max(15.0, sunrise + 1);
            double f;
            if (hour >= sunrise && hour <= peak) {
                f = 0.5 - 0.5 * Math.cos(Math.PI * (hour - sunrise) / (peak - sunrise));
            } else {
                double h = hour < sunrise ? hour + 24 : hour;
                f = 1 - (h - peak) / (sunrise + 24 - peak);
            }
            return low + (high - low) * f;
        }

        void addCondition(JsonObject o, boolean daylight) {
            o.addProperty("weatherCode", String.valueOf(condition.code));
            o.add("weatherDesc", array(obj("value", daylight ? condition.dayText : condition.nightText)));
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("date", date.toString());
            // under the polar night (sunrise and sunset both at solar noon) the host names no times
            boolean polarNight = sunrise == sunset;
            o.add("astronomy", array(obj("sunrise", polarNight ? "No sunrise" : clock12(sunrise),
                    "sunset", polarNight ? "No sunset" : clock12(sunset))));
            int highC = (int) Math.round(high);
            int lowC = (int) Math.round(low);
            o.addProperty("maxtempC", String.valueOf(highC));
            o.addProperty("maxtempF", String.valueOf(fahrenheit(highC)));
            o.addProperty("mintempC", String.valueOf(lowC));
            o.addProperty("mintempF", String.valueOf(fahrenheit(lowC)));
            JsonArray hourly = new JsonArray();
            for (int h = 0; h < 24; h += 3) {
                JsonObject one = new JsonObject();
                one.addProperty("time", String.valueOf(h * 100));
                int c = (int) Math.round(temperatureAt(h));
                one.addProperty("tempC", String.valueOf(c));
                one.addProperty("tempF", String.valueOf(fahrenheit(c)));
                addCondition(one, isDaylight(h));
                one.addProperty("humidity", String.valueOf(condition.humidity));
                one.addProperty("cloudcover", String.valueOf(condition.cloudcover));
                hourly.add(one);
            }
            o.add("hourly", hourly);
            return o;
        }
    }

    /** WorldWeatherOnline condition codes and texts the stand-in chooses from. */
    private enum Condition {
        SUNNY(113, "Sunny", "Clear", 0, 45, 10, 0),
        PARTLY_CLOUDY(116, "Partly cloudy", "Partly cloudy", 40, 55, 10, 0),
        CLOUDY(119, "Cloudy", "Cloudy", 75, 65, 10, 0),
        OVERCAST(122, "Overcast", "Overcast", 100, 75, 8, 0),
        MIST(143, "Mist", "Mist", 60, 95, 2, 0),
        LIGHT_RAIN(296, "Light rain", "Light rain", 90, 85, 7, 1.5),
        MODERATE_RAIN(302, "Moderate rain", "Moderate rain", 100, 90, 5, 6.5),
        THUNDER(200, "Thundery outbreaks possible", "Thundery outbreaks possible", 85, 85, 6, 4.0),
        LIGHT_SNOW(326, "Light snow", "Light snow", 95, 85, 4, 1.0),
        MODERATE_SNOW(332, "Moderate snow", "Moderate snow", 100, 90, 2, 3.5);

        final int code;
        final String dayText;
        final String nightText;
        final int cloudcover;
        final int humidity;
        final int visibility;
        final double precipMM;

        Condition(int code, String dayText, String nightText, int cloudcover, int humidity,
                int visibility, double precipMM) {
            this.code = code;
            this.dayText = dayText;
            this.nightText = nightText;
            this.cloudcover = cloudcover;
            this.humidity = humidity;
            this.visibility = visibility;
            this.precipMM = precipMM;
        }

        static Condition choose(double lat, double meanC, double u, double v) {
            double a = Math.abs(lat);
            double wet = a < 10 ? 0.45 : a < 20 ? 0.3 : a < 35 ? 0.12 : a < 60 ? 0.4 : 0.35;
            if (u < wet) {
                if (meanC <= 0.5) {
                    return v < 0.6 ? LIGHT_SNOW : MODERATE_SNOW;
                }
                if (meanC > 20 && v < 0.3) {
                    return THUNDER;
                }
                return v < 0.65 ? LIGHT_RAIN : MODERATE_RAIN;
            }
            double w = (u - wet) / (1 - wet);
            return w < 0.45 ? SUNNY : w < 0.72 ? PARTLY_CLOUDY : w < 0.87 ? CLOUDY
                    : w < 0.95 ? OVERCAST : MIST;
        }
    }

    /** Daily mean in degrees C: warm at the equator, cooler poleward, swinging with the season. */
    static double meanTemperature(double lat, int dayOfYear) {
        double season = Math.cos(2 * Math.PI * (dayOfYear - 201) / 365.25) * Math.signum(lat);
        return 27 - 0.006 * lat * lat + 0.2 * Math.abs(lat) * season;
    }

    /**
     * Local sunrise and sunset in hours (NOAA's approximation of the solar declination and the
     * equation of time, with the sun's radius and refraction, zenith 90.833 degrees). Under the
     * polar night both are solar noon; under the midnight sun they are 0:00 and 23:59.
     */
    static double[] sunTimes(double lat, double lng, double offset, LocalDate date) {
        double g = 2 * Math.PI / 365 * (date.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g)
                - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double phi = Math.toRadians(lat);
        double cosH = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl))
                - Math.tan(phi) * Math.tan(decl);
        double noon = (720 - 4 * lng - eqTime) / 60 + offset;
        if (cosH >= 1) {
            return new double[] {wrap(noon), wrap(noon)};
        }
        if (cosH <= -1) {
            return new double[] {0, 23 + 59 / 60.0};
        }
        double halfDay = Math.toDegrees(Math.acos(cosH)) * 4 / 60;
        return new double[] {wrap(noon - halfDay), wrap(noon + halfDay)};
    }

    private static double wrap(double hour) {
        return ((hour % 24) + 24) % 24;
    }

    // ---------------------------------------------------------------- search.php

    static JsonObject search(String query) {
        JsonArray result = new JsonArray();
        String q = query == null ? "" : query.trim();
        String[] latLng = q.split("\\s*,\\s*");
        if (latLng.length == 2 && latLng[0].matches("-?\\d+(\\.\\d+)?") && latLng[1].matches("-?\\d+(\\.\\d+)?")) {
            Cities.City c = Cities.nearest(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            if (c != null) {
                result.add(area(c));
            }
        } else {
            List<Cities.City> found = Cities.byName(q);
            for (Cities.City c : found) {
                result.add(area(c));
            }
        }
        JsonObject searchApi = new JsonObject();
        searchApi.add("result", result);
        JsonObject root = new JsonObject();
        root.add("search_api", searchApi);
        return root;
    }

    private static JsonObject area(Cities.City c) {
        JsonObject o = new JsonObject();
        o.add("areaName", array(obj("value", c.name)));
        o.add("country", array(obj("value", c.country)));
        o.add("region", array(obj("value", c.region)));
        o.addProperty("latitude", String.format(Locale.ROOT, "%.3f", c.latitude));
        o.addProperty("longitude", String.format(Locale.ROOT, "%.3f", c.longitude));
        o.add("timezone", array(obj("offset", offsetText(c.offset))));
        return o;
    }

    // ---------------------------------------------------------------- formats

    /** Decimal hours as the host writes them: "5.5", "5.75", "-3.0", "0.0". */
    static String offsetText(double offset) {
        return String.valueOf(offset + 0.0);
    }

    /** "07:44 AM". */
    static String clock12(double hour) {
        int minutes = (int) Math.round(wrap(hour) * 60) % (24 * 60);
        int h = minutes / 60;
        int m = minutes % 60;
        int h12 = h % 12 == 0 ? 12 : h % 12;
        return String.format(Locale.ROOT, "%02d:%02d %s", h12, m, h < 12 ? "AM" : "PM");
    }

    private static int fahrenheit(int celsius) {
        return (int) Math.round(celsius * 9 / 5.0 + 32);
    }

    private static String compass(int degree) {
        String[] points = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
                "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        return points[(int) Math.round(degree / 22.5) % 16];
    }

    private static long seed(double lat, double lng, long epochDay) {
        long h = 1125899906842597L;
        h = 31 * h + Math.round(lat * 10);
        h = 31 * h + Math.round(lng * 10);
        h = 31 * h + epochDay;
        return h;
    }

    /** A number in [0, 1) fixed by the seed and the salt. */
    private static double unit(long seed, int salt) {
        long x = seed * 6364136223846793005L + salt * 1442695040888963407L;
        x ^= x >>> 33;
        x *= 0xff51afd7ed558ccdL;
        x ^= x >>> 33;
        return (x >>> 11) / (double) (1L << 53);
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
