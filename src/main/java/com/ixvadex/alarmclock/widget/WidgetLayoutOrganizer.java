/*
 * Renders clock text as transparent bitmaps and applies them to widgets, in-app views and
 * full-screen layouts. Each render method builds one ARGB_8888 bitmap, sets up a single Paint and
 * draws the same string several times, changing color or shadow radius between passes to stack a
 * base, the main text and a glow. Higher-level setters read the clock, the 12/24-hour setting and
 * the next alarm, then push bitmaps and visibility either onto inflated Views or through
 * RemoteViews calls. Pixel sizes come from screen density, and getScaledValue also multiplies by a
 * per-layout-folder factor that scaleAllViews applies to whole view trees.
 */
package com.ixvadex.alarmclock.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ixvadex.alarmclock.Alarm;
import com.ixvadex.alarmclock.Alarms;
import com.ixvadex.alarmclock.weather.imp.HelperWeatherClockLibrary;
import com.ixvadex.alarmclock.ClockStyle;
import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.R;
import com.ixvadex.alarmclock.TypefaceFactory;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class WidgetLayoutOrganizer {
	/**
	 * Static, so every constructor call overwrites it for all instances; none of the methods shown
	 * read it.
	 */
	static Context mContext;
	/**
	 * Scratch slot that each typeface-by-name render method fills through getTypeFace and then
	 * uses at once, so no value is meant to carry from one call to the next.
	 */
	Typeface typeFace;
	/**
	 * Shared factory cached at construction; getBitmapTextAmPm and getBitmapFromTextForWeekDays
	 * load fonts through it, while getTypeFace calls TypefaceFactory.getInstance() itself.
	 */
	TypefaceFactory typefaceFactory;

	/**
	 * Stores the context in the static field, so the most recently built organizer's context
	 * replaces any earlier one.
	 */
	public WidgetLayoutOrganizer(Context context) {
		mContext = context;
		typefaceFactory = TypefaceFactory.getInstance();
	}

	/**
	 * Main clock face: the bitmap size, font, size, alignment, colors and anchor all come from
	 * clockStyle. Draw order matters: an optional base first, then text1 in the main color, then,
	 * if needed, text1 again with a glow shadow so the glow surrounds digits already drawn.
	 */
	public Bitmap getBitmapFromText(Context context1, String text1,
			ClockStyle clockStyle) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(clockStyle.getBitmapWidth(),
				clockStyle.getBitmapHeight(), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		typeFace = getTypeFace(context1,
				clockStyle.getMainTypeFaceString());
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(clockStyle.getLedClockTextSize());
		textPaint.setTextAlign(clockStyle.getWidgetMainClockAlign());
		// The base uses the same paint, text size and anchor as the main text, so it lines up
		// exactly under the digits.
		if (clockStyle.isBaseNeeded()) {
			textPaint.setColor(clockStyle.getBaseColor());
			textPaint.setTextSize(clockStyle.getLedClockTextSize());
			// For this one widget background the base is the real text, drawn 6 scaled units right
			// and down with a soft shadow. That shadow stays set on the paint, so the main text
			// drawn below carries it too.
			if (clockStyle.getWidgetId() == R.drawable.widget_clock_base_new_2x4_6) {
				textPaint.setShadowLayer(10, 0, 0, 0xff737373);
				canvas.drawText(text1, clockStyle.getDrawTextX()
						+ getScaledValue(context1, 6), clockStyle.getDrawTextY()
						+ getScaledValue(context1, 6), textPaint);
			} else {
				boolean is24HourFormatted = DateFormat.is24HourFormat(context1);
				// In 12-hour mode Calendar.HOUR is 0 to 11, and only 1 to 9 show a single hour
				// digit, so the narrower "#:##" placeholder is used. At 3:15 HOUR is 3 and gives
				// "#:##"; at 12:05 HOUR is 0, which shows as "12", so "##:##" is used.
				if (!is24HourFormatted) {
					if (Calendar.getInstance().get(Calendar.HOUR) < 10
							&& Calendar.getInstance().get(Calendar.HOUR) > 0) {
						canvas.drawText("#:##", clockStyle.getDrawTextX(),
								clockStyle.getDrawTextY(), textPaint); // draw text
					} else {
						canvas.drawText("##:##", clockStyle.getDrawTextX(),
								clockStyle.getDrawTextY(), textPaint); // draw text
					}
				} else {
					canvas.drawText("##:##", clockStyle.getDrawTextX(),
							clockStyle.getDrawTextY(), textPaint); // draw text
				}
			}
		}
		// Replaces the base color; any shadow set in the branch above is kept.
		textPaint.setColor(clockStyle.getMainColor());

		canvas.drawText(text1, clockStyle.getDrawTextX(),
				clockStyle.getDrawTextY(), textPaint); // draw text
		// Second pass over the same text with a 4-unit scaled shadow adds the glow on top of the
		// plain draw.
		if (clockStyle.isShadowNeeded()) {
			textPaint.setShadowLayer(getScaledValue(context1, 4), 0, 0,
					clockStyle.getGlowColor());
			canvas.drawText(text1, clockStyle.getDrawTextX(),
					clockStyle.getDrawTextY(), textPaint); // draw text
		}

		return bitmap;
	}

	/**
	 * Looks fonts up by path through the shared TypefaceFactory singleton.
	 */
	private Typeface getTypeFace(Context context1, String fontPath) {
		return TypefaceFactory.getInstance().getFont(context1,
				fontPath);
	}

	/**
	 * Date strip bitmap: bitmap size, anchor, text size and alignment all come from the clockStyle
	 * date settings, drawn once in the main color with no base or glow.
	 */
	public Bitmap getBitmapFromTextForWidgetDate(Context context1, String text1,
			ClockStyle clockStyle) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(clockStyle.getBitmapDateWidth(),
				clockStyle.getBitmapDateHeight(), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		typeFace = getTypeFace(context1,
				clockStyle.getCurrentDateTypeFaceString());

		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(clockStyle.getDateTextSize());
		textPaint.setTextAlign(clockStyle.getWidgetCurrentDateAlign());
		textPaint.setColor(clockStyle.getMainColor());
		canvas.drawText(text1, clockStyle.getBitmapDateX(),
				clockStyle.getBitmapDateY(), textPaint); // draw text

		return bitmap;
	}

	/**
	 * Bitmap for the next alarm time text, such as "07:05", sized and positioned by the clockStyle
	 * next-alarm settings and using the date font.
	 */
	public Bitmap getBitmapFromTextForWidgetFirstAlarm(Context context1,
			String text1, ClockStyle clockStyle) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(clockStyle.getBitmapNextAlarmTimeWidth(),
				clockStyle.getBitmapNextAlarmTimeHeight(), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		typeFace = getTypeFace(context1,
				clockStyle.getCurrentDateTypeFaceString());
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(clockStyle.getNextAlarmTimeTextSize());
		// Left alignment is fixed here, unlike the date and clock methods, which take their
		// alignment from clockStyle.
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(clockStyle.getMainColor());
		canvas.drawText(text1, clockStyle.getBitmapNextAlarmTimeX(),
				clockStyle.getBitmapNextAlarmTimeY(), textPaint); // draw text

		return bitmap;
	}
	
	/**
	 * Battery text bitmap of caller-given pixel size; textSize is used as raw pixels with no
	 * density scaling.
	 */
	public Bitmap getBitmapFromTextForWidgetBatteryLevelImage(Context context1,ClockStyle clockStyle,String text1,String typeFaceString,int width,int height,int textSize) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(width, height, getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		Paint textPaint = new Paint();
		typeFace = getTypeFace(context1,typeFaceString);
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(clockStyle.getMainColor());
		// Left inset of 3 px; the baseline sits at two thirds of the height, so a 30 px tall
		// bitmap gives y = 20.
		int x=3;
		float y=(float) (height/1.5);
		canvas.drawText(text1, x, y, textPaint); // draw text
		// Redraws the same text with shadow radii 2, 4 and 6 after a shadowless pass; each layer
		// adds a wider halo, building a graded glow.
		textPaint.setShadowLayer(2, 0, 0,
				clockStyle.getGlowColor());
		canvas.drawText(text1, x, y, textPaint); // draw text
		textPaint.setShadowLayer(4, 0, 0,
				clockStyle.getGlowColor());
		canvas.drawText(text1, x, y, textPaint); // draw text
		textPaint.setShadowLayer(6, 0, 0,
				clockStyle.getGlowColor());
		canvas.drawText(text1, x, y, textPaint); // draw text
		
		return bitmap;
	}

	/**
	 * Small square icon bitmap, 30 dp per side, with text1 at 20 dp; callers pass "$" when an
	 * alarm is set and an empty string otherwise.
	 */
	public Bitmap getBitmapFromTextForWidgetFirstAlarmImage(Context context1,
			ClockStyle ledClockStyle, String text1) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(getScaledValueForNormalScale(context1, 30),
				getScaledValueForNormalScale(context1, 30), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		typeFace = getTypeFace(context1,
				ledClockStyle.getMainTypeFaceString());
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint
				.setTextSize(getScaledValueForNormalScale(context1, 20));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(ledClockStyle.getMainColor());
		canvas.drawText(text1, getScaledValueForNormalScale(context1, 8),
				getScaledValueForNormalScale(context1, 20), textPaint); // draw text
		return bitmap;
	}

	/**
	 * Same 30-unit icon as the widget version but sized with getScaledValue, so it also grows by
	 * the layout-folder factor; the baseline here is 25 instead of 20.
	 */
	public Bitmap getBitmapFromTextForMainFirstAlarmImage(Context context1,
			String text1,Typeface typeFace,  int mainColor) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(getScaledValue(context1, 30), getScaledValue(
				context1, 30), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getScaledValue(context1, 20));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(mainColor);
		canvas.drawText(text1, getScaledValue(context1, 5),
				getScaledValue(context1, 25), textPaint);
		return bitmap;
	}
	
	/**
	 * Every size and position argument is in dp and converted with density only; width 40 at
	 * density 2.0 yields an 80 px bitmap.
	 */
	public Bitmap getBitmapFromTextForMainFirstAlarmImageFullScreen(Context context1,
			String text1,Typeface typeFace,  int mainColor,int textSize, int width,int height,int x,int y) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(getScaledValueForNormalScale(context1, width), getScaledValueForNormalScale(
				context1, height), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getScaledValueForNormalScale(context1, textSize));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(mainColor);
		canvas.drawText(text1, getScaledValueForNormalScale(context1, x),
				getScaledValueForNormalScale(context1, y), textPaint);
		return bitmap;
	}

	/**
	 * General in-app clock renderer. width, height, x and y are raw pixels, while textSize goes
	 * through getScaledValue, so text scales with density and layout factor but the canvas and
	 * anchor do not.
	 */
	public Bitmap getBitmapFromTextForMain(Context context1, String text1,
			Typeface typeFace, boolean isBaseNeeded,
			boolean isGlowNeeded,int mainColor,int glowColor,int baseColor,int textSize,ArrayList<Integer> shadowValue,int x,int y,int width,int height,Paint.Align align,String base) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(width, height, getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getScaledValue(context1, textSize));
		textPaint.setTextAlign(align);
		// The base string is drawn first, so the main text lands on top of it at the same anchor
		// and alignment.
		if (isBaseNeeded) {
			textPaint.setColor(baseColor);
			canvas.drawText(base, x, y, textPaint);
		}
		textPaint.setColor(mainColor);

		canvas.drawText(text1, x, y, textPaint); // draw text
		// Glow needs shadowValue to hold at least five radii; they are applied in list order, each
		// pass redrawing the text with the next radius.
		if (isGlowNeeded) {
			textPaint.setShadowLayer(shadowValue.get(0), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text

			textPaint.setShadowLayer(shadowValue.get(1),0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text

			textPaint.setShadowLayer(shadowValue.get(2), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			
			textPaint.setShadowLayer(shadowValue.get(3), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			
			textPaint.setShadowLayer(shadowValue.get(4), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
		}

		return bitmap;
	}

	/**
	 * Returns the short month name of today's date in the default locale, or its two-digit number
	 * when the name is not plain ASCII letters.
	 */
	public static String getCurrentMonthNameByMonthId() {
		String month = "";

		SimpleDateFormat df = new SimpleDateFormat("MMM");
		month = df.format(new Date());
		// Any accented, non-Latin or punctuation character fails the test, so a name like "Jan."
		// falls through to the numeric form.
		boolean isContainOnlyLatin = isLatinLetter(month);
		if (isContainOnlyLatin) {
			if (month.contains("\u00deub")) {
				month = "Sub";
			}

		} else {
			// The numeric pattern always gives two digits, for example "03" for March, which reads
			// well between the dots of the date string.
			df = new SimpleDateFormat("MM");
			month = df.format(new Date());
		}

		return month;
	}

	/**
	 * True only when every character passes the char overload; null returns false.
	 */
	public static boolean isLatinLetter(String word) {
		if (word == null)
			return false;

		for (int i = 0; i < word.length(); i++) {
			char chr = word.charAt(i);
			if (!isLatinLetter(chr))
				return false;
		}

		return true;
	}

	/**
	 * Accepts only ASCII A to Z and a to z; letters with diacritics count as non-Latin.
	 */
	public static boolean isLatinLetter(char chr) {
		return (chr >= 'A' && chr <= 'Z') || (chr >= 'a' && chr <= 'z');
	}

	/**
	 * Sets the AM/PM image views of an inflated fragment view and returns the hour text to show.
	 * The views must exist in contentView or findViewById returns null and the calls fail.
	 */
	public String getCurrentHourAndSetPmForWidgetFragment(Context context1, View contentView,int clockColor,String typeFaceString,String am,String pm,int textSizeAmPm) {
		boolean is24HourFormatted = DateFormat.is24HourFormat(context1);
		int currentHour;
		if (!is24HourFormatted) {
			ImageView imageViewAm=(ImageView) contentView.findViewById(R.id.imageViewMainClockAm);
			ImageView imageViewPm=(ImageView) contentView.findViewById(R.id.imageViewMainClockPm);
			// Both labels are rendered on every 12-hour call, so a change of color, font or label
			// text takes effect at once; only visibility picks between them.
			Bitmap amBitmap=getBitmapTextAmPm(context1, clockColor, typeFaceString, am,textSizeAmPm);
			Bitmap pmBitmap=getBitmapTextAmPm(context1, clockColor, typeFaceString, pm,textSizeAmPm);
			imageViewAm.setImageBitmap(amBitmap);
			imageViewPm.setImageBitmap(pmBitmap);
			imageViewAm.setVisibility(View.VISIBLE);
			imageViewPm.setVisibility(View.VISIBLE);
			// HOUR runs 0 to 11, so noon and midnight both read 0 here before the conversion
			// below.
			currentHour = Calendar.getInstance().get(Calendar.HOUR);
			// INVISIBLE rather than GONE keeps the hidden label's space, so the clock does not
			// shift when AM switches to PM.
			if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM) {
				imageViewPm.setVisibility(View.VISIBLE);
				imageViewAm.setVisibility(View.INVISIBLE);
			} else {
				imageViewPm.setVisibility(View.INVISIBLE);
				imageViewAm.setVisibility(View.VISIBLE);
			}
		} else {
			// In 24-hour mode both labels are GONE and their space is released.
			ImageView imageViewAm=(ImageView) contentView.findViewById(R.id.imageViewMainClockAm);
			ImageView imageViewPm=(ImageView) contentView.findViewById(R.id.imageViewMainClockPm);
			imageViewAm.setVisibility(View.GONE);
			imageViewPm.setVisibility(View.GONE);
			currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}

		String currentHourString = String.valueOf(currentHour);
		// 12-hour: HOUR 0 becomes "12". 24-hour: hours 1 to 9 gain a leading zero, so 7 becomes
		// "07".
		if (!is24HourFormatted) {
			if (currentHourString.equals("00") || currentHourString.equals("0")) {
				currentHourString = "12";
			}
		} else {
			if (currentHour < 10 && currentHour > 0) {
				currentHourString = "0" + currentHourString;
			}
		}
		return currentHourString;
	}

	/**
	 * Renders an AM or PM label into a 28 dp square with its baseline 16 dp down and 3 dp in;
	 * textSizeAmpm is in dp.
	 */
	public Bitmap getBitmapTextAmPm(Context context1, int color, String typeFaceString,
			String amPm,int textSizeAmpm) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(getScaledValueForNormalScale(context1,28),
				getScaledValueForNormalScale(context1,28), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typefaceFactory.getFont(context1,
				typeFaceString));
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getScaledValueForNormalScale(context1,textSizeAmpm));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor( color);

		canvas.drawText(amPm, getScaledValueForNormalScale(context1,3),
				getScaledValueForNormalScale(context1,16), textPaint); // draw text
		return bitmap;
	}

	/**
	 * RemoteViews version of the fragment method; the visibility calls are recorded as actions and
	 * applied in order when the widget is updated.
	 */
	public String getCurrentHourAndSetPmForWidget(Context context1, RemoteViews widgetLayout,String typeFaceString, int clockColor, String am, String pm,
			int textSizeAmPm) {
		boolean is24HourFormatted = DateFormat.is24HourFormat(context1);
		int currentHour;
		if (!is24HourFormatted) {
			Bitmap amBitmap=getBitmapTextAmPm(context1, clockColor, typeFaceString, am,textSizeAmPm);
			Bitmap pmBitmap=getBitmapTextAmPm(context1, clockColor, typeFaceString, pm,textSizeAmPm);
			widgetLayout.setImageViewBitmap(R.id.imageViewMainClockAm,amBitmap);
			widgetLayout.setImageViewBitmap(R.id.imageViewMainClockPm,pmBitmap);
			// Both are first made VISIBLE, then the branch below overrides one to INVISIBLE; since
			// actions apply in sequence, the later setting wins.
			widgetLayout.setViewVisibility(R.id.imageViewMainClockAm, View.VISIBLE);
			widgetLayout.setViewVisibility(R.id.imageViewMainClockPm, View.VISIBLE);
	
			currentHour = Calendar.getInstance().get(Calendar.HOUR);
			if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM) {
				widgetLayout.setViewVisibility(R.id.imageViewMainClockAm, View.INVISIBLE);
				widgetLayout.setViewVisibility(R.id.imageViewMainClockPm, View.VISIBLE);
	
			} else {
				widgetLayout.setViewVisibility(R.id.imageViewMainClockAm, View.VISIBLE);
				widgetLayout.setViewVisibility(R.id.imageViewMainClockPm, View.INVISIBLE);
	
			}
		} else {
			widgetLayout.setViewVisibility(R.id.imageViewMainClockAm, View.GONE);
			widgetLayout.setViewVisibility(R.id.imageViewMainClockPm, View.GONE);
			currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}

		String currentHourString = String.valueOf(currentHour);
		if (!is24HourFormatted) {
			if (currentHourString.equals("00") || currentHourString.equals("0")) {
				currentHourString = "12";
			}
		} else {
			if (currentHour < 10 && currentHour > 0) {
				currentHourString = "0" + currentHourString;

			}
		}
		return currentHourString;
	}

	/**
	 * Shows the matching AM or PM TextView directly, with no bitmaps, and returns the hour text
	 * using the same conversion as the widget methods.
	 */
	public String getCurrentHourAndSetPmForMain(Context context1, View view) {
		int currentHour;
		boolean is24HourFormatted = DateFormat.is24HourFormat(context1);
		if(!is24HourFormatted){

			TextView timeAm = (TextView) view.findViewById(R.id.textViewMainClockAm);
			TextView timePm = (TextView) view.findViewById(R.id.textViewMainClockPm);
			currentHour = Calendar.getInstance().get(Calendar.HOUR);
			// This variant hides the inactive label with GONE, so its space collapses and the
			// layout can reflow.
			if(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM){
				timePm.setVisibility(View.VISIBLE);
				timeAm.setVisibility(View.GONE);
	
			}
			else{
				timePm.setVisibility(View.GONE);
				timeAm.setVisibility(View.VISIBLE);
	
			}
		}else{
			TextView timeAm = (TextView) view.findViewById(R.id.textViewMainClockAm);
			TextView timePm = (TextView) view.findViewById(R.id.textViewMainClockPm);
			timeAm.setVisibility(View.GONE);
			timePm.setVisibility(View.GONE);
			currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	
		}
		
		String currentHourString = String.valueOf(currentHour);
		if(is24HourFormatted){
			if(currentHour < 10 && currentHour > 0){
				currentHourString = "0" + currentHour;
			}
		}
		else{
			if(currentHourString.equals("00") || currentHourString.equals("0") ){
				currentHourString = "12";			
			}
		}
		return currentHourString;
	}

	/**
	 * Pads to two digits: 5 gives "05", 42 gives "42".
	 */
	public String getCurrentMinute() {
		int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
		String currentMinuteString = "";
		if (currentMinute < 10 && currentMinute >= 0) {
			currentMinuteString = "0" + currentMinute;
		} else {
			currentMinuteString = String.valueOf(currentMinute);
		}
		return currentMinuteString;
	}

	/**
	 * Styles and toggles the full-screen AM/PM TextViews; they are restyled on each 12-hour call
	 * and hidden with GONE in 24-hour mode.
	 */
	public void setAmPmForFullScreen(Context context1, RelativeLayout contentLayout,int mainColor, Typeface typeFace,String am,String pm,int textSize) {
		boolean is24HourFormatted = DateFormat.is24HourFormat(context1);
		if(!is24HourFormatted){
			TextView timeAm = (TextView) contentLayout.findViewById(R.id.textViewMainClockAm);
			TextView timePm = (TextView) contentLayout.findViewById(R.id.textViewMainClockPm);
			timeAm.setVisibility(View.VISIBLE);
			timePm.setVisibility(View.VISIBLE);
			timeAm.setText(am);
			timePm.setText(pm);
			timeAm.setTextColor(mainColor);
			timePm.setTextColor(mainColor);
			timeAm.setTypeface(typeFace);
			timePm.setTypeface(typeFace);
			// TextView.setTextSize(float) treats the value as sp, so textSize here is scaled with
			// the user's font setting.
			timeAm.setTextSize(textSize);
			timePm.setTextSize(textSize);
			if(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM){
				timePm.setVisibility(View.VISIBLE);
				timeAm.setVisibility(View.INVISIBLE);
	
			}
			else{
				timePm.setVisibility(View.INVISIBLE);
				timeAm.setVisibility(View.VISIBLE);
			}
		}else{
			TextView timeAm = (TextView) contentLayout.findViewById(R.id.textViewMainClockAm);
			TextView timePm = (TextView) contentLayout.findViewById(R.id.textViewMainClockPm);
			timeAm.setVisibility(View.GONE);
			timePm.setVisibility(View.GONE);
	
		}
	}
	
	/**
	 * Fills the seven weekday images in Monday-to-Sunday order; each bitmap is rendered fresh so
	 * the current day's highlight follows the clock.
	 */
	public void setWeekDaysForFullScreen(Context context1, RelativeLayout contentLayout,int dayColor, int dayShadowColor,int dayBaseColor, Typeface typeFace,int textSize )
	 {
		Bitmap bitmapMonday, bitmapTuesday, bitmapWednesday, bitmapThursday, bitmapFriday, bitmapSaturday, bitmapSunday;
		ImageView imageMonday = (ImageView) contentLayout.findViewById(R.id.ImageViewMonday);
		ImageView imageTuesday = (ImageView) contentLayout.findViewById(R.id.ImageViewTuesday);
		ImageView imageWednesday = (ImageView) contentLayout.findViewById(R.id.ImageViewWednesday);
		ImageView imageThursday = (ImageView) contentLayout.findViewById(R.id.ImageViewThursday);
		ImageView imageFriday = (ImageView) contentLayout.findViewById(R.id.ImageViewFriday);
		ImageView imageSaturday = (ImageView) contentLayout.findViewById(R.id.ImageViewSaturday);
		ImageView imageSunday = (ImageView) contentLayout.findViewById(R.id.ImageViewSunday);
		
		// Indices 1 to 7 map to Monday to Sunday in getDayStringShort, in the default locale.
		bitmapMonday=getBitmapFromTextForFullScreenWeekDays(context1, getDayStringShort(1), dayColor, dayShadowColor, dayBaseColor, typeFace,textSize);
		bitmapTuesday=getBitmapFromTextForFullScreenWeekDays(context1, getDayStringShort(2), dayColor, dayShadowColor, dayBaseColor, typeFace,textSize);
		bitmapWednesday=getBitmapFromTextForFullScreenWeekDays(context1, getDayStringShort(3), dayColor, dayShadowColor, dayBaseColor, typeFace,textSize);
		bitmapThursday=getBitmapFromTextForFullScreenWeekDays(context1, getDayStringShort(4), dayColor, dayShadowColor, dayBaseColor, typeFace,textSize);
		bitmapFriday=getBitmapFromTextForFullScreenWeekDays(context1, getDayStringShort(5), dayColor, dayShadowColor, dayBaseColor, typeFace,textSize);
		bitmapSaturday=getBitmapFromTextForFullScreenWeekDays(context1, getDayStringShort(6), dayColor, dayShadowColor, dayBaseColor, typeFace,textSize);
		bitmapSunday=getBitmapFromTextForFullScreenWeekDays(context1, getDayStringShort(7), dayColor, dayShadowColor, dayBaseColor, typeFace,textSize);
		imageMonday.setImageBitmap(bitmapMonday);
		imageTuesday.setImageBitmap(bitmapTuesday);
		imageWednesday.setImageBitmap(bitmapWednesday);
		imageThursday.setImageBitmap(bitmapThursday);
		imageFriday.setImageBitmap(bitmapFriday);
		imageSaturday.setImageBitmap(bitmapSaturday);
		imageSunday.setImageBitmap(bitmapSunday);
	
}
	
	/**
	 * Each label is drawn in a 90 by 52 dp bitmap, centered at 45 dp (half the width) with its
	 * baseline at 40 dp.
	 */
	public Bitmap getBitmapFromTextForFullScreenWeekDays(Context context1, String text1,int dayColor, int dayShadowColor,int dayBaseColor, Typeface typeFace,int textSize) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(getScaledValueForNormalScale(context1, 90),
				getScaledValueForNormalScale(context1, 52), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Every day is first drawn in the base color, so days that are not today show only this
		// dim layer.
		textPaint.setColor(dayBaseColor);
		textPaint.setTextSize(getScaledValueForNormalScale(context1, textSize));
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text1, getScaledValueForNormalScale(context1, 45),
				getScaledValueForNormalScale(context1, 40), textPaint); // draw text
		// Today's short name is built with the same getDayStringShort helper, so the equality test
		// compares labels produced by the same formatter.
		String currentDay = getCurrentDate(context1,
				Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// Today is redrawn over its base in dayColor with 2 and 4 px shadows, giving it a glow the
		// other days lack.
		if (currentDay.equals(text1)) {
			textPaint.setColor(dayColor);
			textPaint.setShadowLayer(2, 0, 0,
					dayShadowColor);
			canvas.drawText(text1, getScaledValueForNormalScale(context1, 45),
					getScaledValueForNormalScale(context1, 40), textPaint); // draw text
			textPaint.setShadowLayer(4, 0, 0,
					dayShadowColor);
			canvas.drawText(text1, getScaledValueForNormalScale(context1, 45),
					getScaledValueForNormalScale(context1, 40), textPaint); // draw text
		}

		return bitmap;
	}
	
	/**
	 * Shows the next alarm on the full-screen layout: an icon bitmap in imageViewForNextAlarm and
	 * the time as text in textViewForFirstAlarm.
	 */
	public void setNextAlarmTimeForFullScreen(Context context1, RelativeLayout contentLayout,Typeface typeFace,int nextAlarmTextSize,int nextAlarmTextColor,int bigTextSize, int width,int height,int x,int y) {
		
		TextView nextAlarm=(TextView) contentLayout.findViewById(R.id.textViewForFirstAlarm);
		
		ImageView imageViewForNextAlarm=(ImageView) contentLayout.findViewById(R.id.imageViewForNextAlarm);
		Alarm alarm = Alarms.calculateNextAlert(context1);
		String nextAlarmHour = null;

		if (alarm != null) {

			// This string only tests whether an alarm exists; for a non-null alarm it is never
			// empty, and it is replaced with the padded form below.
			nextAlarmHour = alarm.hour + "." + alarm.minutes;

		}
		if (nextAlarmHour != null && !nextAlarmHour.equals("")) {
			// The icon is the "$" string drawn in the caller's typeface, sized and placed by the
			// dp arguments.
			imageViewForNextAlarm.setImageBitmap(getBitmapFromTextForMainFirstAlarmImageFullScreen(context1,"$",typeFace,nextAlarmTextColor,bigTextSize,width,height,x,y));
			
			nextAlarm.setVisibility(View.VISIBLE);
			
			// Hour and minute are each padded to two digits, so 7 and 5 become "07:05".
			String nextAlarmHourStr = alarm.hour + "";
			String minuteStr = alarm.minutes + "";
			if (alarm.hour < 10 && alarm.hour >= 0) {
				nextAlarmHourStr = "0" + alarm.hour;
			}
			if (alarm.minutes < 10 && alarm.minutes >= 0) {
				minuteStr = "0" + alarm.minutes;
			}
			nextAlarmHour=nextAlarmHourStr + ":" + minuteStr;
			nextAlarm.setText(nextAlarmHour);
			nextAlarm.setTypeface(typeFace);
			nextAlarm.setTextSize(nextAlarmTextSize);
			nextAlarm.setTextColor(nextAlarmTextColor);
			
			
		} else {
			// With no alarm the icon becomes a bitmap holding a single space, and the text turns
			// INVISIBLE so the layout keeps its shape.
			imageViewForNextAlarm.setImageBitmap(getBitmapFromTextForMainFirstAlarmImage(context1," ",typeFace,nextAlarmTextColor));
			nextAlarm.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Same hour conversion as the view-setting methods but with no side effects: 12-hour HOUR 0
	 * gives "12"; 24-hour 1 to 9 gain a leading zero.
	 */
	public String getCurrentHour(Context context1) {
		int currentHour;
		boolean is24HourFormatted = DateFormat.is24HourFormat(context1);
		if (!is24HourFormatted) {
			currentHour = Calendar.getInstance().get(Calendar.HOUR);
		} else {
			currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}

		String currentHourString = String.valueOf(currentHour);
		if (!is24HourFormatted) {
			if (currentHourString.equals("00") || currentHourString.equals("0")) {
				currentHourString = "12";
			}
		} else {
			if (currentHour <= 9 && currentHour > 0) {
				currentHourString = "0" + currentHour;
			}
		}
		return currentHourString;
	}
	

	/**
	 * Updates the next-alarm part of a fragment view; when the style does not ask for the next
	 * alarm time, none of the views are touched.
	 */
	public void setNextAlarmTimeForWidgetFragment(Context context1, View contentView,ClockStyle clockStyle) {
		if (clockStyle.isNextAlarmTimeNeeded()) {
			ImageView nextAlarmTimeOfFirstAlarm = (ImageView) contentView.findViewById(R.id.imageViewForFirstAlarm);
			ImageView nextAlarmTimeOfNextAlarm = (ImageView) contentView.findViewById(R.id.imageViewForNextAlarm);
			String nextAlarmHour = null;
			
			Alarm alarm = Alarms.calculateNextAlert(context1);
	
			if (alarm != null) {
	
				nextAlarmHour = alarm.hour + "." + alarm.minutes;
	
			}
			if (nextAlarmHour != null && !nextAlarmHour.equals("")) {
				// Styles with an alarm image draw "$" into the small image view; others switch the
				// alarm-list button to the alarm-set icon instead.
				if (clockStyle.isNextAlarmImageNeeded()) {
					nextAlarmTimeOfNextAlarm.setImageBitmap(getBitmapFromTextForWidgetFirstAlarmImage(context1, clockStyle, "$"));
					nextAlarmTimeOfNextAlarm.setVisibility(View.VISIBLE);
					nextAlarmTimeOfFirstAlarm.setVisibility(View.VISIBLE);
				} else {
					// The button only exists in some layouts; it is looked up only on this branch,
					// so layouts that use the image style need not contain it.
					ImageButton imageButton = (ImageButton) contentView.findViewById(R.id.imageButtonForWidgetToOpenAlarmList); 
					imageButton.setImageResource(clockStyle.getAlarmSettedIconId());
					imageButton.setVisibility(View.VISIBLE);
					nextAlarmTimeOfFirstAlarm.setVisibility(View.VISIBLE);
					nextAlarmTimeOfNextAlarm.setVisibility(View.GONE);
	
				}
				// Pads both parts to two digits before rendering, so 9:3 becomes "09:03".
				String hourStr = alarm.hour + "";
				String minuteStr = alarm.minutes + "";
				if (alarm.hour < 10 && alarm.hour >= 0) {
					hourStr = "0" + alarm.hour;
				}
				if (alarm.minutes < 10 && alarm.minutes >= 0) {
					minuteStr = "0" + alarm.minutes;
				}
				
				nextAlarmTimeOfFirstAlarm.setImageBitmap(getBitmapFromTextForWidgetFirstAlarm(context1,hourStr + ":" + minuteStr,clockStyle));
			} else {
				// With no alarm, the image style draws an empty string and hides both views; the
				// button style swaps in the no-alarm icon and hides both views.
				if (clockStyle.isNextAlarmImageNeeded()) {
					nextAlarmTimeOfNextAlarm.setImageBitmap(getBitmapFromTextForWidgetFirstAlarmImage(context1,clockStyle,""));
					nextAlarmTimeOfNextAlarm.setVisibility(View.GONE);
					nextAlarmTimeOfFirstAlarm.setVisibility(View.GONE);
				} else {
					ImageButton imageButton = (ImageButton) contentView.findViewById(R.id.imageButtonForWidgetToOpenAlarmList); 
					imageButton.setImageResource(clockStyle.getAlarmNotSettedIconId());
					nextAlarmTimeOfNextAlarm.setVisibility(View.GONE);
					nextAlarmTimeOfFirstAlarm.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * RemoteViews counterpart of the fragment method; the alarm-list button is changed through
	 * setImageViewResource rather than a view lookup.
	 */
	public void setNextAlarmTimeForWidgetLayout(Context context1, RemoteViews widgetLayout,ClockStyle clockStyle) {
		if (clockStyle.isNextAlarmTimeNeeded()) {
			// Both views are hidden first so each update starts from a known state; the branches
			// below re-show only what applies.
			widgetLayout.setViewVisibility(R.id.imageViewForNextAlarm, View.GONE);
			widgetLayout.setViewVisibility(R.id.imageViewForFirstAlarm, View.GONE);
			
			String nextAlarmHour = null;
			Alarm alarm = Alarms.calculateNextAlert(context1);
	
			if (alarm != null) {
	
				nextAlarmHour = alarm.hour + "." + alarm.minutes;
	
			}
			// An alarm exists: the icon is shown only for image styles, the time bitmap always.
			if (nextAlarmHour != null && !nextAlarmHour.equals("")) {
				if (clockStyle.isNextAlarmImageNeeded()) {
					widgetLayout.setViewVisibility(R.id.imageViewForNextAlarm, View.VISIBLE);
					widgetLayout.setImageViewBitmap(R.id.imageViewForNextAlarm, getBitmapFromTextForWidgetFirstAlarmImage(context1, clockStyle, "$"));
				} else {
					widgetLayout.setImageViewResource(R.id.imageButtonForWidgetToOpenAlarmList, clockStyle.getAlarmSettedIconId());
					widgetLayout.setViewVisibility(R.id.imageViewForNextAlarm, View.GONE);
	
				}
				widgetLayout.setViewVisibility(R.id.imageViewForFirstAlarm, View.VISIBLE);
				String hourStr = alarm.hour + "";
				String minuteStr = alarm.minutes + "";
				if (alarm.hour < 10 && alarm.hour >= 0) {
					hourStr = "0" + alarm.hour;
				}
				if (alarm.minutes < 10 && alarm.minutes >= 0) {
					minuteStr = "0" + alarm.minutes;
				}
				widgetLayout.setBitmap(R.id.imageViewForFirstAlarm, "setImageBitmap",getBitmapFromTextForWidgetFirstAlarm(context1,hourStr + ":" + minuteStr, clockStyle));
			} else {
				// No alarm: image styles keep the icon view visible with an empty, transparent
				// bitmap, and the time view stays hidden.
				if (clockStyle.isNextAlarmImageNeeded()) {
					widgetLayout.setViewVisibility(R.id.imageViewForNextAlarm, View.VISIBLE);
					widgetLayout.setImageViewBitmap(R.id.imageViewForNextAlarm, getBitmapFromTextForWidgetFirstAlarmImage(context1, clockStyle, ""));
				} else {
					widgetLayout.setImageViewResource(R.id.imageButtonForWidgetToOpenAlarmList, clockStyle.getAlarmNotSettedIconId());
				}
				widgetLayout.setViewVisibility(R.id.imageViewForFirstAlarm, View.GONE);
			}
		}
	}
	
	/**
	 * Builds the date text and sets it as a bitmap on the fragment's date view, only when the
	 * style asks for a date.
	 */
	public void setCurrentDateForWidgetFragment(Context context1, View contentView,ClockStyle clockStyle) {
		if (clockStyle.isCurrentDateNeeded()) {
			ImageView currentDate = (ImageView) contentView.findViewById(R.id.imageViewForDate);
			String currentMonthName;

			currentMonthName = getCurrentMonthNameByMonthId();
			// Format is day.month.year with no padding on the day: the 7th of March gives "7.Mar."
			// followed by the four-digit year.
			String date = String
					.valueOf(Calendar.getInstance().get(Calendar.DATE))
					+ "." + currentMonthName + "."
					+ String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
			currentDate.setImageBitmap(getBitmapFromTextForWidgetDate(context1, date, clockStyle));

		}
	}

	/**
	 * Weather-clock text with a glow level. Text is only drawn inside the glow branch, so any glow
	 * value other than the three constants returns a fully transparent bitmap.
	 */
	public Bitmap getBitmapFromTextForWeatherClocks(Context context1, String text1, Typeface typeFace,int mainColor,int glowColor, int textSize,ArrayList<Integer> shadowValue,int x,int y, int width,int height, int glow) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(width, height, getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getScaledValue(context1,textSize));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(mainColor);
		// LOW uses radii 0 and 1 of shadowValue, MEDIUM adds 2 and 3, HIGH adds 4; a list shorter
		// than the level needs throws IndexOutOfBoundsException.
		if (glow== Constants.LOW_GLOW ||glow== Constants.MEDIUM_GLOW || glow== Constants.HIGH_GLOW) {
			textPaint.setShadowLayer(shadowValue.get(0), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			textPaint.setShadowLayer(shadowValue.get(1), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			if (glow==Constants.MEDIUM_GLOW || glow==Constants.HIGH_GLOW) {
			textPaint.setShadowLayer(shadowValue.get(2), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			
			textPaint.setShadowLayer(shadowValue.get(3), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			}
			if (glow==Constants.HIGH_GLOW) {
			
			textPaint.setShadowLayer(shadowValue.get(4), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			}
		}

		return bitmap;
	}
	
	/**
	 * Full-screen weather text: size, bitmap and anchor are dp values scaled by density only; the
	 * shadow radii are scaled the same way.
	 */
	public Bitmap getBitmapFromTextForFullScreenWeatherClocks(Context context1, String text1, Typeface typeFace,int mainColor,int glowColor, int textSize,ArrayList<Integer> shadowValue,int x,int y, int width,int height) {
		Bitmap bitmap = null;

		bitmap = Bitmap.createBitmap(getScaledValueForNormalScale(context1, width), getScaledValueForNormalScale(
				context1, height), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getScaledValueForNormalScale(context1, textSize));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor( mainColor);

			
			// Exactly four glow passes, so shadowValue must hold at least four entries; the text
			// is never drawn without a shadow here.
			textPaint.setShadowLayer(getScaledValueForNormalScale(context1, shadowValue.get(0)), 0, 0,
					glowColor);
			canvas.drawText(text1, getScaledValueForNormalScale(context1, x), getScaledValueForNormalScale(context1, y), textPaint); 

			textPaint.setShadowLayer(getScaledValueForNormalScale(context1, shadowValue.get(1)), 0, 0,
					glowColor);
			canvas.drawText(text1, getScaledValueForNormalScale(context1, x), getScaledValueForNormalScale(context1, y), textPaint); 

			textPaint.setShadowLayer(getScaledValueForNormalScale(context1, shadowValue.get(2)), 0, 0,
					glowColor);
			canvas.drawText(text1, getScaledValueForNormalScale(context1, x), getScaledValueForNormalScale(context1, y), textPaint); 
			
			textPaint.setShadowLayer(getScaledValueForNormalScale(context1, shadowValue.get(3)), 0, 0,
					glowColor);
			canvas.drawText(text1, getScaledValueForNormalScale(context1, x), getScaledValueForNormalScale(context1, y), textPaint); 
			

		return bitmap;
	}
	
	/**
	 * Widget weather text: width, height, x and y are raw pixels while textSize is scaled from dp.
	 */
	public Bitmap getBitmapFromTextForWidgetWeatherClocks(Context context1, String text1, Typeface typeFace,int mainColor, int glowColor,int textSize, ArrayList<Integer> shadowValue,int x,int y, int width, int height, Paint.Align align) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(width, height, getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getScaledValueForNormalScale(context1, textSize));
		textPaint.setTextAlign(align);
		textPaint.setColor(  mainColor);
		// Strings of 12 or more characters are cut to their first 10 plus "...", giving 13
		// characters; an 11-character string is kept whole.
		if(text1.length() >= 12){
			String subText = text1.substring(0, 10);
			text1 = subText + "...";
			Log.d("Digital_ALarm_Clock", "subText=" + text1);
		}
		// Four shadow passes with radii taken from shadowValue as raw pixels; at least four
		// entries are required.
		textPaint.setShadowLayer(shadowValue.get(0), 0, 0,
				glowColor);
		canvas.drawText(text1, x, y, textPaint); // draw text
		textPaint.setShadowLayer(shadowValue.get(1), 0, 0,
				glowColor);
		canvas.drawText(text1, x, y, textPaint); // draw text
			textPaint.setShadowLayer(shadowValue.get(2), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			
			textPaint.setShadowLayer(shadowValue.get(3), 0, 0,
					glowColor);
			canvas.drawText(text1, x, y, textPaint); // draw text
			

		return bitmap;
	}

	/**
	 * Full-screen clock with five glow passes. start is the x anchor and end the baseline y, both
	 * dp values scaled by density.
	 */
	public Bitmap getBitmapFromTextForFullScreenFragment(Context context1, String time,String amPm, Typeface typeFace,int mainColor,int glowColor,int baseColor,int bigTextSize,ArrayList<Integer> shadowValues,int width,int height,int start,int end) {
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(getScaledValueForNormalScale(context1, width), getScaledValueForNormalScale(context1,
				height), getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		// Create a new paint object for the text
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize( getScaledValueForNormalScale(context1,bigTextSize));
		// Right alignment makes both strings end at the same x, so they share one right edge
		// regardless of their lengths.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setColor(baseColor);

		// amPm is drawn first in baseColor with no shadow; time is then drawn over it at the same
		// anchor.
		canvas.drawText(amPm, getScaledValueForNormalScale(context1,start), getScaledValueForNormalScale(context1,end), textPaint);
		// The main color replaces the base color, and each following pass redraws time with the
		// next of five scaled radii, so shadowValues must hold at least five.
		textPaint.setColor(mainColor);
		textPaint.setShadowLayer(getScaledValueForNormalScale(context1,shadowValues.get(0)), 0, 0,
				glowColor);
		canvas.drawText(time, getScaledValueForNormalScale(context1,start), getScaledValueForNormalScale(context1,end), textPaint); // draw text

		textPaint.setShadowLayer(getScaledValueForNormalScale(context1,shadowValues.get(1)), 0, 0,
				glowColor);
		canvas.drawText(time, getScaledValueForNormalScale(context1,start), getScaledValueForNormalScale(context1,end), textPaint); // draw text

		textPaint.setShadowLayer(getScaledValueForNormalScale(context1,shadowValues.get(2)), 0, 0,
				glowColor);
		canvas.drawText(time, getScaledValueForNormalScale(context1,start), getScaledValueForNormalScale(context1,end), textPaint); // draw text


		textPaint.setShadowLayer(getScaledValueForNormalScale(context1,shadowValues.get(3)), 0, 0,
				glowColor);
		canvas.drawText(time, getScaledValueForNormalScale(context1,start), getScaledValueForNormalScale(context1,end), textPaint); // draw text


		textPaint.setShadowLayer(getScaledValueForNormalScale(context1,shadowValues.get(4)), 0, 0,
				glowColor);
		canvas.drawText(time, getScaledValueForNormalScale(context1,start), getScaledValueForNormalScale(context1,end), textPaint); // draw text

		return bitmap;
	}

	/**
	 * RemoteViews version of the date setter; it also does nothing unless the style asks for a
	 * date.
	 */
	public void setCurrentDateForWidgetLayout(Context context1, RemoteViews widgetLayout,ClockStyle clockStyle) {
		if (clockStyle.isCurrentDateNeeded()) {

			String currentMonthName = getCurrentMonthNameByMonthId();
			String date = String
					.valueOf(Calendar.getInstance().get(Calendar.DATE))
					+ "." + currentMonthName + "."
					+ String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
			
			
			// setBitmap with "setImageBitmap" has the widget host call ImageView.setImageBitmap on
			// the view with the rendered date.
			widgetLayout.setBitmap(R.id.imageViewForDate, "setImageBitmap", getBitmapFromTextForWidgetDate(context1, date,clockStyle));
		}
	}
	
	/**
	 * Date for a chosen zone. It does not check isCurrentDateNeeded, so the date image is always
	 * set; a null offset or the device-zone flag uses the device calendar.
	 */
	public void setLocalCurrentDateForWidgetLayout(Context context1, RemoteViews widgetLayout,ClockStyle clockStyle,String offset,boolean isUserOwnDeviceTimeZone) {
		Calendar calendar;
		if(!isUserOwnDeviceTimeZone && offset != null){
			// The whole-hour part names the zone: "5.5" gives "GMT+5", "-3" "GMT-3" and "0" "GMT0";
			// the zone's offset keeps the fraction, so "5.5" is 5 h 30 min. A non-numeric offset
			// throws NumberFormatException from parseInt.
			String[] offsetDeviceArr = offset.trim().split("\\.");
			// e.g. GMT+08
			TimeZone tz = HelperWeatherClockLibrary.getTimeZoneByOffset(offset, Integer.parseInt(offsetDeviceArr[0]) > 0 ? "GMT+" + offsetDeviceArr[0]  : "GMT" + offsetDeviceArr[0] );
			calendar = new GregorianCalendar(tz);
		}else{
			calendar = Calendar.getInstance();
		}
			String currentMonthName = getCurrentMonthNameByMonthId();
			String date = String
					.valueOf(calendar.get(Calendar.DATE))
					+ "." + currentMonthName + "."
					+ String.valueOf(calendar.get(Calendar.YEAR));
			
			
			widgetLayout.setBitmap(R.id.imageViewForDate, "setImageBitmap", getBitmapFromTextForWidgetDate(context1, date,clockStyle));
		
	}
	
	/**
	 * Colors the base line view with the main color when the style wants one; otherwise its
	 * existing look is left.
	 */
	public void setBaseLineForWidgetFragment(View contentView,ClockStyle clockStyle){
		if(clockStyle.isBaseLineNeeded()){
			ImageView imageViewBaseLine=(ImageView) contentView.findViewById(R.id.imageViewForBase);
			imageViewBaseLine.setBackgroundColor(clockStyle.getMainColor());
		}
	} 
	
	/**
	 * Same as the fragment version, applied by the widget host through setInt on
	 * setBackgroundColor.
	 */
	public void setBaseLineForWidgetLayout(RemoteViews widgetLayout,ClockStyle clockStyle){
		if(clockStyle.isBaseLineNeeded()){
			widgetLayout.setInt(R.id.imageViewForBase, "setBackgroundColor", clockStyle.getMainColor());
		}
	}
	
	// Convert dip to pixels, scaled by the device layout factor
	public int getScaledValue(Context context1, int size) {
		int result;
		// Density times size, rounded by adding 0.5 before truncating: density 2.0 and size 10
		// give 20. Density 1.0 takes the size as is.
		float val = context1.getResources().getDisplayMetrics().density;
		if (val != 1.0f) {
			result = (int) (val * size + 0.5f);
			// Compound assignment truncates back to int: 20 times a 0.88 factor is 17.6, stored as
			// 17.
			result *= getScaleValueOfAllTextSizesByCurrentDevice(context1);
		} else {
			result = size;
			result *= getScaleValueOfAllTextSizesByCurrentDevice(context1);
		}
		return result;
	}
	
	// Convert dip to pixels
	public int getScaledValueForNormalScale(Context context1, int size) {
		int result;
		// Density-only conversion, same rounding as getScaledValue: density 1.5 and size 30 give
		// 45, density 2.75 and size 28 give 77.
		float val = context1.getResources().getDisplayMetrics().density;
		if (val != 1.0f) {
			result = (int) (val * size + 0.5f);
		} else {
			result = size;
		}
		return result;
	}

	// Scale factor for the layout folder chosen for this device
	public float getScaleValueOfLayoutFolderByCurrentDevice(Context context) {
		// Each check below is a separate if that tests one id, so only the branch for the current
		// id changes the default 1.0.
		int layoutFileId = new CommonLibrary().getUsedLayoutFolder(context);
		int smallestWidth = CommonLibrary.getSmallestWidth(context);
		float result = 1.0f;
		// Ids 1 and 7 shrink by 0.88; ids 30 and 33 double, and id 31 uses 1.3461539.
		if (layoutFileId == 1 || layoutFileId == 7) {
			result = 0.88F;
		}
		if (layoutFileId == 30) {
			result = 2.0f;
		}
		if (layoutFileId == 31) {
			result = 1.3461539f;
		}
		
		// For id 21 the later width check overrides the first: smallest width 380 gives 1.0, 450
		// gives 1.5, 500 gives 1.9.
		if (layoutFileId == 21) {
			if(smallestWidth<=480){
				result = 1.5f;
			}else{
				result = 1.9f;
			}
			if (smallestWidth <= 400) {
				result = 1F;
			}
		}
		
		if (layoutFileId == 33) {
			result = 2.0f;
		}
		// For id 22 only a smallest width of exactly 600 gives 2.5; every other width gives 1.9.
		if (layoutFileId == 22) {
			if(smallestWidth==600){
				result = 2.5f;
			}else{
				result = 1.9f;
			}
		}

		return result;
	}
	/**
	 * Text sizes use the same factor as layout dimensions, so text and boxes grow together.
	 */
	public float getScaleValueOfAllTextSizesByCurrentDevice(Context context) {
		return getScaleValueOfLayoutFolderByCurrentDevice(context);
	}

	/**
	 * Multiplies fixed sizes, margins and plain TextView text sizes of every descendant by the
	 * layout-folder factor, recursing into nested groups. It changes values in place, so calling
	 * it twice on one tree compounds the scaling.
	 */
	public void scaleAllViews(Context context, ViewGroup viewGroup) {
		int childCount = viewGroup.getChildCount();
		if (childCount == 0) {
			return;
		}
		for (int i = 0; i < childCount; i++) {
			View childView = viewGroup.getChildAt(i);
			// Every child's layout params are cast to MarginLayoutParams; a child whose params are
			// not of that type throws ClassCastException.
			ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) childView
					.getLayoutParams());
			// Negative special values mean match or wrap, not pixels, so they are left alone; a
			// fixed width of 100 with factor 0.88 becomes 88.
			if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
					&& layoutParams.width != ViewGroup.LayoutParams.FILL_PARENT
					&& layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				layoutParams.width = (int) (layoutParams.width * getScaleValueOfLayoutFolderByCurrentDevice(context));
			}
			if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT
					&& layoutParams.height != ViewGroup.LayoutParams.FILL_PARENT
					&& layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				layoutParams.height = (int) (layoutParams.height * getScaleValueOfLayoutFolderByCurrentDevice(context));
			}
			// Non-zero margins are scaled and truncated: a margin of 5 with factor 1.3461539
			// becomes 6.
			if (layoutParams.leftMargin != 0) {
				layoutParams.leftMargin = (int) (layoutParams.leftMargin * getScaleValueOfLayoutFolderByCurrentDevice(context));
			}
			if (layoutParams.rightMargin != 0) {
				layoutParams.rightMargin = (int) (layoutParams.rightMargin * getScaleValueOfLayoutFolderByCurrentDevice(context));
			}
			if (layoutParams.topMargin != 0) {
				layoutParams.topMargin = (int) (layoutParams.topMargin * getScaleValueOfLayoutFolderByCurrentDevice(context));
			}
			if (layoutParams.bottomMargin != 0) {
				layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * getScaleValueOfLayoutFolderByCurrentDevice(context));
			}
			// Setting the params back asks the view to lay itself out again with the new sizes.
			childView.setLayoutParams(layoutParams);
			
			String viewName=childView.getClass().getSimpleName();
			Log.d("Digital_ALarm_Clock", "viewName="+viewName);
			// Matches only views whose class is exactly TextView, so subclasses such as Button are
			// skipped. getTextSize returns pixels, so the size is set back in pixels, scaled like
			// the sizes above.
			if(viewName.equals("TextView")){
				TextView textView=(TextView) childView;
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * getScaleValueOfLayoutFolderByCurrentDevice(context));
			}
			
			
			// Nested groups are handled recursively after their own params are scaled, so children
			// are scaled inside an already scaled parent.
			if (ViewGroup.class.isInstance(childView)) {
				scaleAllViews(context, (ViewGroup) childView);
			}
			
		}
		
	}
	
	/**
	 * Widget weekday label in a 60 dp square using the wwDigital.ttf font at 25 dp; the base pass
	 * draws every day and today gets a glow.
	 */
	public Bitmap getBitmapFromTextForWeekDays(Context context1, String text1,int dayColor, int dayShadowColor,int dayBaseColor) {
		Bitmap bitmap = null;
		int bitmapWidth=getScaledValueForNormalScale(context1, 60);
		int bitmapHeight=getScaledValueForNormalScale(context1, 60);
		bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, getBitmapValue());
		Canvas canvas = new Canvas(bitmap);
		Paint textPaint = new Paint();
		Typeface typeFace = typefaceFactory.getFont(context1,"wwDigital.ttf");
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(typeFace);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setColor(dayBaseColor);
		textPaint.setTextSize(getScaledValueForNormalScale(context1, 25));
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Center alignment at half the width; the baseline sits at two thirds of the height, so at
		// density 2.0 the 120 px square puts text at (60, 80).
		canvas.drawText(text1, bitmapWidth/2,
				(float) (bitmapHeight/1.5), textPaint); // draw text
		String currentDay = getCurrentDate(context1,
				Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// Today is redrawn in dayColor with 4 dp and then 6 dp shadows over the base pass.
		if (currentDay.equals(text1)) {
			textPaint.setColor(dayColor);
			textPaint.setShadowLayer(getScaledValueForNormalScale(context1, 4), 0, 0,
					dayShadowColor);
			canvas.drawText(text1, bitmapWidth/2,
					(float) (bitmapHeight/1.5), textPaint); // draw text
			textPaint.setShadowLayer(getScaledValueForNormalScale(context1, 6), 0, 0,
					dayShadowColor);
			canvas.drawText(text1, bitmapWidth/2,
					(float) (bitmapHeight/1.5), textPaint); // draw text
		}

		return bitmap;
	}
	
	/**
	 * True when the screen size bucket is large or xlarge; normal and small screens return false.
	 */
	public boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}
	
	
	/**
	 * ARGB_8888 keeps an alpha channel, so pixels no text touches stay transparent over the widget
	 * background.
	 */
	public Bitmap.Config getBitmapValue() {
		return Bitmap.Config.ARGB_8888;
	}
	
	/**
	 * Maps a Calendar.DAY_OF_WEEK value to the short day name; the result depends only on day.
	 */
	public static String getCurrentDate(Context context, int day) {
		return getDayNameValueFromCurrentDayString(String.valueOf(day));
		
	}
	
	/**
	 * Turns Calendar's Sunday-first numbering into the Monday-first index of getDayStringShort:
	 * "2" gives Monday, "1" gives Sunday; any other string returns "".
	 */
	public static String getDayNameValueFromCurrentDayString(
			String currentDayString) {
		String day = "";
		if (currentDayString.equals("2")) {
			day = WidgetLayoutOrganizer.getDayStringShort(1);
		} else if (currentDayString.equals("3")) {
			day = WidgetLayoutOrganizer.getDayStringShort(2);
		} else if (currentDayString.equals("4")) {
			day = WidgetLayoutOrganizer.getDayStringShort(3);
		} else if (currentDayString.equals("5")) {
			day = WidgetLayoutOrganizer.getDayStringShort(4);
		} else if (currentDayString.equals("6")) {
			day = WidgetLayoutOrganizer.getDayStringShort(5);
		} else if (currentDayString.equals("7")) {
			day = WidgetLayoutOrganizer.getDayStringShort(6);
		} else if (currentDayString.equals("1")) {
			day = WidgetLayoutOrganizer.getDayStringShort(7);
		}
		return day;
	}
	
	/**
	 * Returns the abbreviated weekday name for a Monday-first index 1 to 7 in the default locale.
	 */
	public static String getDayStringShort(int id) {
		// Any id outside 1 to 7 keeps this default and yields Monday's name.
		int dayId = Calendar.MONDAY;
		switch (id) {
		case 1:
			dayId = Calendar.MONDAY;
			break;
		case 2:
			dayId = Calendar.TUESDAY;
			break;
		case 3:
			dayId = Calendar.WEDNESDAY;
			break;
		case 4:
			dayId = Calendar.THURSDAY;
			break;
		case 5:
			dayId = Calendar.FRIDAY;
			break;
		case 6:
			dayId = Calendar.SATURDAY;
			break;
		case 7:
			dayId = Calendar.SUNDAY;
			break;
		default:
			break;
		}
		// Setting DAY_OF_WEEK on today's calendar moves to that weekday in the current week; only
		// the weekday of the result is used.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_WEEK, dayId);
		// The "E" pattern formats in the default locale, for example "Mon" in English.
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("E"); // the day of the week abbreviated
		return simpleDateformat.format(calendar.getTime());
	}
	
}
