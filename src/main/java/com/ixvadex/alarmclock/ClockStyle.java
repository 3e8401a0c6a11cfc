/*
 * Holds the display settings for one clock face as a mutable, serializable bean. The settings
 * cover colors, glow, text sizes, typeface names, bitmap sizes and offsets, text alignments, and
 * flags that switch parts such as the date, next alarm time, weather and battery on or off.
 * Callers fill an instance through setters and read it back through getters. No accessor validates
 * or computes anything, except getWidgetCurrentDateAlign, which substitutes LEFT for a null value.
 * Because the class is Serializable, its field list is also its stored form, so adding, renaming
 * or retyping a field changes how stored instances read back.
 */
package com.ixvadex.alarmclock;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient instance field, so each field must stay a
 * serializable type. Today they are primitives, String and the Paint.Align enum. A field holding
 * something like a Paint object would make writing an instance throw NotSerializableException.
 */
public class ClockStyle implements Serializable {
	/**
	 * With the UID fixed, Java serialization matches fields by name and tolerates added or missing
	 * ones. A field absent from the stream comes back as 0, false or null, not as the initializers
	 * below, because deserialization does not run them. Changing this value makes existing streams
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults apply only to instances built with the constructor. Colors start at 0, which as an
	 * Android color int is fully transparent. Text sizes start at 10, and the main bitmap is 128
	 * by 128 with the text origin at 64,64, half of each side. The date and next-alarm bitmaps
	 * start at 1 by 1 at 0,0. widgetId, alarmSettedIconId, amPmTextSize, glowLevel and
	 * alarmNotSettedIconId have no initializer and start at 0.
	 */
	private int ledColor = 0, glowColor = 0, baseColor = 0, glowRadius = 0,
			widgetId, ledClockTextSize = 10, dateTextSize = 10,
			mainColor = 0, nextAlarmTimeTextSize = 10, bitmapWidth = 128,
			bitmapHeight = 128, drawTextX = 64, drawTextY = 64, bitmapDateWidth=1,bitmapDateHeight=1,bitmapDateX=0,bitmapDateY=0,bitmapNextAlarmTimeWidth=1, bitmapNextAlarmTimeHeight=1,bitmapNextAlarmTimeX=0,bitmapNextAlarmTimeY=0, opacity=0,alarmSettedIconId,amPmTextSize,glowLevel, alarmNotSettedIconId;
	/**
	 * Every flag here starts false except isNextAlarmImageNeeded, which starts true.
	 */
	private boolean isBaseNeeded = false, isShadowNeeded = false,
			isViewNeedPmSign = false, isBaseLineNeeded = false,isCurrentDateNeeded=false,isNextAlarmTimeNeeded=false,isNextAlarmImageNeeded=true, isWeekDaysNeeded=false, isSingleDayOfWeekNeeded=false;
	/**
	 * These strings have no default and stay null until their setters run. Their getters hand null
	 * back unchanged.
	 */
	private String layoutIdName, mainTypeFaceString,currentDateTypeFaceString,backgroundFileName,foregroundFileName,folderPath, stringAm, stringPm;
	private long dayLightSaving;
	/**
	 * In a multi-name declaration an initializer binds only to the name it follows. So only
	 * widgetCurrentDateAlign starts as LEFT, and weatherLocationNameAlign starts null.
	 */
	private Paint.Align weatherLocationNameAlign,widgetCurrentDateAlign  = Paint.Align.LEFT;
	/**
	 * None of these has an initializer, so each starts at 0, including the text sizes, unlike the
	 * sizes on the first int line that start at 10.
	 */
	private int weatherLocationNameBitmapX,weatherLocationNameBitmapY,weatherLocationNameBitmapWidth,weatherLocationNameBitmapHeight,
	weatherLocationNameTextSize,weekDay0MaxTemperatureTextSize,weekDay0MinTemperatureTextSize,weekDay0WeatherConditionIconTextSize,versiyonCode;
	private String weatherLocationNameTypeFace,weekDay0MinTemperatureTypeface,weekDay0MaxTemperatureTypeface,districtNameForWeather,weekDay0WeatherIconTypeFace;
	private boolean isWidgetContainsWeather=false;
	private boolean isWeatherContainsDay0MinMax = false;
	private boolean isItemContainsBattery = false;
	private boolean isItemUnlocked;
	/**
	 * All five alignments start null, and their getters return null until a setter stores a value.
	 * Only the current-date alignment has a null fallback.
	 */
	private Paint.Align widgetWeekDay0MinTemperatureAlign,widgetWeekDay0MaxTemperatureAlign,widgetMainClockAlign,widgetCurrentWeatherConditionIconAlign,widgetCurrentTemperatureAlign;
	/**
	 * Every offset, size and text size in this list starts at 0 until set.
	 */
	private int weekDay0MinTemperatureBitmapX,weekDay0MaxTemperatureBitmapX,weekDay0MinTemperatureBitmapY,weekDay0MaxTemperatureBitmapY,weekDay0MinTemperatureBitmapWidth,weekDay0MaxTemperatureBitmapWidth,weekDay0MinTemperatureBitmapHeight,weekDay0MaxTemperatureBitmapHeight,currentDayTemperatureTextSize,currentDayTemperatureBitmapWidth,currentDayTemperatureBitmapHeight,currentDayTemperatureBitmapX,currentDayTemperatureBitmapY,currentTemperatureIconX,currentTemperatureIconY,currentTemperatureIconBitmapWidth,currentTemperatureIconBitmapHeight;
	private String currentDayTemperatureTypeFace;
	/**
	 * The battery typefaces are null and the battery sizes and offsets below are 0 until their
	 * setters are called.
	 */
	private String batteryLevelTypeFace;
	private String batteryLevelIconTypeFace;
	private int batteryLevelTextSize;
	private int batteryLevelBitmapWidth,batteryLevelBitmapHeight;
	private int batteryLevelX,batteryLevelY;
	private int batteryLevelIconTextSize;
	private int batteryLevelIconX,batteryLevelIconY;
	private int batteryLevelIconBitmapWidth,batteryLevelIconBitmapHeight;
	private String timeZoneForWorldClock, cityNameForWorldClock;
	
	
	
	
	
	
	
	/**
	 * Like all accessors here, this pair reads or writes the field directly with no copy, trimming
	 * or null check.
	 */
	public String getForegroundFileName() {
		return foregroundFileName;
	}
	public void setForegroundFileName(String foregroundFileName) {
		this.foregroundFileName = foregroundFileName;
	}
	/**
	 * The folder path and the two file names are kept as separate strings. Nothing here joins
	 * them, so any separator between them is up to the caller.
	 */
	public String getFolderPath() {
		return folderPath;
	}
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	public String getBackgroundFileName() {
		return backgroundFileName;
	}
	public void setBackgroundFileName(String backgroundFileName) {
		this.backgroundFileName = backgroundFileName;
	}
	/**
	 * A plain int stored with the rest of the style. No method here compares it or acts on it.
	 */
	public int getVersiyonCode() {
		return versiyonCode;
	}
	public void setVersiyonCode(int versiyonCode) {
		this.versiyonCode = versiyonCode;
	}
	/**
	 * The battery text offsets and the icon offsets below are independent pairs. Moving one does
	 * not shift the other.
	 */
	public int getBatteryLevelX() {
		return batteryLevelX;
	}
	public void setBatteryLevelX(int batteryLevelX) {
		this.batteryLevelX = batteryLevelX;
	}
	public int getBatteryLevelY() {
		return batteryLevelY;
	}
	public void setBatteryLevelY(int batteryLevelY) {
		this.batteryLevelY = batteryLevelY;
	}
	public int getBatteryLevelIconX() {
		return batteryLevelIconX;
	}
	public void setBatteryLevelIconX(int batteryLevelIconX) {
		this.batteryLevelIconX = batteryLevelIconX;
	}
	public int getBatteryLevelIconY() {
		return batteryLevelIconY;
	}
	public void setBatteryLevelIconY(int batteryLevelIconY) {
		this.batteryLevelIconY = batteryLevelIconY;
	}
	
	
	
	/**
	 * This is the only getter with a fallback. If the field is null, it writes LEFT back into the
	 * field before returning, so later reads see LEFT without repeating the check. A null can come
	 * from the setter or from a serialized stream that lacked this field, since deserialization
	 * skips the field initializer.
	 */
	public Paint.Align getWidgetCurrentDateAlign() {
		if (widgetCurrentDateAlign==null) {
			widgetCurrentDateAlign  = Paint.Align.LEFT;
		}
		return widgetCurrentDateAlign;
	}
	/**
	 * Accepts null. The next call to the getter then replaces it with LEFT.
	 */
	public void setWidgetCurrentDateAlign(Paint.Align widgetCurrentDateAlign) {
		this.widgetCurrentDateAlign = widgetCurrentDateAlign;
	}
	public String getBatteryLevelIconTypeFace() {
		return batteryLevelIconTypeFace;
	}
	public void setBatteryLevelIconTypeFace(String batteryLevelIconTypeFace) {
		this.batteryLevelIconTypeFace = batteryLevelIconTypeFace;
	}
	/**
	 * The boolean accessors follow the JavaBeans pattern: the getter keeps the field's "is" name,
	 * and the setter drops the "is".
	 */
	public boolean isItemContainsBattery() {
		return isItemContainsBattery;
	}
	public void setItemContainsBattery(boolean isItemContainsBattery) {
		this.isItemContainsBattery = isItemContainsBattery;
	}
	public String getBatteryLevelTypeFace() {
		return batteryLevelTypeFace;
	}
	public void setBatteryLevelTypeFace(String batteryLevelTypeFace) {
		this.batteryLevelTypeFace = batteryLevelTypeFace;
	}
	/**
	 * Stored as an int and returned as is. Any conversion to a float text size or to pixels
	 * happens in the caller.
	 */
	public int getBatteryLevelTextSize() {
		return batteryLevelTextSize;
	}
	public void setBatteryLevelTextSize(int batteryLevelTextSize) {
		this.batteryLevelTextSize = batteryLevelTextSize;
	}
	public int getBatteryLevelBitmapWidth() {
		return batteryLevelBitmapWidth;
	}
	public void setBatteryLevelBitmapWidth(int batteryLevelBitmapWidth) {
		this.batteryLevelBitmapWidth = batteryLevelBitmapWidth;
	}
	public int getBatteryLevelBitmapHeight() {
		return batteryLevelBitmapHeight;
	}
	public void setBatteryLevelBitmapHeight(int batteryLevelBitmapHeight) {
		this.batteryLevelBitmapHeight = batteryLevelBitmapHeight;
	}
	public int getBatteryLevelIconTextSize() {
		return batteryLevelIconTextSize;
	}
	public void setBatteryLevelIconTextSize(int batteryLevelIconTextSize) {
		this.batteryLevelIconTextSize = batteryLevelIconTextSize;
	}
	public int getBatteryLevelIconBitmapWidth() {
		return batteryLevelIconBitmapWidth;
	}
	public void setBatteryLevelIconBitmapWidth(int batteryLevelIconBitmapWidth) {
		this.batteryLevelIconBitmapWidth = batteryLevelIconBitmapWidth;
	}
	public int getBatteryLevelIconBitmapHeight() {
		return batteryLevelIconBitmapHeight;
	}
	public void setBatteryLevelIconBitmapHeight(int batteryLevelIconBitmapHeight) {
		this.batteryLevelIconBitmapHeight = batteryLevelIconBitmapHeight;
	}
	/**
	 * Starts false. It is independent of isWidgetContainsWeather; setting one does not change the
	 * other.
	 */
	public boolean isWeatherContainsDay0MinMax() {
		return isWeatherContainsDay0MinMax;
	}
	public void setWeatherContainsDay0MinMax(boolean isWeatherContainsDay0MinMax) {
		this.isWeatherContainsDay0MinMax = isWeatherContainsDay0MinMax;
	}
	/**
	 * The next-alarm-time width and height default to 1 and its offsets to 0. Setters accept any
	 * int, including 0 or negatives, without checks.
	 */
	public int getBitmapNextAlarmTimeWidth() {
		return bitmapNextAlarmTimeWidth;
	}
	public void setBitmapNextAlarmTimeWidth(int bitmapNextAlarmTimeWidth) {
		this.bitmapNextAlarmTimeWidth = bitmapNextAlarmTimeWidth;
	}
	public int getBitmapNextAlarmTimeHeight() {
		return bitmapNextAlarmTimeHeight;
	}
	public void setBitmapNextAlarmTimeHeight(int bitmapNextAlarmTimeHeight) {
		this.bitmapNextAlarmTimeHeight = bitmapNextAlarmTimeHeight;
	}
	public int getBitmapNextAlarmTimeX() {
		return bitmapNextAlarmTimeX;
	}
	public void setBitmapNextAlarmTimeX(int bitmapNextAlarmTimeX) {
		this.bitmapNextAlarmTimeX = bitmapNextAlarmTimeX;
	}
	public int getBitmapNextAlarmTimeY() {
		return bitmapNextAlarmTimeY;
	}
	public void setBitmapNextAlarmTimeY(int bitmapNextAlarmTimeY) {
		this.bitmapNextAlarmTimeY = bitmapNextAlarmTimeY;
	}
	/**
	 * The date offsets default to 0,0 and the size below to 1 by 1, the same defaults as the
	 * next-alarm-time area.
	 */
	public int getBitmapDateX() {
		return bitmapDateX;
	}
	public void setBitmapDateX(int bitmapDateX) {
		this.bitmapDateX = bitmapDateX;
	}
	public int getBitmapDateY() {
		return bitmapDateY;
	}
	public void setBitmapDateY(int bitmapDateY) {
		this.bitmapDateY = bitmapDateY;
	}
	public int getBitmapDateWidth() {
		return bitmapDateWidth;
	}
	public void setBitmapDateWidth(int bitmapDateWidth) {
		this.bitmapDateWidth = bitmapDateWidth;
	}
	public int getBitmapDateHeight() {
		return bitmapDateHeight;
	}
	public void setBitmapDateHeight(int bitmapDateHeight) {
		this.bitmapDateHeight = bitmapDateHeight;
	}
	/**
	 * Starts at 0 and is kept separate from glowRadius and glowColor. Setting one does not change
	 * the others.
	 */
	public int getGlowLevel() {
		return glowLevel;
	}
	public void setGlowLevel(int glowLevel) {
		this.glowLevel = glowLevel;
	}
	/**
	 * Unlike getWidgetCurrentDateAlign, this getter has no fallback and returns null until a value
	 * is set.
	 */
	public Paint.Align getWeatherLocationNameAlign() {
		return weatherLocationNameAlign;
	}
	public void setWeatherLocationNameAlign(Paint.Align weatherLocationNameAlign) {
		this.weatherLocationNameAlign = weatherLocationNameAlign;
	}
	/**
	 * The weather-location offsets, size and text size below all start at 0, so a style that never
	 * sets them has a zero-size area.
	 */
	public int getWeatherLocationNameBitmapX() {
		return weatherLocationNameBitmapX;
	}
	public void setWeatherLocationNameBitmapX(int weatherLocationNameBitmapX) {
		this.weatherLocationNameBitmapX = weatherLocationNameBitmapX;
	}
	public int getWeatherLocationNameBitmapY() {
		return weatherLocationNameBitmapY;
	}
	public void setWeatherLocationNameBitmapY(int weatherLocationNameBitmapY) {
		this.weatherLocationNameBitmapY = weatherLocationNameBitmapY;
	}
	public int getWeatherLocationNameBitmapWidth() {
		return weatherLocationNameBitmapWidth;
	}
	public void setWeatherLocationNameBitmapWidth(int weatherLocationNameBitmapWidth) {
		this.weatherLocationNameBitmapWidth = weatherLocationNameBitmapWidth;
	}
	public int getWeatherLocationNameBitmapHeight() {
		return weatherLocationNameBitmapHeight;
	}
	public void setWeatherLocationNameBitmapHeight(
			int weatherLocationNameBitmapHeight) {
		this.weatherLocationNameBitmapHeight = weatherLocationNameBitmapHeight;
	}
	public int getWeatherLocationNameTextSize() {
		return weatherLocationNameTextSize;
	}
	public void setWeatherLocationNameTextSize(int weatherLocationNameTextSize) {
		this.weatherLocationNameTextSize = weatherLocationNameTextSize;
	}
	/**
	 * Returns the typeface as a string name, or null if unset. No Typeface object is created or
	 * cached here.
	 */
	public String getWeatherLocationNameTypeFace() {
		return weatherLocationNameTypeFace;
	}
	public void setWeatherLocationNameTypeFace(String weatherLocationNameTypeFace) {
		this.weatherLocationNameTypeFace = weatherLocationNameTypeFace;
	}
	/**
	 * Starts false. The weather-related fields keep their values whatever this flag says.
	 */
	public boolean isWidgetContainsWeather() {
		return isWidgetContainsWeather;
	}
	public void setWidgetContainsWeather(boolean isWidgetContainsWeather) {
		this.isWidgetContainsWeather = isWidgetContainsWeather;
	}
	/**
	 * Returns null until set, since the field has no initializer.
	 */
	public Paint.Align getWidgetWeekDay0MinTemperatureAlign() {
		return widgetWeekDay0MinTemperatureAlign;
	}
	public void setWidgetWeekDay0MinTemperatureAlign(
			Paint.Align widgetWeekDay0MinTemperatureAlign) {
		this.widgetWeekDay0MinTemperatureAlign = widgetWeekDay0MinTemperatureAlign;
	}
	public Paint.Align getWidgetWeekDay0MaxTemperatureAlign() {
		return widgetWeekDay0MaxTemperatureAlign;
	}
	public void setWidgetWeekDay0MaxTemperatureAlign(
			Paint.Align widgetWeekDay0MaxTemperatureAlign) {
		this.widgetWeekDay0MaxTemperatureAlign = widgetWeekDay0MaxTemperatureAlign;
	}
	
	/**
	 * The minimum and maximum temperature areas each have their own offset, size and text size,
	 * and all start at 0. Each setter changes only its own field.
	 */
	public int getWeekDay0MinTemperatureBitmapX() {
		return weekDay0MinTemperatureBitmapX;
	}
	public void setWeekDay0MinTemperatureBitmapX(int weekDay0MinTemperatureBitmapX) {
		this.weekDay0MinTemperatureBitmapX = weekDay0MinTemperatureBitmapX;
	}
	public int getWeekDay0MaxTemperatureBitmapX() {
		return weekDay0MaxTemperatureBitmapX;
	}
	public void setWeekDay0MaxTemperatureBitmapX(int weekDay0MaxTemperatureBitmapX) {
		this.weekDay0MaxTemperatureBitmapX = weekDay0MaxTemperatureBitmapX;
	}
	public int getWeekDay0MinTemperatureBitmapY() {
		return weekDay0MinTemperatureBitmapY;
	}
	public void setWeekDay0MinTemperatureBitmapY(int weekDay0MinTemperatureBitmapY) {
		this.weekDay0MinTemperatureBitmapY = weekDay0MinTemperatureBitmapY;
	}
	public int getWeekDay0MaxTemperatureBitmapY() {
		return weekDay0MaxTemperatureBitmapY;
	}
	public void setWeekDay0MaxTemperatureBitmapY(int weekDay0MaxTemperatureBitmapY) {
		this.weekDay0MaxTemperatureBitmapY = weekDay0MaxTemperatureBitmapY;
	}
	public int getWeekDay0MinTemperatureBitmapWidth() {
		return weekDay0MinTemperatureBitmapWidth;
	}
	public void setWeekDay0MinTemperatureBitmapWidth(
			int weekDay0MinTemperatureBitmapWidth) {
		this.weekDay0MinTemperatureBitmapWidth = weekDay0MinTemperatureBitmapWidth;
	}
	public int getWeekDay0MaxTemperatureBitmapWidth() {
		return weekDay0MaxTemperatureBitmapWidth;
	}
	public void setWeekDay0MaxTemperatureBitmapWidth(
			int weekDay0MaxTemperatureBitmapWidth) {
		this.weekDay0MaxTemperatureBitmapWidth = weekDay0MaxTemperatureBitmapWidth;
	}
	public int getWeekDay0MinTemperatureBitmapHeight() {
		return weekDay0MinTemperatureBitmapHeight;
	}
	public void setWeekDay0MinTemperatureBitmapHeight(
			int weekDay0MinTemperatureBitmapHeight) {
		this.weekDay0MinTemperatureBitmapHeight = weekDay0MinTemperatureBitmapHeight;
	}
	public int getWeekDay0MaxTemperatureBitmapHeight() {
		return weekDay0MaxTemperatureBitmapHeight;
	}
	public void setWeekDay0MaxTemperatureBitmapHeight(
			int weekDay0MaxTemperatureBitmapHeight) {
		this.weekDay0MaxTemperatureBitmapHeight = weekDay0MaxTemperatureBitmapHeight;
	}
	/**
	 * Starts at 0, since it is declared without an initializer, unlike the text sizes that start
	 * at 10.
	 */
	public int getWeekDay0MinTemperatureTextSize() {
		return weekDay0MinTemperatureTextSize;
	}
	public void setWeekDay0MinTemperatureTextSize(
			int weekDay0MinTemperatureTextSize) {
		this.weekDay0MinTemperatureTextSize = weekDay0MinTemperatureTextSize;
	}
	public int getWeekDay0MaxTemperatureTextSize() {
		return weekDay0MaxTemperatureTextSize;
	}
	public void setWeekDay0MaxTemperatureTextSize(
			int weekDay0MaxTemperatureTextSize) {
		this.weekDay0MaxTemperatureTextSize = weekDay0MaxTemperatureTextSize;
	}
	/**
	 * Each typeface setter replaces its own string only. The min and max typefaces are not linked.
	 */
	public String getWeekDay0MinTemperatureTypeface() {
		return weekDay0MinTemperatureTypeface;
	}
	public void setWeekDay0MinTemperatureTypeface(
			String weekDay0MinTemperatureTypeface) {
		this.weekDay0MinTemperatureTypeface = weekDay0MinTemperatureTypeface;
	}
	public String getWeekDay0MaxTemperatureTypeface() {
		return weekDay0MaxTemperatureTypeface;
	}
	public void setWeekDay0MaxTemperatureTypeface(
			String weekDay0MaxTemperatureTypeface) {
		this.weekDay0MaxTemperatureTypeface = weekDay0MaxTemperatureTypeface;
	}
	/**
	 * Returns null until set. The main clock has no fallback alignment here.
	 */
	public Paint.Align getWidgetMainClockAlign() {
		return widgetMainClockAlign;
	}
	public void setWidgetMainClockAlign(Paint.Align widgetMainClockAlign) {
		this.widgetMainClockAlign = widgetMainClockAlign;
	}
	public Paint.Align getWidgetCurrentWeatherConditionIconAlign() {
		return widgetCurrentWeatherConditionIconAlign;
	}
	public void setWidgetCurrentWeatherConditionIconAlign(
			Paint.Align widgetCurrentWeatherConditionIconAlign) {
		this.widgetCurrentWeatherConditionIconAlign = widgetCurrentWeatherConditionIconAlign;
	}
	public Paint.Align getWidgetCurrentTemperatureAlign() {
		return widgetCurrentTemperatureAlign;
	}
	public void setWidgetCurrentTemperatureAlign(
			Paint.Align widgetCurrentTemperatureAlign) {
		this.widgetCurrentTemperatureAlign = widgetCurrentTemperatureAlign;
	}
	/**
	 * The current-day temperature size and offsets below start at 0 and are read back unchanged.
	 */
	public int getCurrentDayTemperatureTextSize() {
		return currentDayTemperatureTextSize;
	}
	public void setCurrentDayTemperatureTextSize(int currentDayTemperatureTextSize) {
		this.currentDayTemperatureTextSize = currentDayTemperatureTextSize;
	}
	public int getCurrentDayTemperatureBitmapWidth() {
		return currentDayTemperatureBitmapWidth;
	}
	public void setCurrentDayTemperatureBitmapWidth(
			int currentDayTemperatureBitmapWidth) {
		this.currentDayTemperatureBitmapWidth = currentDayTemperatureBitmapWidth;
	}
	public int getCurrentDayTemperatureBitmapHeight() {
		return currentDayTemperatureBitmapHeight;
	}
	public void setCurrentDayTemperatureBitmapHeight(
			int currentDayTemperatureBitmapHeight) {
		this.currentDayTemperatureBitmapHeight = currentDayTemperatureBitmapHeight;
	}
	public int getCurrentDayTemperatureBitmapX() {
		return currentDayTemperatureBitmapX;
	}
	public void setCurrentDayTemperatureBitmapX(int currentDayTemperatureBitmapX) {
		this.currentDayTemperatureBitmapX = currentDayTemperatureBitmapX;
	}
	public int getCurrentDayTemperatureBitmapY() {
		return currentDayTemperatureBitmapY;
	}
	public void setCurrentDayTemperatureBitmapY(int currentDayTemperatureBitmapY) {
		this.currentDayTemperatureBitmapY = currentDayTemperatureBitmapY;
	}
	/**
	 * Null until set, like every typeface string in this class.
	 */
	public String getCurrentDayTemperatureTypeFace() {
		return currentDayTemperatureTypeFace;
	}
	public void setCurrentDayTemperatureTypeFace(
			String currentDayTemperatureTypeFace) {
		this.currentDayTemperatureTypeFace = currentDayTemperatureTypeFace;
	}

	/**
	 * The current-temperature icon has its own offsets and size, separate from the current-day
	 * temperature text fields above.
	 */
	public int getCurrentTemperatureIconX() {
		return currentTemperatureIconX;
	}
	public void setCurrentTemperatureIconX(int currentTemperatureIconX) {
		this.currentTemperatureIconX = currentTemperatureIconX;
	}
	public int getCurrentTemperatureIconY() {
		return currentTemperatureIconY;
	}
	public void setCurrentTemperatureIconY(int currentTemperatureIconY) {
		this.currentTemperatureIconY = currentTemperatureIconY;
	}
	public int getCurrentTemperatureIconBitmapWidth() {
		return currentTemperatureIconBitmapWidth;
	}
	public void setCurrentTemperatureIconBitmapWidth(
			int currentTemperatureIconBitmapWidth) {
		this.currentTemperatureIconBitmapWidth = currentTemperatureIconBitmapWidth;
	}
	public int getCurrentTemperatureIconBitmapHeight() {
		return currentTemperatureIconBitmapHeight;
	}
	public void setCurrentTemperatureIconBitmapHeight(
			int currentTemperatureIconBitmapHeight) {
		this.currentTemperatureIconBitmapHeight = currentTemperatureIconBitmapHeight;
	}
	/**
	 * Starts at 0. It is paired with the weekDay0WeatherIconTypeFace string below, which starts
	 * null.
	 */
	public int getWeekDay0WeatherConditionIconTextSize() {
		return weekDay0WeatherConditionIconTextSize;
	}
	public void setWeekDay0WeatherConditionIconTextSize(
			int weekDay0WeatherConditionIconTextSize) {
		this.weekDay0WeatherConditionIconTextSize = weekDay0WeatherConditionIconTextSize;
	}
	public String getWeekDay0WeatherIconTypeFace() {
		return weekDay0WeatherIconTypeFace;
	}
	public void setWeekDay0WeatherIconTypeFace(String weekDay0WeatherIconTypeFace) {
		this.weekDay0WeatherIconTypeFace = weekDay0WeatherIconTypeFace;
	}
	/**
	 * Declared without an initializer, so it starts at 0, not 10 like the clock and date text
	 * sizes.
	 */
	public int getAmPmTextSize() {
		return amPmTextSize;
	}
	public void setAmPmTextSize(int amPmTextSize) {
		this.amPmTextSize = amPmTextSize;
	}
	/**
	 * The alarm-not-set and alarm-set icon ids both start at 0. Whatever id they hold is passed
	 * through without a range check.
	 */
	public int getAlarmNotSettedIconId() {
		return alarmNotSettedIconId;
	}
	public void setAlarmNotSettedIconId(int alarmNotSettedIconId) {
		this.alarmNotSettedIconId = alarmNotSettedIconId;
	}
	
	/**
	 * Starts false and is stored apart from isWeekDaysNeeded. Both can be true at once, because
	 * nothing here makes them exclude each other.
	 */
	public boolean isSingleDayOfWeekNeeded() {
		return isSingleDayOfWeekNeeded;
	}
	public void setSingleDayOfWeekNeeded(boolean isSingleDayOfWeekNeeded) {
		this.isSingleDayOfWeekNeeded = isSingleDayOfWeekNeeded;
	}
	/**
	 * stringAm and stringPm start null and are returned as stored. They are separate from
	 * isViewNeedPmSign, which starts false.
	 */
	public String getStringAm() {
		return stringAm;
	}
	public void setStringAm(String stringAm) {
		this.stringAm = stringAm;
	}
	public String getStringPm() {
		return stringPm;
	}
	public void setStringPm(String stringPm) {
		this.stringPm = stringPm;
	}
	public boolean isWeekDaysNeeded() {
		return isWeekDaysNeeded;
	}
	public void setWeekDaysNeeded(boolean isWeekDaysNeeded) {
		this.isWeekDaysNeeded = isWeekDaysNeeded;
	}
	/**
	 * Starts at 0. The setter takes any int with no clamping to a range.
	 */
	public int getOpacity() {
		return opacity;
	}
	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
	public int getAlarmSettedIconId() {
		return alarmSettedIconId;
	}
	public void setAlarmSettedIconId(int alarmSettedIconId) {
		this.alarmSettedIconId = alarmSettedIconId;
	}
	/**
	 * The main bitmap defaults to 128 by 128. Changing its size does not move drawTextX or
	 * drawTextY, which stay at 64 unless set.
	 */
	public int getBitmapWidth() {
		return bitmapWidth;
	}
	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}
	public int getBitmapHeight() {
		return bitmapHeight;
	}
	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}
	/**
	 * Defaults to 64, half the default bitmap width, so it is centred only while the width stays
	 * 128.
	 */
	public int getDrawTextX() {
		return drawTextX;
	}
	public void setDrawTextX(int drawTextX) {
		this.drawTextX = drawTextX;
	}
	public int getDrawTextY() {
		return drawTextY;
	}
	public void setDrawTextY(int drawTextY) {
		this.drawTextY = drawTextY;
	}
	/**
	 * This is the only flag that starts true, so a freshly constructed style reports the
	 * next-alarm image as needed.
	 */
	public boolean isNextAlarmImageNeeded() {
		return isNextAlarmImageNeeded;
	}
	public void setNextAlarmImageNeeded(boolean isNextAlarmImageNeeded) {
		this.isNextAlarmImageNeeded = isNextAlarmImageNeeded;
	}
	/**
	 * The main and current-date typefaces are independent strings, and both start null.
	 */
	public String getMainTypeFaceString() {
		return mainTypeFaceString;
	}
	public void setMainTypeFaceString(String mainTypeFaceString) {
		this.mainTypeFaceString = mainTypeFaceString;
	}
	public String getCurrentDateTypeFaceString() {
		return currentDateTypeFaceString;
	}
	public void setCurrentDateTypeFaceString(String currentDateTypeFaceString) {
		this.currentDateTypeFaceString = currentDateTypeFaceString;
	}
	public boolean isNextAlarmTimeNeeded() {
		return isNextAlarmTimeNeeded;
	}
	public void setNextAlarmTimeNeeded(boolean isNextAlarmTimeNeeded) {
		this.isNextAlarmTimeNeeded = isNextAlarmTimeNeeded;
	}
	/**
	 * Starts at 10 in a constructed instance, but reads back as 0 from a serialized stream that
	 * lacked the field.
	 */
	public int getNextAlarmTimeTextSize() {
		return nextAlarmTimeTextSize;
	}
	public void setNextAlarmTimeTextSize(int nextAlarmTimeTextSize) {
		this.nextAlarmTimeTextSize = nextAlarmTimeTextSize;
	}
	public boolean isCurrentDateNeeded() {
		return isCurrentDateNeeded;
	}
	public void setCurrentDateNeeded(boolean isCurrentDateNeeded) {
		this.isCurrentDateNeeded = isCurrentDateNeeded;
	}
	/**
	 * Starts at 10, the same default as the date and next-alarm-time text sizes.
	 */
	public int getLedClockTextSize() {
		return ledClockTextSize;
	}
	public void setLedClockTextSize(int ledClockTextSize) {
		this.ledClockTextSize = ledClockTextSize;
	}
	public int getDateTextSize() {
		return dateTextSize;
	}
	public void setDateTextSize(int dateTextSize) {
		this.dateTextSize = dateTextSize;
	}
	public boolean isBaseLineNeeded() {
		return isBaseLineNeeded;
	}
	public void setBaseLineNeeded(boolean isBaseLineNeeded) {
		this.isBaseLineNeeded = isBaseLineNeeded;
	}
	/**
	 * The led, glow, base and main colors all start at 0. This class never combines them with
	 * opacity or glowLevel.
	 */
	public int getLedColor() {
		return ledColor;
	}
	public void setLedColor(int ledColor) {
		this.ledColor = ledColor;
	}
	public int getGlowColor() {
		return glowColor;
	}
	public void setGlowColor(int glowColor) {
		this.glowColor = glowColor;
	}
	public int getBaseColor() {
		return baseColor;
	}
	public void setBaseColor(int baseColor) {
		this.baseColor = baseColor;
	}
	public int getGlowRadius() {
		return glowRadius;
	}
	public void setGlowRadius(int glowRadius) {
		this.glowRadius = glowRadius;
	}
	/**
	 * widgetId has no initializer and starts at 0. It is stored like any other value, with no
	 * uniqueness check.
	 */
	public int getWidgetId() {
		return widgetId;
	}
	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}
	/**
	 * Holds a layout name as a string and starts null. Nothing here resolves it to a resource id.
	 */
	public String getLayoutIdName() {
		return layoutIdName;
	}
	public void setLayoutIdName(String layoutIdName) {
		this.layoutIdName = layoutIdName;
	}
	public int getMainColor() {
		return mainColor;
	}
	public void setMainColor(int mainColor) {
		this.mainColor = mainColor;
	}
	/**
	 * isBaseNeeded, isShadowNeeded and isViewNeedPmSign all start false and are read and written
	 * directly.
	 */
	public boolean isBaseNeeded() {
		return isBaseNeeded;
	}
	public void setBaseNeeded(boolean isBaseNeeded) {
		this.isBaseNeeded = isBaseNeeded;
	}
	public boolean isShadowNeeded() {
		return isShadowNeeded;
	}
	public void setShadowNeeded(boolean isShadowNeeded) {
		this.isShadowNeeded = isShadowNeeded;
	}
	public boolean isViewNeedPmSign() {
		return isViewNeedPmSign;
	}
	public void setViewNeedPmSign(boolean isViewNeedPmSign) {
		this.isViewNeedPmSign = isViewNeedPmSign;
	}
}
