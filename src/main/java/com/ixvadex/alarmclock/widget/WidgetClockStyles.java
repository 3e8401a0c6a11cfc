/*
 * Builds the ClockStyle records that describe how each clock widget variant is drawn: colours,
 * font file names, text sizes, bitmap sizes, draw positions, and which extras appear, such as next
 * alarm time, date, week days, weather and battery level. Every preset method first takes a fresh
 * object from getDefaultClockStyle. It then stores a background drawable, taken from
 * getBackgroundResIdByItemId or, for the analog preset, a fixed one, and then overrides defaults,
 * so later setters win. Sizes given in dp pass through getScaledValue, which multiplies them by
 * the screen density read from the passed Context. The class holds no fields, and each call builds
 * and returns a new ClockStyle.
 */
package com.ixvadex.alarmclock.widget;

import android.content.Context;
import android.graphics.Paint;

import com.ixvadex.alarmclock.ClockStyle;
import com.ixvadex.alarmclock.R;

/**
 * Holds no state, so any instance gives the same results for the same Context density and itemId.
 */
public class WidgetClockStyles {

	/**
	 * First 1x4 preset: orange cubik digits on a 200 by 70 dp bitmap, using icons instead of the
	 * next-alarm image. itemId must be one of the ids getBackgroundResIdByItemId knows, or the
	 * background id becomes -1.
	 */
	public ClockStyle getWidget_main_clock_1x4(Context context, int itemId){

		// Starting from the defaults turns on shadow, base, date and next alarm time and centres
		// the main clock unless a setter below overrides it. Because every later setter replaces a
		// default, this call has to stay first.
		ClockStyle clockStyle = getDefaultClockStyle();
        
       
        // The value stored here is the background drawable resource id looked up from itemId, not
        // itemId itself. An unknown itemId stores -1.
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        // Colours are packed ARGB ints, and the leading FF makes them fully opaque. Main and glow
        // share one colour here, while the base colour is a darker tone.
        clockStyle.setMainColor(0xFFFF5800);
        // The text size is given in dp and scaled to pixels, so on a density 2.0 screen 75 becomes
        // 150.
        clockStyle.setLedClockTextSize(getScaledValue(context, 75));
        // Typefaces are passed as .ttf file names rather than as loaded Typeface objects.
        clockStyle.setMainTypeFaceString("cubik.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFFFF5800);
        clockStyle.setBaseColor(0xFF44332A);
        
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 24));
        clockStyle.setDateTextSize(getScaledValue(context, 20));
        
        // The same button drawable pair is reused by getWidget_main_clock_2_2x4, so changing these
        // drawables affects both presets.
        clockStyle.setAlarmSettedIconId(R.drawable.new_widget_2_button_3);
		clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_2_button_1);
		// Only the am label is shortened here; the pm label keeps the "pm" set by
		// getDefaultClockStyle.
		clockStyle.setStringAm("A");
		clockStyle.setNextAlarmImageNeeded(false);
		
		// Unlike the other sizes, the am/pm size is a bare 14 that is not passed through
		// getScaledValue, so it is the same number on every density.
		clockStyle.setAmPmTextSize(14);
		
		// The next alarm time bitmap is 60 by 30 dp, and its Y is two thirds of its scaled height.
		// For example, at density 2.0 the height is 60 px and 60/1.5 gives 40.
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		// The X offsets of 5 are not scaled, so they stay 5 on every screen.
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		// The date bitmap follows the same rule at 90 by 30 dp. At density 1.5, 30 dp gives 30*1.5
		// + 0.5 = 45.5, truncated to 45, and 45/1.5 gives a Y of 30.
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		// The whole clock bitmap is 200 by 70 dp, which is 400 by 140 px at density 2.0.
		int widgetClockWidth = getScaledValue(context, 200);
		int widgetClockHeight = getScaledValue(context, 70);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The X of 100 dp is half the 200 dp width, paired with the CENTER main clock alignment
		// from getDefaultClockStyle.
		clockStyle.setDrawTextX(getScaledValue(context,100));
		clockStyle.setDrawTextY(getScaledValue(context,50));
		
		return clockStyle;
	}
	
	/**
	 * Green pixel-font 1x4 preset on a 240 by 70 dp bitmap. It uses the third button icon pair
	 * with the next-alarm image off and keeps the default am and pm labels.
	 */
	public ClockStyle getWidget_main_clock_2_1x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setMainColor(0xFF46FE00);
        clockStyle.setLedClockTextSize(getScaledValue(context, 60));
        clockStyle.setMainTypeFaceString("pixel.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        // The glow colour differs from the main colour only in the green channel, FF against FE.
        clockStyle.setGlowColor(0xFF46FF00);
        clockStyle.setBaseColor(0xFF32442A);
        
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 26));
        clockStyle.setDateTextSize(getScaledValue(context, 24));
        
        clockStyle.setAlarmSettedIconId(R.drawable.new_widget_3_button_3);
		clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_3_button_1);
		clockStyle.setAmPmTextSize(14);
		
		clockStyle.setNextAlarmImageNeeded(false);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		// The bitmap is 240 by 70 dp, which gives a 480 by 140 px bitmap at density 2.0.
		int widgetClockWidth = getScaledValue(context, 240);
		int widgetClockHeight = getScaledValue(context, 70);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The text X of 105 dp sits 15 dp left of the 120 dp middle of the bitmap.
		clockStyle.setDrawTextX(getScaledValue(context, 105 ));
		clockStyle.setDrawTextY(getScaledValue(context, 45 ));
		
		return clockStyle;
	}
	
	/**
	 * Cyan cubik 1x4 preset on a 260 by 90 dp bitmap, with single-letter am and pm labels and the
	 * next-alarm image on.
	 */
	public ClockStyle getWidget_main_clock_3_1x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setMainColor(0xFF00FFD2);
        // Its 90 dp digits are the largest digit size among the 1x4 presets, shared only with
        // getWidget_main_clock_4_1x4.
        clockStyle.setLedClockTextSize(getScaledValue(context, 90));
        clockStyle.setMainTypeFaceString("cubik.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFF00FFD2);
        clockStyle.setBaseColor(0xFF162B27);
        
        // The next alarm and date text (both 18) are smaller than in getWidget_main_clock_4_1x4,
        // which otherwise matches this preset apart from its draw X.
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 18));
        clockStyle.setDateTextSize(getScaledValue(context, 18));
        
		clockStyle.setStringAm("A");
		clockStyle.setStringPm("P");
		

		clockStyle.setAmPmTextSize(14);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 260);
		int widgetClockHeight = getScaledValue(context, 90);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The X of 140 dp is 10 dp right of the 130 dp middle of the 260 dp width.
		clockStyle.setDrawTextX( getScaledValue(context,140 ));
		clockStyle.setDrawTextY(getScaledValue(context,75 ));
		// getDefaultClockStyle never sets the next-alarm image flag, so each digital preset sets
		// it explicitly, here after the layout values.
		clockStyle.setNextAlarmImageNeeded(true);
		
		return clockStyle;
	}
	
	/**
	 * Same as getWidget_main_clock_3_1x4 except for larger next alarm (26) and date (22) text and
	 * a text X of 130 dp, the exact middle of the 260 dp width.
	 */
	public ClockStyle getWidget_main_clock_4_1x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setMainColor(0xFF00FFD2);
        clockStyle.setLedClockTextSize(getScaledValue(context, 90));
        clockStyle.setMainTypeFaceString("cubik.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFF00FFD2);
        clockStyle.setBaseColor(0xFF162B27);
        
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 26));
        clockStyle.setDateTextSize(getScaledValue(context, 22));
        
		clockStyle.setStringAm("A");
		clockStyle.setStringPm("P");
		
		clockStyle.setAmPmTextSize(14);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 260);
		int widgetClockHeight = getScaledValue(context, 90);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		clockStyle.setDrawTextX( getScaledValue(context,130 ));
		clockStyle.setDrawTextY( getScaledValue(context,75 ));
		clockStyle.setNextAlarmImageNeeded(true);
		
		return clockStyle;
	}
	
	/**
	 * Cyan 1x4 preset with digitalcube digits and wwDigital date text, the base turned off, small
	 * next alarm (14) and date (12) text, on a 270 by 90 dp bitmap.
	 */
	public ClockStyle getWidget_main_clock_5_1x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setMainColor(0xFF00FFD2);
        // At 50 dp these digits are the smallest of the 1x4 presets.
        clockStyle.setLedClockTextSize(getScaledValue(context, 50));
        clockStyle.setMainTypeFaceString("digitalcube.ttf");
        clockStyle.setCurrentDateTypeFaceString("wwDigital.ttf");
        // This overrides the base-on default, while the base colour set just after is stored
        // anyway.
        clockStyle.setBaseNeeded(false);
        clockStyle.setGlowColor(0xFF00FFD2);
        clockStyle.setBaseColor(0xFF162B27);
        
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 14));
        clockStyle.setDateTextSize(getScaledValue(context, 12));
        
		clockStyle.setStringAm("A");
		clockStyle.setStringPm("P");
		
		clockStyle.setAmPmTextSize(14);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 270);
		int widgetClockHeight = getScaledValue(context, 90);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The X of 148 dp is 13 dp right of the 135 dp middle of the 270 dp width.
		clockStyle.setDrawTextX( getScaledValue(context,148 ));
		clockStyle.setDrawTextY( getScaledValue(context,60 ));
		clockStyle.setNextAlarmImageNeeded(true);
		
		return clockStyle;
	}
	
	/**
	 * Sixth 1x4 preset: ixvadex_digital digits, keeping the default am and pm labels.
	 */
	public ClockStyle getWidget_main_clock_6_1x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setMainColor(0xFF00FFD2);
        clockStyle.setLedClockTextSize(getScaledValue(context, 60));
        clockStyle.setMainTypeFaceString("ixvadex_digital.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFF00FFD2);
        clockStyle.setBaseColor(0xFF162B27);
        
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 24));
        clockStyle.setDateTextSize(getScaledValue(context, 22));
        
		
		clockStyle.setAmPmTextSize(14);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		// Uses the same 260 by 90 dp bitmap as presets 3 and 4 of the 1x4 set, but with smaller 60
		// dp digits drawn higher, at Y 60 instead of 75.
		int widgetClockWidth = getScaledValue(context, 260);
		int widgetClockHeight = getScaledValue(context, 90);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		clockStyle.setDrawTextX( getScaledValue(context,140 ));
		clockStyle.setDrawTextY( getScaledValue(context,60 ));
		clockStyle.setNextAlarmImageNeeded(true);
		
		return clockStyle;
	}
	
	/**
	 * Orange ixvadex_digital 1x4 preset on a 310 by 90 dp bitmap, the widest in this class. It
	 * hides the current date, turns on the single day of week flag and shows the next-alarm image.
	 */
	public ClockStyle getWidget_main_clock_7_1x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setMainColor(0xFFFF5800);
        clockStyle.setLedClockTextSize(getScaledValue(context, 65));
        clockStyle.setMainTypeFaceString("ixvadex_digital.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFFFF5800);
        clockStyle.setBaseColor(0xFF44332A);
        
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 22));
        // The date size on the next line is still stored, although the date is switched off here.
        clockStyle.setCurrentDateNeeded(false);
        clockStyle.setDateTextSize(getScaledValue(context, 18));
        
		clockStyle.setAmPmTextSize(14);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 310);
		int widgetClockHeight = getScaledValue(context, 90);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The X of 150 dp is 5 dp left of the 155 dp middle of the bitmap.
		clockStyle.setDrawTextX( getScaledValue(context,150 ));
		clockStyle.setDrawTextY( getScaledValue(context,50 ));
		// Only this preset sets this flag. getDefaultClockStyle does not touch it, so the others
		// keep whatever a new ClockStyle holds.
		clockStyle.setSingleDayOfWeekNeeded(true);
		clockStyle.setNextAlarmImageNeeded(true);
		
		return clockStyle;
	}
	
	/**
	 * Green pixel-font 2x4 preset on a 218 by 70 dp bitmap that swaps the filled base for a base
	 * line and turns weather off.
	 */
	public ClockStyle getWidget_main_clock_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 50));
        clockStyle.setMainTypeFaceString("pixel.ttf");
        clockStyle.setMainColor(0xFF46FE00);
        clockStyle.setGlowColor(0xFF46FF00);
        // This is the only preset that turns the base line on; getDefaultClockStyle sets it off
        // for all the others.
        clockStyle.setBaseNeeded(false);
        clockStyle.setBaseLineNeeded(true);
        
        clockStyle.setDateTextSize(getScaledValue(context, 22));
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 28));
        clockStyle.setNextAlarmImageNeeded(true);
        
        
        
		clockStyle.setAmPmTextSize(14);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 218);
		int widgetClockHeight = getScaledValue(context, 70);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The X of 109 dp is exactly half the 218 dp width.
		clockStyle.setDrawTextX(getScaledValue(context, 109 ));
		clockStyle.setDrawTextY(getScaledValue(context, 47 ));
		// Weather is set off explicitly because getDefaultClockStyle does not set this flag. Every
		// 2x4 preset sets it, while the 1x4 presets and the analog preset leave it unset.
		clockStyle.setWidgetContainsWeather(false);
		


		return clockStyle;
	}
	
	
	/**
	 * Orange cubik 2x4 counterpart of getWidget_main_clock_1x4, with the same colours, fonts and
	 * button icons. Both am and pm are shortened, and the bitmap is 203 by 105 dp.
	 */
	public ClockStyle getWidget_main_clock_2_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        // At 85 dp these digits are the largest among the 2x4 presets.
        clockStyle.setLedClockTextSize(getScaledValue(context, 85));
        clockStyle.setMainColor(0xFFFF5800);
        clockStyle.setMainTypeFaceString("cubik.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFFFF5800);
        
        clockStyle.setDateTextSize(getScaledValue(context, 23));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 30));
        clockStyle.setBaseColor(0xFF44332A);
        
		clockStyle.setStringAm("A");
		clockStyle.setStringPm("P");
		clockStyle.setAmPmTextSize(14);
		
        clockStyle.setAlarmSettedIconId(R.drawable.new_widget_2_button_3);
		clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_2_button_1);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 203);
		int widgetClockHeight = getScaledValue(context, 105);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The X of 100 dp is close to the 101.5 dp middle of the 203 dp width, and the Y of 77 dp
		// leaves 28 dp below it.
		clockStyle.setDrawTextX(getScaledValue(context, 100 ));
		clockStyle.setDrawTextY(getScaledValue(context, 77 ));
		clockStyle.setNextAlarmImageNeeded(false);
		clockStyle.setWidgetContainsWeather(false);
		
		return clockStyle;
	}
	
	/**
	 * Green pixel 2x4 counterpart of getWidget_main_clock_2_1x4, with the same colours and third
	 * button icon pair and the next-alarm image off, on a 226 by 100 dp bitmap.
	 */
	public ClockStyle getWidget_main_clock_3_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 60));
        clockStyle.setMainColor(0xFF46FE00);
        clockStyle.setMainTypeFaceString("pixel.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFF46FF00);
        
        clockStyle.setDateTextSize(getScaledValue(context, 23));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 30));
        clockStyle.setBaseColor(0xFF32442A);
        
        clockStyle.setAlarmSettedIconId(R.drawable.new_widget_3_button_3);
		clockStyle.setAlarmNotSettedIconId(R.drawable.new_widget_3_button_1);
		
		clockStyle.setAmPmTextSize(14);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 226);
		int widgetClockHeight = getScaledValue(context, 100);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		clockStyle.setDrawTextX(getScaledValue(context, 110 ));
		clockStyle.setDrawTextY(getScaledValue(context, 53 ));
		clockStyle.setNextAlarmImageNeeded(false);
		clockStyle.setWidgetContainsWeather(false);
		
		return clockStyle;
	}
	
	/**
	 * Cyan pixel 2x4 preset on a 228 by 110 dp bitmap, with the base off, the next-alarm image on
	 * and the default am and pm labels.
	 */
	public ClockStyle getWidget_main_clock_4_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 55));
        clockStyle.setMainColor(0xFF00FFD2);
        clockStyle.setMainTypeFaceString("pixel.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFF00FFD2);
        clockStyle.setBaseNeeded(false);
        
        clockStyle.setDateTextSize(getScaledValue(context, 23));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 24));
        clockStyle.setBaseColor(0xFF162B27);
        clockStyle.setAmPmTextSize(14);
        
		clockStyle.setNextAlarmImageNeeded(true);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 228);
		int widgetClockHeight = getScaledValue(context, 110);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		clockStyle.setDrawTextX(getScaledValue(context, 115 ));
		clockStyle.setDrawTextY(getScaledValue(context, 70 ));
		clockStyle.setWidgetContainsWeather(false);
		
		return clockStyle;
	}
	
	
	/**
	 * Shares the colours and the 228 by 110 dp size of getWidget_main_clock_4_2x4. It differs in
	 * its 50 dp digitalcube digits, single-letter am and pm, next alarm text of 22, and text
	 * placed at X 110, Y 66.
	 */
	public ClockStyle getWidget_main_clock_5_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 50));
        clockStyle.setMainColor(0xFF00FFD2);
        clockStyle.setMainTypeFaceString("digitalcube.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFF00FFD2);
        clockStyle.setBaseNeeded(false);
        
        clockStyle.setDateTextSize(getScaledValue(context, 23));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 22));
        clockStyle.setBaseColor(0xFF162B27);
        
		clockStyle.setStringAm("A");
		clockStyle.setStringPm("P");
		clockStyle.setAmPmTextSize(14);
        
		clockStyle.setNextAlarmImageNeeded(true);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 228);
		int widgetClockHeight = getScaledValue(context, 110);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		clockStyle.setDrawTextX(getScaledValue(context, 110 ));
		clockStyle.setDrawTextY(getScaledValue(context, 66 ));
		clockStyle.setWidgetContainsWeather(false);
		
		return clockStyle;
	}
	
	/**
	 * Cyan ixvadex_digital 2x4 preset: a grey base and week days shown.
	 */
	public ClockStyle getWidget_main_clock_6_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 40));
        clockStyle.setMainColor(0xFF00FFD2);
        clockStyle.setMainTypeFaceString("ixvadex_digital.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        clockStyle.setGlowColor(0xFF00FFD2);
        
        clockStyle.setDateTextSize(getScaledValue(context, 23));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 28));
        clockStyle.setBaseColor(0xFF737373);
        clockStyle.setAmPmTextSize(14);
        
		clockStyle.setNextAlarmImageNeeded(true);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 198);
		int widgetClockHeight = getScaledValue(context, 80);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// The X of 99 dp is exactly half the 198 dp width.
		clockStyle.setDrawTextX(getScaledValue(context, 99 ));
		clockStyle.setDrawTextY(getScaledValue(context, 50 ));
		// Only this preset turns week days on. Presets 7, 8 and 9 of the 2x4 set turn them off
		// explicitly, and the rest leave the flag unset.
		clockStyle.setWeekDaysNeeded(true);
		clockStyle.setWidgetContainsWeather(false);
		
		return clockStyle;
	}
	
	/**
	 * Small 2x4 preset that pairs a dark grey, left-aligned clock on a 107 by 40 dp bitmap with
	 * weather, including the day-0 min and max flag.
	 */
	public ClockStyle getWidget_main_clock_7_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 25));
        clockStyle.setMainColor(0xFF363636);
        clockStyle.setMainTypeFaceString("ixvadex_digital.ttf");
        clockStyle.setCurrentDateTypeFaceString("wwDigital.ttf");
        clockStyle.setGlowColor(0xFFFFFFFF);
        
        clockStyle.setDateTextSize(getScaledValue(context, 12));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 15));
        clockStyle.setBaseColor(0xFF3A444F);
        clockStyle.setAmPmTextSize(14);
        
		clockStyle.setNextAlarmImageNeeded(true);
		clockStyle.setBaseNeeded(false);
		// LEFT replaces the default CENTER alignment, and with it the text X below is 0 rather
		// than a mid-width value.
		clockStyle.setWidgetMainClockAlign(Paint.Align.LEFT);
		
		int widthNextAlarmTime = getScaledValue(context, 60);
		int heightNextAlarmTime = getScaledValue(context, 30);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 90);
		int heightDate = getScaledValue(context, 30);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(5);
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		
		int widgetClockWidth = getScaledValue(context, 107);
		int widgetClockHeight = getScaledValue(context, 40);
		clockStyle.setBitmapWidth(widgetClockWidth);
		clockStyle.setBitmapHeight(widgetClockHeight);

		// getScaledValue of 0 is always 0, since 0 times any density plus 0.5 truncates to 0.
		clockStyle.setDrawTextX(getScaledValue(context, 0 ));
		// Y is derived from the already scaled height and is not scaled again. At density 2.0 the
		// 40 dp height is 80 px, and 80/1.5 = 53.33 truncates to 53.
		clockStyle.setDrawTextY((int)(widgetClockHeight/1.5));
		clockStyle.setWeekDaysNeeded(false);
		// Weather is on here together with its day-0 min and max flag, which presets 8 and 9 of
		// the 2x4 set turn off.
		clockStyle.setWidgetContainsWeather(true);
		clockStyle.setWeatherContainsDay0MinMax(true);
		
		return clockStyle;
	}
	
	/**
	 * Compact white 2x4 preset with an 80 by 40 dp left-aligned pixel clock, a centred date,
	 * weather without the day-0 min and max, and battery level bitmaps. It differs from
	 * getWidget_main_clock_9_2x4 only in its main typeface.
	 */
	public ClockStyle getWidget_main_clock_8_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 20));
        clockStyle.setMainTypeFaceString("pixel.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        
        clockStyle.setDateTextSize(getScaledValue(context, 15));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 18));
        clockStyle.setAmPmTextSize(14);
        
		clockStyle.setNextAlarmImageNeeded(true);
		clockStyle.setBaseNeeded(false);
		clockStyle.setWidgetMainClockAlign(Paint.Align.LEFT);
		

		clockStyle.setStringAm("am");
		clockStyle.setStringPm("pm");
		
		clockStyle.setCurrentDateNeeded(true);
		
		clockStyle.setNextAlarmTimeNeeded(true);
		
		// Main and glow are both white, and the base colour is stored although the base is
		// switched off above.
		clockStyle.setMainColor(0xFFFFFFFF);
        clockStyle.setGlowColor(0xFFFFFFFF);
        clockStyle.setBaseColor(0xFF3A444F);
        
		
		// At 40 by 25 dp this next alarm bitmap is smaller than in the other presets. Y is still
		// height/1.5, so 50 px at density 2.0 gives 33.
		int widthNextAlarmTime = getScaledValue(context, 40);
		int heightNextAlarmTime = getScaledValue(context, 25);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		// The date bitmap is 75 by 20 dp, and its X of 37 dp is half that width rounded down,
		// paired with the CENTER date alignment set just below.
		int widthDate= getScaledValue(context, 75);
		int heightDate = getScaledValue(context, 20);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		clockStyle.setBitmapDateX(getScaledValue(context, 37));
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		// Only presets 8 and 9 of the 2x4 set change the date alignment. getDefaultClockStyle sets
		// only the main clock alignment, so the others keep what a new ClockStyle holds.
		clockStyle.setWidgetCurrentDateAlign(Paint.Align.CENTER);
		
		int widgetClockWidth = getScaledValue(context, 80);
		int widgetClockHeight = getScaledValue(context, 40);
		clockStyle.setBitmapWidth(widgetClockWidth);

		clockStyle.setBitmapHeight(widgetClockHeight);

		// The text X of 4 dp is scaled, unlike the fixed 5 used for the small bitmaps, and is
		// measured from the left because of the LEFT alignment.
		clockStyle.setDrawTextX(getScaledValue(context, 4 ));
		clockStyle.setDrawTextY((int)(widgetClockHeight/1.5));
		clockStyle.setWeekDaysNeeded(false);
		
		// Two battery bitmaps are sized. The level bitmap is 45 by 30 dp with 12 dp pixel text,
		// and the icon bitmap is 45 by 55 dp with 48 dp digitalcube text.
		clockStyle.setBatteryLevelBitmapWidth(getScaledValue(context, 45));
		clockStyle.setBatteryLevelBitmapHeight(getScaledValue(context, 30));
		
		clockStyle.setBatteryLevelTextSize(getScaledValue(context, 12));
		clockStyle.setBatteryLevelTypeFace("pixel.ttf");
		
		clockStyle.setBatteryLevelIconBitmapWidth(getScaledValue(context, 45));
		clockStyle.setBatteryLevelIconBitmapHeight(getScaledValue(context, 55));
		
		clockStyle.setBatteryLevelIconTextSize(getScaledValue(context, 48));
		clockStyle.setBatteryLevelIconTypeFace("digitalcube.ttf");
		
		// Weather and battery are both on. Unlike getWidget_main_clock_7_2x4, the day-0 min and
		// max flag is off.
		clockStyle.setWidgetContainsWeather(true);
		clockStyle.setItemContainsBattery(true);
		clockStyle.setWeatherContainsDay0MinMax(false);

		
		return clockStyle;
	}
	
	/**
	 * Identical to getWidget_main_clock_8_2x4 except for the pixel_thin.ttf main typeface; every
	 * size and flag below repeats that preset.
	 */
	public ClockStyle getWidget_main_clock_9_2x4(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        
        clockStyle.setWidgetId(getBackgroundResIdByItemId(itemId));
        
        clockStyle.setLedClockTextSize(getScaledValue(context, 20));
        clockStyle.setMainTypeFaceString("pixel_thin.ttf");
        clockStyle.setCurrentDateTypeFaceString("jd_lcd_rounded.ttf");
        
        clockStyle.setDateTextSize(getScaledValue(context, 15));
        clockStyle.setNextAlarmTimeTextSize(getScaledValue(context, 18));
        clockStyle.setAmPmTextSize(14);
        
		clockStyle.setNextAlarmImageNeeded(true);
		clockStyle.setBaseNeeded(false);
		clockStyle.setWidgetMainClockAlign(Paint.Align.LEFT);
		

		clockStyle.setStringAm("am");
		clockStyle.setStringPm("pm");
		
		clockStyle.setCurrentDateNeeded(true);
		
		clockStyle.setNextAlarmTimeNeeded(true);
		
		clockStyle.setMainColor(0xFFFFFFFF);
        clockStyle.setGlowColor(0xFFFFFFFF);
        clockStyle.setBaseColor(0xFF3A444F);
        
		
		int widthNextAlarmTime = getScaledValue(context, 40);
		int heightNextAlarmTime = getScaledValue(context, 25);
		clockStyle.setBitmapNextAlarmTimeWidth(widthNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeHeight(heightNextAlarmTime);
		clockStyle.setBitmapNextAlarmTimeX(5);
		clockStyle.setBitmapNextAlarmTimeY((int)(heightNextAlarmTime/1.5));
		
		int widthDate= getScaledValue(context, 75);
		int heightDate = getScaledValue(context, 20);
		clockStyle.setBitmapDateWidth(widthDate);
		clockStyle.setBitmapDateHeight(heightDate);
		// Uses the same pairing as preset 8: an X of 37 dp for a 75 dp date bitmap with CENTER
		// date alignment.
		clockStyle.setBitmapDateX(getScaledValue(context, 37));
		clockStyle.setBitmapDateY((int)(heightDate/1.5));
		clockStyle.setWidgetCurrentDateAlign(Paint.Align.CENTER);
		
		int widgetClockWidth = getScaledValue(context, 80);
		int widgetClockHeight = getScaledValue(context, 40);
		clockStyle.setBitmapWidth(widgetClockWidth);

		clockStyle.setBitmapHeight(widgetClockHeight);

		clockStyle.setDrawTextX(getScaledValue(context, 4 ));
		// At density 1.5 the 40 dp height is 60 px (40*1.5 + 0.5 = 60.5, truncated to 60), and
		// 60/1.5 gives a Y of 40.
		clockStyle.setDrawTextY((int)(widgetClockHeight/1.5));
		clockStyle.setWeekDaysNeeded(false);
		
		clockStyle.setBatteryLevelBitmapWidth(getScaledValue(context, 45));
		clockStyle.setBatteryLevelBitmapHeight(getScaledValue(context, 30));
		
		clockStyle.setBatteryLevelTextSize(getScaledValue(context, 12));
		clockStyle.setBatteryLevelTypeFace("pixel.ttf");
		
		clockStyle.setBatteryLevelIconBitmapWidth(getScaledValue(context, 45));
		clockStyle.setBatteryLevelIconBitmapHeight(getScaledValue(context, 55));
		
		clockStyle.setBatteryLevelIconTextSize(getScaledValue(context, 48));
		clockStyle.setBatteryLevelIconTypeFace("digitalcube.ttf");
		
		clockStyle.setWidgetContainsWeather(true);
		// The battery flag is set only by presets 8 and 9 of the 2x4 set.
		clockStyle.setItemContainsBattery(true);
		clockStyle.setWeatherContainsDay0MinMax(false);

		
		return clockStyle;
	}
	
	/**
	 * The analog preset uses one fixed drawable and never looks at itemId. It sets no sizes, so
	 * only the defaults apply.
	 */
	public ClockStyle getWidget_main_analog_clock_2x2(Context context, int itemId){

		ClockStyle clockStyle = getDefaultClockStyle();
        // The stored value is a fixed drawable rather than a lookup result, so this preset never
        // gets the -1 that unknown ids produce.
        clockStyle.setWidgetId(R.drawable.analog_clock_base_widget);
		return clockStyle;
	}
	 
	/**
	 * Shared starting point for every preset: a new ClockStyle with shadow, date, next alarm time
	 * and the filled base on, the base line and pm sign off, labels "am" and "pm", and the main
	 * clock centred. Flags it leaves alone, such as the next-alarm image, weather, week days and
	 * battery, keep whatever a new ClockStyle holds.
	 */
	public ClockStyle getDefaultClockStyle(){
		ClockStyle clockStyle = new ClockStyle();
        
        clockStyle.setShadowNeeded(true);
        
        // No preset overrides this flag, so it is off in every style this class returns.
        clockStyle.setViewNeedPmSign(false);
        
		clockStyle.setStringAm("am");
		clockStyle.setStringPm("pm");
		
		clockStyle.setCurrentDateNeeded(true);
		clockStyle.setBaseLineNeeded(false);
		
		clockStyle.setNextAlarmTimeNeeded(true);
		clockStyle.setBaseNeeded(true);
		
		// Presets 7, 8 and 9 of the 2x4 set replace this with LEFT; all others keep CENTER.
		clockStyle.setWidgetMainClockAlign(Paint.Align.CENTER);

		return clockStyle;
	}
	
    /**
     * Maps a widget item id to its background drawable. Ids -31 to -37 pick the seven 1x4
     * backgrounds in order, and ids -41 to -49 pick the nine 2x4 backgrounds. Any other value,
     * including 0, -38 to -40 and positive ids, returns -1. The ifs are not chained, but an id can
     * equal only one constant, so at most one assignment runs; for example, -44 gives
     * widget_clock_base_new_2x4_4. Nothing ties the id to the calling preset, so a 1x4 preset
     * given -45 stores a 2x4 background.
     */
    public  int getBackgroundResIdByItemId(int id){
    	// -1 stays as the result when no branch below matches.
    	int result=-1;
    	
        if (id == -31) {
			result = R.drawable.widget_clock_base_new_1x4_1;
		}
        if (id == -32) {
			result = R.drawable.widget_clock_base_new_1x4_2;
		}
        if (id == -33) {
			result = R.drawable.widget_clock_base_new_1x4_3;
		}
        if (id == -34) {
			result = R.drawable.widget_clock_base_new_1x4_4;
		}
        if (id == -35) {
			result = R.drawable.widget_clock_base_new_1x4_5;
		} 
        if (id == -36) {
			result = R.drawable.widget_clock_base_new_1x4_6;	
		}
        if (id == -37) {
			result = R.drawable.widget_clock_base_new_1x4_7;	
		}
        
        // The 2x4 ids start at -41, so -38, -39 and -40 have no branch and fall through to -1.
        if (id == -41) { 
			result = R.drawable.widget_clock_base_new_2x4_1;
		}
        if (id == -42) {
			result = R.drawable.widget_clock_base_new_2x4_2;
		}
        if (id == -43) {
			result = R.drawable.widget_clock_base_new_2x4_3;
		}
        if (id == -44) {
			result = R.drawable.widget_clock_base_new_2x4_4;
		}
        if (id == -45) {
			result = R.drawable.widget_clock_base_new_2x4_5;
		}
        if (id == -46) {
			result = R.drawable.widget_clock_base_new_2x4_6;
		}
        if (id == -47) {
			result = R.drawable.widget_clock_base_new_2x4_7;
		} 
        if (id == -48) {
			result = R.drawable.widget_clock_base_new_2x4_8;
		} 
        if (id == -49) {
			result = R.drawable.widget_clock_base_new_2x4_9;
		} 
        
		return result;
	}
    
    
    /**
     * Converts dp to pixels using the display density from the Context's resources. Adding 0.5
     * before the int cast rounds halves up for the non-negative values passed here. At density
     * 1.5, 75 gives 112.5 + 0.5 = 113, and at 2.0 it gives 150. The Context has to be non-null,
     * because its resources are read on every call.
     */
    private int getScaledValue(Context context, int value) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Skipping density 1 gives the same result as the formula for the non-negative inputs used
		// here, since value + 0.5 truncates back to value.
		if (scale != 1) {
	        // The cast truncates toward zero, so without the added 0.5 a product like 112.5 would
	        // drop to 112.
	        value= (int) ((value * scale) + 0.5f);
	    }
		return value;
	}
	
}
