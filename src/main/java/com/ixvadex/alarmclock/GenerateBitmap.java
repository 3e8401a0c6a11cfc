/*
 * Renders a designed widget style into a single bitmap. getBitmapByWidgetStyle first writes live
 * text into every FontObject of the style's layers through fillFontObjects: clock, date, battery,
 * weather and next alarm. It then calls drawBitmap, which paints each layer onto a blank
 * widget-sized canvas. drawLayer orders each layer's objects by zIndex, renders FontObjects as
 * text and ImageObjects as scaled image files, and places them by the style's scale ratio. Times
 * come from getCalender. The texts are stored on the FontObjects themselves, so filling has to
 * happen before drawing.
 */
package com.ixvadex.alarmclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixvadex.alarmclock.weather.imp.HelperWeatherClockLibrary;
import com.ixvadex.alarmclock.widget.WidgetAlarmClockMainFragment;
import com.ixvadex.alarmclock.widget.WidgetLayoutOrganizer;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateFontBitmap;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Declares no fields, so each method works only on its arguments and on system state such as the
 * clock, the battery broadcast and the device's 12/24-hour setting.
 */
public class GenerateBitmap
{

	/**
	 * Entry point for a full render: fill every FontObject's text, then draw. weatherInfo may be
	 * null, in which case weather-backed texts fall back to fixed placeholders.
	 */
	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		Log.d("Digital_ALarm_Clock", "GenerateBitmap getBitmapByWidgetStyle");

		List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();
		// The sort runs in place on the list the style hands out, ascending by zIndex.
		List<LayerObject> listLayerObjectSorted = sortLayerObjectsByZIndex(listLayerObject);
		List<WidgetObject> listWidgetObjects;

		// Only the text is prepared here. The objects are gathered from the same six lists
		// drawLayer reads, so each FontObject drawLayer renders has been filled first.
		for (LayerObject layerObject : listLayerObjectSorted)
		{
			// Here we fill the properties of the fonts
			listWidgetObjects = new ArrayList<WidgetObject>();

			listWidgetObjects.addAll(layerObject.getListFontObject());
			listWidgetObjects.addAll(layerObject.getListImageObject());
			listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
			listWidgetObjects.addAll(layerObject.getListBatteryObject());
			listWidgetObjects.addAll(layerObject.getListFontImageObject());
			listWidgetObjects.addAll(layerObject.getListWeatherObject());

			// fillFontObjects writes into the FontObjects themselves through setItemText, which is
			// what carries the values over to drawBitmap.
			listWidgetObjects = fillFontObjects(context, listWidgetObjects, weatherInfo, geoPoint);

		}
		// Drawing is a separate pass, so drawBitmap called on its own renders whatever text the
		// FontObjects still hold from the last fill.
		return drawBitmap(context, widgetStyle, weatherInfo, geoPoint);
	}

	/**
	 * Layers are painted in the order the style's list holds them, so a later layer is drawn over
	 * an earlier one.
	 */
	public Bitmap drawBitmap(Context context, WidgetStyle widgetStyle, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{

		Log.d("Digital_ALarm_Clock", "GenerateBitmap drawBitmap");

		// The base bitmap has to be mutable because a Canvas is built on it and every layer draws
		// into it.
		Bitmap bitmapBase = WidgetDesignHelper.getNewMutableBitmapForWidget(context, widgetStyle.getTypeWidget());

		Canvas canvas = new Canvas(bitmapBase);

		List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();

		// Each layer draws onto the same canvas, so the result is the stack of all layers.
		for (LayerObject layerObject : listLayerObject)
		{
			drawLayer(context, layerObject, canvas, widgetStyle, weatherInfo, geoPoint);
		}

		return bitmapBase;

	}

	/**
	 * Paints one layer. Objects are sorted ascending by zIndex, so a higher zIndex lands on top.
	 * Only FontObject and ImageObject produce a bitmap; any other object gets none and is skipped.
	 */
	public void drawLayer(Context context, LayerObject layerObject, Canvas canvas, WidgetStyle widgetStyle, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		Log.d("Digital_ALarm_Clock", "GenerateBitmap drawLayer");

		List<WidgetObject> listWidgetObjects = new ArrayList<WidgetObject>();

		listWidgetObjects.addAll(layerObject.getListFontObject());
		listWidgetObjects.addAll(layerObject.getListImageObject());
		listWidgetObjects.addAll(layerObject.getListAnalogClockObject());
		listWidgetObjects.addAll(layerObject.getListBatteryObject());
		listWidgetObjects.addAll(layerObject.getListFontImageObject());
		listWidgetObjects.addAll(layerObject.getListWeatherObject());

		// Collections.sort is stable, so objects with equal zIndex keep the gather order above
		// (fonts, then images, then the later lists); at a tie an image is drawn over a font.
		listWidgetObjects = sortWidgetObjectsByZIndex(listWidgetObjects);

		Log.d("Digital_ALarm_Clock", "GenerateBitmap drawLayer() listWidgetObjects.size()=" + listWidgetObjects.size());

		for (WidgetObject widgetObject : listWidgetObjects)
		{

			if (widgetObject != null)
			{
				Bitmap bitmapWidgetObject = null;

				if (widgetObject instanceof FontObject)
				{
					FontObject fontObject = (FontObject) widgetObject;

					Log.d("Digital_ALarm_Clock", "GenerateBitmap drawLayer() widgetObject is FontObject");

					// For the am/pm types this may first empty the text, which then stays empty on
					// the object until fillFontObjects runs again.
					bitmapWidgetObject = getBitmapIfNeeded(context, fontObject, widgetStyle, weatherInfo, geoPoint);

					// This is the same clock the texts use, so the hands follow the weather
					// location's zone when getCalender picks one.
					Calendar calendar = getCalender(weatherInfo, geoPoint);

					// analog clock hour hand
					if(fontObject.getTypeFontObject() == 34)
					{
						// Calendar.HOUR runs 0 to 11 and each hour is 30 degrees, so 3 o'clock
						// gives 90. Minutes are not added, so 3:45 also gives 90.
						bitmapWidgetObject = getRotatedAnalogClock(calendar.get(Calendar.HOUR)*30,bitmapWidgetObject);
					}
					
					// analog clock minute hand
					if(fontObject.getTypeFontObject() == 35)
					{
						// Each minute is 6 degrees, so minute 15 gives 90 and minute 59 gives 354.
						bitmapWidgetObject = getRotatedAnalogClock(calendar.get(Calendar.MINUTE)*6,bitmapWidgetObject);
					}
					
				}

				if (widgetObject instanceof ImageObject)
				{
					ImageObject imageObject = (ImageObject) widgetObject;

					Log.d("Digital_ALarm_Clock", "GenerateBitmap drawLayer() widgetObject is ImageObject");

					// Logic to generate images here
					String fileName = imageObject.getFileName();

					// The file is looked up in the style's own folder.
					Bitmap myBitmap = getBitmapFromFilePath(widgetStyle.getFolderPath() + "/" + fileName);

					// Height and width are each scaled by the style's ratio through
					// WidgetDesignHelper.getScaledValue, so the image grows or shrinks with the
					// rest of the widget.
					int bitmapNewHeight = WidgetDesignHelper.getScaledValue(context, myBitmap.getHeight(), widgetStyle.getScaleWidgetRatio());
					int bitmapNewWidth = WidgetDesignHelper.getScaledValue(context, myBitmap.getWidth(), widgetStyle.getScaleWidgetRatio());

					bitmapWidgetObject = getResizedBitmap(myBitmap, bitmapNewHeight, bitmapNewWidth);

					// adjustOpacity may hand back a different bitmap: a mutable copy, or the reset
					// picture when the result would be nearly invisible.
					bitmapWidgetObject = adjustOpacity(context, bitmapWidgetObject, imageObject.getOpacity());
				}

				// Null here means nothing is drawn for this object, as for types that are neither
				// font nor image.
				if (bitmapWidgetObject != null)
				{
					// Stored x and y are in design units and are scaled with the same ratio as the
					// images, so positions stay in proportion; they mark the top-left corner of
					// the drawn bitmap.
					int marginX = widgetObject.getX();
					marginX = WidgetDesignHelper.getScaledValue(context, marginX, widgetStyle.getScaleWidgetRatio());

					int marginY = widgetObject.getY();
					marginY = WidgetDesignHelper.getScaledValue(context, marginY, widgetStyle.getScaleWidgetRatio());

					canvas.drawBitmap(bitmapWidgetObject, marginX, marginY, null);
				}
			}
		}
	}
	
	/**
	 * Rotates a clock-hand bitmap about its centre by rotate degrees. On Android's y-down canvas a
	 * positive angle turns clockwise.
	 */
	private Bitmap getRotatedAnalogClock(final int rotate, final Bitmap bitmap)
	{
	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	    // The output has the input's size, so corners that swing outside the original rectangle
	    // are cut off. A square hand image centred on its pivot avoids that.
	    Bitmap bmpRotate = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmpRotate);
	    Paint paint = new Paint();
	    Matrix matrix = new Matrix();
	    // The pivot is the centre with integer division, so a 101-pixel-wide bitmap pivots at x =
	    // 50.
	    matrix.setRotate(rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	    canvas.drawBitmap(bitmap, matrix, paint);
	    return bmpRotate;
	}

	/**
	 * The am and pm labels (types 18 and 19) get "am"/"pm" from fillFontObjects and may be emptied
	 * here before rendering. Both checks use getCalender, the time of the clock they label.
	 */
	private Bitmap getBitmapIfNeeded(Context context, FontObject fontObject, WidgetStyle widgetStyle, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();

		// am text
		if (fontObject.getTypeFontObject() == 18)
		{
			// In 12-hour mode the am label keeps its text only before noon. In 24-hour mode it is
			// always emptied.
			if (!DateFormat.is24HourFormat(context))
			{
				int amPm = getCalender(weatherInfo, geoPoint).get(Calendar.AM_PM);

				if (amPm == Calendar.PM)
				{
					fontObject.setItemText("");
				}
			}
			else
			{
				fontObject.setItemText("");
			}

		}

		// pm text
		if (fontObject.getTypeFontObject() == 19)
		{
			// In 12-hour mode the pm label keeps its text only from noon on. In 24-hour mode it is
			// always emptied.
			if (!DateFormat.is24HourFormat(context))
			{

				int amPm = getCalender(weatherInfo, geoPoint).get(Calendar.AM_PM);
				if (amPm != Calendar.PM)
				{
					fontObject.setItemText("");
				}
			}
			else
			{
				fontObject.setItemText("");
			}

		}

		// Renders the object's current text with GenerateFontBitmap at the style's scale ratio; an
		// am/pm label emptied above yields whatever that renderer makes of empty text.
		return generateFontBitmap.getBitmapByFontObjects(context, fontObject, widgetStyle.getScaleWidgetRatio());
	}

	/**
	 * Sorts in place and returns the same list, ascending by zIndex (back to front).
	 */
	private List<WidgetObject> sortWidgetObjectsByZIndex(List<WidgetObject> listWidgetObject)
	{

		Log.d("Digital_ALarm_Clock", "GenerateBitmap sortWidgetObjectsByZIndex");

		// Here we arrange the list from back to front
		Collections.sort(listWidgetObject, new OrderWidgetObjectByZIndex());
		return listWidgetObject;

	}

	private List<LayerObject> sortLayerObjectsByZIndex(List<LayerObject> listLayerObject)
	{

		Log.d("Digital_ALarm_Clock", "GenerateBitmap sortLayerObjectsByZIndex");

		// Here we arrange the list from back to front
		Collections.sort(listLayerObject, new OrderLayerObjectByZIndex());
		return listLayerObject;

	}

	/**
	 * Orders layers by ascending zIndex; equal values compare as 0.
	 */
	public static class OrderLayerObjectByZIndex implements Comparator<LayerObject>
	{

		@Override
		public int compare(LayerObject layerObject1, LayerObject layerObject2)
		{

			Log.d("Digital_ALarm_Clock", "GenerateBitmap OrderLayerObjectByZIndex");

			// Explicit comparisons avoid the overflow a subtraction of the two indices could hit
			// at extreme values. The log call above runs on every comparison.
			return (layerObject1.getzIndex() > layerObject2.getzIndex() ? 1 : (layerObject1.getzIndex() < layerObject2.getzIndex() ? -1 : 0));

		}

	}

	public static class OrderWidgetObjectByZIndex implements Comparator<WidgetObject>
	{

		@Override
		public int compare(WidgetObject widgetObject1, WidgetObject widgetObject2)
		{

			Log.d("Digital_ALarm_Clock", "GenerateBitmap OrderWidgetObjectByZIndex");

			// Same ordering as for layers: lower zIndex first, ties unchanged.
			return (widgetObject1.getzIndex() > widgetObject2.getzIndex() ? 1 : (widgetObject1.getzIndex() < widgetObject2.getzIndex() ? -1 : 0));

		}

	}

	/**
	 * Scales srcBitmap to newWidth by newHeight. The parameters come height first, so callers must
	 * pass them in that order.
	 */
	public Bitmap getResizedBitmap(Bitmap srcBitmap, int newHeight, int newWidth)
	{
		Log.d("Digital_ALarm_Clock", "GenerateBitmap getResizedBitmap");

		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();
		// Float division keeps fractional factors. Going from 200x100 to 100x50 gives 0.5 on both
		// axes.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, false);
	}

	/**
	 * Sets each FontObject's text from its type code. The weather codes come in sets for days 0 to
	 * 3: icons 5, 9, 12, 15; highs 8, 11, 14, 17; lows 7, 10, 13, 16; code 6 is the current
	 * temperature. Codes not handled keep their text. Other object kinds are left alone, and the
	 * same list is returned.
	 */
	private List<WidgetObject> fillFontObjects(Context context, List<WidgetObject> listWidgetObjectAll, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		Log.d("Digital_ALarm_Clock", "GenerateBitmap fillFontObjects");

		for (int i = 0; i < listWidgetObjectAll.size(); i++)
		{
			if (listWidgetObjectAll.get(i) instanceof FontObject)
			{
				FontObject fontObject = (FontObject) listWidgetObjectAll.get(i);

				// The current text is the default, so an object whose code matches none of the
				// branches below is written back with the text it already held.
				String textValue = fontObject.getItemText();

				if (fontObject.getTypeFontObject() == 18)
				{
					textValue = "am";
				}

				else if (fontObject.getTypeFontObject() == 33)
				{
					textValue = "A";
				}
				else if (fontObject.getTypeFontObject() == 34)
				{
					textValue = "C";
				}
				
				else if (fontObject.getTypeFontObject() == 35)
				{
					textValue = "B";
				}
				

				else if (fontObject.getTypeFontObject() == 20)
				{
					// The level is prefixed with a percent sign, so 80 gives "%80". With no level
					// extra the broadcast yields -1, giving "%-1".
					int batteryLevel = getBatteryLevel(context);
					textValue = "%" + batteryLevel;
				}

				else if (fontObject.getTypeFontObject() == 21)
				{
					int batteryLevel = getBatteryLevel(context);
					boolean isBatteryCharging = getBatteryStatus(context);
					// Passed as false to the battery glyph helper, together with the level and the
					// charging flag.
					boolean isInApk = false;
					textValue = WidgetAlarmClockMainFragment.getBatteryLevelTypeFaceStringByBatteryLevel(batteryLevel, isBatteryCharging, isInApk);
				}

				else if (fontObject.getTypeFontObject() == 28)
				{
					textValue = getCurrentWeekDay(context, weatherInfo, geoPoint);
				}

				else if (fontObject.getTypeFontObject() == 2)
				{
					textValue = getCurrentDate(context, weatherInfo, geoPoint);
				}

				else if (fontObject.getTypeFontObject() == 30)
				{

					textValue = getDayWithNumber(weatherInfo, geoPoint);
				}

				else if (fontObject.getTypeFontObject() == 1)
				{
					textValue = getDigitalMainClock(context, weatherInfo, geoPoint);

				}

				else if (fontObject.getTypeFontObject() == 22)
				{
					textValue = getLocationName(weatherInfo);
				}
				else if (fontObject.getTypeFontObject() == 23)
				{
					textValue = getCurrentHour(context, weatherInfo, geoPoint);

				}
				else if (fontObject.getTypeFontObject() == 24)
				{
					textValue = getCurrentMinute(weatherInfo, geoPoint);
				}

				else if (fontObject.getTypeFontObject() == 25)
				{
					textValue = getCurrentSeconds();
				}

				else if (fontObject.getTypeFontObject() == 39)
				{
					textValue = getMaxString();
				}

				else if (fontObject.getTypeFontObject() == 38)
				{
					textValue = getMinString();
				}

				else if (fontObject.getTypeFontObject() == 31)
				{

					textValue = getMonthWithNumber();
				}

				else if (fontObject.getTypeFontObject() == 32)
				{

					textValue = getMonthWithText();
				}

				else if (fontObject.getTypeFontObject() == 3)
				{
					textValue = getNextAlarmIconText();
				}

				else if (fontObject.getTypeFontObject() == 4)
				{
					textValue = getNextAlarmTime(context);
				}

				else if (fontObject.getTypeFontObject() == 19)
				{
					textValue = "pm";
				}

				else if (fontObject.getTypeFontObject() == 27)
				{
					textValue = "RSS";
				}

				else if (fontObject.getTypeFontObject() == 37)
				{
					textValue = "/";
				}

				else if (fontObject.getTypeFontObject() == 36)
				{
					textValue = ":";
				}

				else if (fontObject.getTypeFontObject() == 26)
				{

					textValue = getWeatherConditionText(weatherInfo);
				}

				else if (fontObject.getTypeFontObject() == 5)
				{
					textValue = getWeekDayIcon(weatherInfo, 0);
				}

				else if (fontObject.getTypeFontObject() == 8)
				{
					textValue = getWeekDayMaximumTemperature(weatherInfo, geoPoint, 0);
				}

				else if (fontObject.getTypeFontObject() == 7)
				{
					textValue = getWeekDayMinimumTemperature(weatherInfo, geoPoint, 0);
				}

				else if (fontObject.getTypeFontObject() == 6)
				{
					textValue = getWeekDay0Temperature(weatherInfo, geoPoint);
				}

				else if (fontObject.getTypeFontObject() == 9)
				{
					textValue = getWeekDayIcon(weatherInfo, 1);
				}

				else if (fontObject.getTypeFontObject() == 11)
				{
					textValue = getWeekDayMaximumTemperature(weatherInfo, geoPoint, 1);
				}

				else if (fontObject.getTypeFontObject() == 10)
				{
					textValue = getWeekDayMinimumTemperature(weatherInfo, geoPoint, 1);
				}

				else if (fontObject.getTypeFontObject() == 12)
				{
					textValue = getWeekDayIcon(weatherInfo, 2);
				}

				else if (fontObject.getTypeFontObject() == 14)
				{
					textValue = getWeekDayMaximumTemperature(weatherInfo, geoPoint, 2);
				}

				else if (fontObject.getTypeFontObject() == 13)
				{
					textValue = getWeekDayMinimumTemperature(weatherInfo, geoPoint, 2);
				}

				else if (fontObject.getTypeFontObject() == 15)
				{
					textValue = getWeekDayIcon(weatherInfo, 3);
				}

				else if (fontObject.getTypeFontObject() == 17)
				{
					textValue = getWeekDayMaximumTemperature(weatherInfo, geoPoint, 3);
				}

				else if (fontObject.getTypeFontObject() == 16)
				{
					textValue = getWeekDayMinimumTemperature(weatherInfo, geoPoint, 3);
				}

				// Writes back every time, even when the text is unchanged, so the object holds the
				// value its type produced on this pass.
				fontObject.setItemText(textValue);

			}
		}

		return listWidgetObjectAll;
	}

	/**
	 * Current temperature in the unit chosen on geoPoint. Whenever weatherInfo is present geoPoint
	 * is read, so it must not be null then.
	 */
	private String getWeekDay0Temperature(WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		String stringweekDay0Temperature = null;

		if (weatherInfo == null)
		{
			stringweekDay0Temperature = "64°";
		}
		else
		{
			// Metric selects Celsius; otherwise Fahrenheit. The degree sign is appended in both
			// cases.
			if (geoPoint.isUseMetricEnabled())
			{
				stringweekDay0Temperature = weatherInfo.getCurrent().getTempatureCelcius() + "°";
			}
			else
			{
				stringweekDay0Temperature = weatherInfo.getCurrent().getTempatureFahrenheit() + "°";
			}
		}

		return stringweekDay0Temperature;
	}

	/**
	 * Low temperature for forecast day dayIndex, or a placeholder without weather data.
	 */
	private String getWeekDayMinimumTemperature(WeatherInfo weatherInfo, GeoPoint geoPoint, int dayIndex)
	{
		String stringweekDayMinTemp = null;

		if (weatherInfo == null)
		{
			stringweekDayMinTemp = "8°";
		}
		else
		{
			if (geoPoint.isUseMetricEnabled())
			{
				// The getDays array must have more than dayIndex entries; fillFontObjects asks for
				// up to index 3, so four days are needed.
				stringweekDayMinTemp = weatherInfo.getDays()[dayIndex].getLowCelcius() + "°";
			}
			else
			{
				stringweekDayMinTemp = weatherInfo.getDays()[dayIndex].getLowFahrenheit() + "°";
			}
		}

		return stringweekDayMinTemp;
	}

	/**
	 * High temperature for day dayIndex, built the same way as the minimum with the high values.
	 */
	private String getWeekDayMaximumTemperature(WeatherInfo weatherInfo, GeoPoint geoPoint, int dayIndex)
	{
		String stringweekDayMaxTemp = null;

		if (weatherInfo == null)
		{
			stringweekDayMaxTemp = "21°";
		}
		else
		{
			if (geoPoint.isUseMetricEnabled())
			{
				stringweekDayMaxTemp = weatherInfo.getDays()[dayIndex].getHighCelcius() + "°";
			}
			else
			{
				stringweekDayMaxTemp = weatherInfo.getDays()[dayIndex].getHighFahrenheit() + "°";
			}
		}

		return stringweekDayMaxTemp;
	}

	/**
	 * The icon text is the forecast day's icon font id, or a fixed placeholder when there is no
	 * weather data.
	 */
	private String getWeekDayIcon(WeatherInfo weatherInfo, int dayIndex)
	{
		String stringWeekDayIcon = null;

		if (weatherInfo == null)
		{
			stringWeekDayIcon = "b";
		}
		else
		{
			stringWeekDayIcon = weatherInfo.getDays()[dayIndex].getIconFontId();
		}

		return stringWeekDayIcon;
	}

	/**
	 * Joins the short names WidgetLayoutOrganizer gives for day numbers 1 to 7, with single spaces
	 * and no trailing space.
	 */
	private String getWeekBar()
	{
		String day0 = WidgetLayoutOrganizer.getDayStringShort(1);
		String day1 = WidgetLayoutOrganizer.getDayStringShort(2);
		String day2 = WidgetLayoutOrganizer.getDayStringShort(3);
		String day3 = WidgetLayoutOrganizer.getDayStringShort(4);
		String day4 = WidgetLayoutOrganizer.getDayStringShort(5);
		String day5 = WidgetLayoutOrganizer.getDayStringShort(6);
		String day6 = WidgetLayoutOrganizer.getDayStringShort(7);

		return day0 + " " + day1 + " " + day2 + " " + day3 + " " + day4 + " " + day5 + " " + day6;
	}

	/**
	 * Current condition text from the weather data, or a placeholder word without it.
	 */
	private String getWeatherConditionText(WeatherInfo weatherInfo)
	{
		String stringWeatherConditionText = null;

		if (weatherInfo == null)
		{
			stringWeatherConditionText = "sunny";
		}
		else
		{
			stringWeatherConditionText = weatherInfo.getCurrent().getCondition();
		}

		return stringWeatherConditionText;
	}

	/**
	 * Hour and minute are each padded to two digits, so 7 and 5 give "07:05". With no alarm set
	 * the text is empty, so nothing is drawn.
	 */
	private String getNextAlarmTime(Context context)
	{
		Alarm alarm = Alarms.calculateNextAlert(context);

		if (alarm == null)
		{
			return "";
		}

		// The hour is used as stored on the alarm, whatever the device's 12/24-hour setting.
		String stringNextAlarmHour = alarm.hour + "";
		String stringNextAlarmMinute = alarm.minutes + "";

		if (alarm.hour < 10 && alarm.hour >= 0)
		{
			stringNextAlarmHour = "0" + alarm.hour;
		}

		if (alarm.minutes < 10 && alarm.minutes >= 0)
		{
			stringNextAlarmMinute = "0" + alarm.minutes;
		}

		return stringNextAlarmHour + ":" + stringNextAlarmMinute;

	}

	private String getNextAlarmIconText()
	{
		return "$";
	}

	/**
	 * Two-digit month of the default-zone clock, so March gives "03". It does not use getCalender,
	 * so near month end it can differ from the day shown for a location zone.
	 */
	private String getMonthWithNumber()
	{
		Date date = new Date();
		String dateFormat = "MM";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		/* formatted ouput */
		return sdf.format(date);
	}

	private String getMonthWithText()
	{
		return WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
	}

	private String getMinString()
	{
		return "min";
	}

	private String getMaxString()
	{
		return "max";
	}

	/**
	 * Location name from the weather data, or a fixed placeholder city name when there is none.
	 */
	private String getLocationName(WeatherInfo weatherInfo)
	{
		String stringLocationName = null;

		Log.d("Digital_ALarm_Clock", "GenerateBitmap fillFontObjects getLocationName");

		if (weatherInfo == null)
		{
			stringLocationName = "New York";
		}
		else
		{
			stringLocationName = weatherInfo.getLocationName();
		}

		return stringLocationName;

	}

	/**
	 * Combines hour and minute, so 12-hour mode at 0:05 gives "12:05" and 24-hour mode at 9:05
	 * gives "09:05".
	 */
	private String getDigitalMainClock(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		String hour = getCurrentHour(context, weatherInfo, geoPoint);
		String minute = getCurrentMinute(weatherInfo, geoPoint);

		return hour + ":" + minute;
	}

	/**
	 * Hour text following the device's 12/24-hour setting, taken from getCalender so it matches
	 * the minutes.
	 */
	private String getCurrentHour(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{

		Calendar calendar = getCalender(weatherInfo, geoPoint);
		// get 12 hours format from Calendar.
		// Calendar.HOUR is on a 12 hour basis and midnight is 0

		int hour;

		if (!DateFormat.is24HourFormat(context))
		{
			// Calendar.HOUR is 0 to 11; 0 covers both midnight and noon and is turned into "12"
			// below.
			hour = calendar.get(Calendar.HOUR);
		}
		else
		{
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		}

		// String.valueOf never pads, so an hour of 0 yields "0"; only that value reaches the
		// replacement with "12".
		String hourString = String.valueOf(hour);

		if (!DateFormat.is24HourFormat(context))
		{
			// midnight is 0.
			if (hourString.equals("00") || hourString.equals("0"))
			{
				hourString = "12";
			}
		}
		else
		{
			// In 24-hour mode hours 1 to 9 become "01" to "09"; hour 0 fails the check and stays
			// "0".
			if (hour < 10 && hour > 0)
			{
				hourString = "0" + hourString;

			}
		}

		return hourString;
	}

	/**
	 * Uses getCalender, like the hour, so a half-hour zone shows its own minutes. Minutes below 10
	 * are padded, so 5 gives "05".
	 */
	public String getCurrentMinute(WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		String stringCurrentMinute = null;

		int minute = getCalender(weatherInfo, geoPoint).get(Calendar.MINUTE);

		if (minute < 10 && minute >= 0)
		{
			stringCurrentMinute = "0" + minute;
		}
		else
		{
			stringCurrentMinute = String.valueOf(minute);
		}

		return stringCurrentMinute;
	}

	/**
	 * Seconds, padded to two digits, so 7 gives "07".
	 */
	public String getCurrentSeconds()
	{
		String stringCurrentSeconds = null;

		// Reads the default-zone clock, not getCalender.
		int second = Calendar.getInstance().get(Calendar.SECOND);

		if (second < 10 && second >= 0)
		{
			stringCurrentSeconds = "0" + second;
		}
		else
		{
			stringCurrentSeconds = String.valueOf(second);
		}

		return stringCurrentSeconds;
	}

	/**
	 * Day of month in the getCalender zone, without padding, so the 7th gives "7".
	 */
	private String getDayWithNumber(WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		Calendar calendar = getCalender(weatherInfo, geoPoint);

		int day = calendar.get(Calendar.DAY_OF_MONTH);

		return String.valueOf(day);
	}

	/**
	 * Joins day, month text and four-digit year with dots. Day and year come from getCalender; the
	 * month text comes from WidgetLayoutOrganizer, which is not given that calendar.
	 */
	private String getCurrentDate(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		Calendar calendar = getCalender(weatherInfo, geoPoint);

		String currentMonth = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
		String currentDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String currentYear = String.valueOf(calendar.get(Calendar.YEAR));

		return currentDay + "." + currentMonth + "." + currentYear;
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday;
	 * WidgetLayoutOrganizer.getCurrentDate turns that number into the weekday text.
	 */
	private String getCurrentWeekDay(Context context, WeatherInfo weatherInfo, GeoPoint geoPoint)
	{
		Calendar calendar = getCalender(weatherInfo, geoPoint);

		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

		return WidgetLayoutOrganizer.getCurrentDate(context, currentDay);
	}

	/**
	 * Returns a bitmap that can back a Canvas. The lint suppression covers inMutable, which exists
	 * only from Honeycomb on.
	 */
	@SuppressLint("NewApi")
	public Bitmap getMutableBitmapFromFilePath(String filePath)
	{

		BitmapFactory.Options options = null;
		// From Honeycomb on, decoding straight into a mutable bitmap saves a second copy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			options = new BitmapFactory.Options();
			options.inMutable = true;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		// Older versions ignore the options (they stay null), so the decoded bitmap is immutable
		// and gets a mutable ARGB_8888 copy.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		return bitmap;
	}

	/**
	 * Decodes without options, so the result is immutable; adjustOpacity copies such a bitmap
	 * before drawing on it. BitmapFactory returns null when the file cannot be decoded.
	 */
	public Bitmap getBitmapFromFilePath(String filePath)
	{

		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * Same mutable decode as the one-argument version, followed by the opacity change.
	 */
	@SuppressLint("NewApi")
	public Bitmap getMutableBitmapFromFilePath(Context context, String filePath, int opacity)
	{

		BitmapFactory.Options options = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			options = new BitmapFactory.Options();
			options.inMutable = true;
		}

		Bitmap bitmapBackground = BitmapFactory.decodeFile(filePath, options);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			bitmapBackground = bitmapBackground.copy(Bitmap.Config.ARGB_8888, true);
		}

		bitmapBackground = adjustOpacity(context, bitmapBackground, opacity);

		return bitmapBackground;
	}

	/**
	 * Makes the bitmap more transparent; opacity here counts transparency, so 0 leaves it opaque
	 * and a larger value fades it. A null bitmap returns null before any work.
	 */
	private Bitmap adjustOpacity(Context context, Bitmap bitmapBackground, int opacity)
	{

		// With opacity 55 the kept alpha is 200, about 78 percent.
		int myAlpha = 255 - opacity;

		if (bitmapBackground == null)
		{
			return null;
		}
		// A Canvas cannot be built on an immutable bitmap, so a mutable ARGB_8888 copy is drawn on
		// instead.
		if (!bitmapBackground.isMutable())
		{
			bitmapBackground = bitmapBackground.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas canvas = new Canvas(bitmapBackground);
		// The mask keeps the value within one byte. Out-of-range input wraps, so opacity 300 gives
		// -45, masked to 211, while the check below still sees -45.
		int alpha = ((myAlpha & 0xFF) << 24);
		// DST_IN keeps the existing pixels and multiplies their alpha by myAlpha/255, so alpha 200
		// scales a fully opaque pixel to 200.
		canvas.drawColor(alpha, PorterDuff.Mode.DST_IN);

		// nearly invisible: use the reset picture instead
		if (myAlpha < 10)
		{
			// Any opacity above 245 leaves an alpha below 10, and the faded bitmap is replaced by
			// the app's reset picture.
			bitmapBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_for_reset_remoteviews);

		}

		return bitmapBackground;
	}

	/**
	 * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
	 * intent without registering anything. EXTRA_LEVEL is returned as reported, with -1 when it is
	 * absent.
	 */
	public int getBatteryLevel(Context context)
	{
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

	}

	/**
	 * Only BATTERY_STATUS_CHARGING counts as charging; a full, discharging or unknown status
	 * returns false.
	 */
	public boolean getBatteryStatus(Context context)
	{
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
		return isCharging;
	}

	
	/**
	 * Returns a calendar set to now, either in the weather location's zone or in the device's
	 * default zone.
	 */
	public Calendar getCalender(WeatherInfo weatherInfo, GeoPoint geoPoint){
		
		Calendar calendar = null;
		
		TimeZone timeZone;
		
		// The whole-hour part before the decimal point names the zone ("5.5" gives "GMT+5", "-3.5"
		// "GMT-3"); the zone's offset keeps the fraction, so "5.5" is 5 h 30 min. Without weather
		// data, without a time zone offset, or when the device location is in use, the device's
		// default zone is used.
		if(geoPoint != null && weatherInfo != null &&!geoPoint.isUseMyLocationEnabled() && weatherInfo.getTimeZoneOffset() != null)
		{
			String GMTString = "";
			// Splitting on a literal dot: "5.5" gives "5" and "5", while a value with no dot gives
			// one part.
			String offsetParts[] = weatherInfo.getTimeZoneOffset().toString().trim().split("\\.");
			// Only a positive whole hour gets a plus sign, so "0.5" gives "GMT0" and "-0.5" gives
			// "GMT-0".
			if(Integer.parseInt(offsetParts[0]) > 0 )
			{
				GMTString = "GMT+"+offsetParts[0];
			}
			else
			{
				GMTString = "GMT" + offsetParts[0];
			}
			timeZone = HelperWeatherClockLibrary.getTimeZoneByOffset(weatherInfo.getTimeZoneOffset(), GMTString);
			
			// A GregorianCalendar built with a zone holds the current instant and reports its
			// fields in that zone.
			calendar = new GregorianCalendar(timeZone);
		}
		
		else
		{
			// Default zone and locale of the device.
			calendar = Calendar.getInstance();
		}
		
		return calendar;
	}
}
