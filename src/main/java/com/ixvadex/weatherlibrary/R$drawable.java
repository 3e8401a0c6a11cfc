/*
 * Holds integer drawable resource ids for the weather library as compile-time constants, so code
 * can name an icon by field instead of by raw number. Most weather conditions come as a pair: a
 * plain field and a _256 field whose value is exactly one higher. Night variants sit beside the
 * day ones under a night_ infix. Values rise in the same order as the sorted field names. There
 * are no methods; the class only supplies values to its readers.
 */
package com.ixvadex.weatherlibrary;

/**
 * Final, with only static fields, so it cannot be subclassed and acts purely as a namespace for
 * the constants below.
 */
public final class R$drawable {
    /**
     * Holds 0x7f080342, the same value as the like-named field in the widget design library's
     * R$drawable, so both names give one integer. As a static final int, it is inlined into the
     * classes that read it, so editing it here alone leaves already compiled readers on the old
     * number.
     */
    public static final int picture_for_reset_remoteviews = 0x7f080342;

    /**
     * Each _256 field is its base field's value plus one, for example 0x7f08037f here and
     * 0x7f080380 below. Readers should still pick a variant by name rather than by adding one,
     * since nothing in the class enforces this spacing.
     */
    public static final int weather_ic_blizzard = 0x7f08037f;
    public static final int weather_ic_blizzard_256 = 0x7f080380;
    public static final int weather_ic_drizzle = 0x7f080381;
    public static final int weather_ic_drizzle_256 = 0x7f080382;
    public static final int weather_ic_heavy_snow = 0x7f080383;
    public static final int weather_ic_heavy_snow_256 = 0x7f080384;
    public static final int weather_ic_light_snow = 0x7f080385;
    public static final int weather_ic_light_snow_256 = 0x7f080386;
    /**
     * Night variants start here. 14 of the 19 night conditions reuse a day condition name after
     * night_, as blizzard and night_blizzard do. night_cloudy, night_misty, night_rainy_snow,
     * night_snowy_thunder and night_starry have no same-named day field.
     */
    public static final int weather_ic_night_blizzard = 0x7f080387;
    public static final int weather_ic_night_blizzard_256 = 0x7f080388;
    public static final int weather_ic_night_cloudy = 0x7f080389;
    public static final int weather_ic_night_cloudy_256 = 0x7f08038a;
    public static final int weather_ic_night_drizzle = 0x7f08038b;
    public static final int weather_ic_night_drizzle_256 = 0x7f08038c;
    public static final int weather_ic_night_heavy_snow = 0x7f08038d;
    public static final int weather_ic_night_heavy_snow_256 = 0x7f08038e;
    public static final int weather_ic_night_light_snow = 0x7f08038f;
    public static final int weather_ic_night_light_snow_256 = 0x7f080390;
    public static final int weather_ic_night_misty = 0x7f080393;
    public static final int weather_ic_night_misty_256 = 0x7f080394;
    public static final int weather_ic_night_rain_hail = 0x7f080395;
    public static final int weather_ic_night_rain_hail_256 = 0x7f080396;
    public static final int weather_ic_night_rain_heavy = 0x7f080397;
    public static final int weather_ic_night_rain_heavy_256 = 0x7f080398;
    public static final int weather_ic_night_rainy = 0x7f08039b;
    public static final int weather_ic_night_rainy_256 = 0x7f08039c;
    public static final int weather_ic_night_rainy_chance = 0x7f08039d;
    public static final int weather_ic_night_rainy_chance_256 = 0x7f08039e;
    public static final int weather_ic_night_rainy_snow = 0x7f08039f;
    public static final int weather_ic_night_rainy_snow_256 = 0x7f0803a0;
    public static final int weather_ic_night_sleet = 0x7f0803a1;
    public static final int weather_ic_night_sleet_256 = 0x7f0803a2;
    public static final int weather_ic_night_sleet_chance = 0x7f0803a3;
    public static final int weather_ic_night_sleet_chance_256 = 0x7f0803a4;
    public static final int weather_ic_night_snowy = 0x7f0803a5;
    public static final int weather_ic_night_snowy_256 = 0x7f0803a6;
    public static final int weather_ic_night_snowy_chance = 0x7f0803a7;
    public static final int weather_ic_night_snowy_chance_256 = 0x7f0803a8;
    public static final int weather_ic_night_snowy_thunder = 0x7f0803a9;
    public static final int weather_ic_night_snowy_thunder_256 = 0x7f0803aa;
    public static final int weather_ic_night_starry = 0x7f0803ab;
    public static final int weather_ic_night_starry_256 = 0x7f0803ac;
    public static final int weather_ic_night_thunderstorm = 0x7f0803ad;
    public static final int weather_ic_night_thunderstorm_256 = 0x7f0803ae;
    public static final int weather_ic_night_thunderstorm_chance = 0x7f0803af;
    public static final int weather_ic_night_thunderstorm_chance_256 = 0x7f0803b0;
    public static final int weather_ic_rain_hail = 0x7f0803b1;
    public static final int weather_ic_rain_hail_256 = 0x7f0803b2;
    public static final int weather_ic_rain_heavy = 0x7f0803b3;
    public static final int weather_ic_rain_heavy_256 = 0x7f0803b4;
    public static final int weather_ic_rain_low = 0x7f0803b5;
    public static final int weather_ic_rain_low_256 = 0x7f0803b6;
    public static final int weather_ic_rainy = 0x7f0803b7;
    public static final int weather_ic_rainy_256 = 0x7f0803b8;
    public static final int weather_ic_rainy_chance = 0x7f0803b9;
    public static final int weather_ic_rainy_chance_256 = 0x7f0803ba;
    public static final int weather_ic_sleet = 0x7f0803bb;
    public static final int weather_ic_sleet_256 = 0x7f0803bc;
    public static final int weather_ic_sleet_chance = 0x7f0803bd;
    public static final int weather_ic_sleet_chance_256 = 0x7f0803be;
    public static final int weather_ic_snowy = 0x7f0803bf;
    public static final int weather_ic_snowy_256 = 0x7f0803c0;
    public static final int weather_ic_snowy_chance = 0x7f0803c1;
    public static final int weather_ic_snowy_chance_256 = 0x7f0803c2;
    public static final int weather_ic_sunny_cloudy = 0x7f0803c3;
    public static final int weather_ic_sunny_cloudy_256 = 0x7f0803c4;
    public static final int weather_ic_sunny_misty = 0x7f0803c5;
    public static final int weather_ic_sunny_misty_256 = 0x7f0803c6;
    public static final int weather_ic_sunny_rainy_snow = 0x7f0803c7;
    public static final int weather_ic_sunny_rainy_snow_256 = 0x7f0803c8;
    public static final int weather_ic_thunderstorm = 0x7f0803c9;
    public static final int weather_ic_thunderstorm_256 = 0x7f0803ca;
    public static final int weather_ic_thunderstorm_chance = 0x7f0803cb;
    public static final int weather_ic_thunderstorm_chance_256 = 0x7f0803cc;
    public static final int weather_ic_very_cloudy = 0x7f0803cd;
    public static final int weather_ic_very_cloudy_256 = 0x7f0803ce;
    /**
     * weather_real_empty is the only weather field without a _256 partner, so there is no large
     * variant of it to name.
     */
    public static final int weather_real_empty = 0x7f0803d3;
    public static final int weather_real_question = 0x7f0803dc;
    public static final int weather_real_question_256 = 0x7f0803dd;
    public static final int weather_real_sunny = 0x7f0803ee;
    public static final int weather_real_sunny_256 = 0x7f0803ef;
}
