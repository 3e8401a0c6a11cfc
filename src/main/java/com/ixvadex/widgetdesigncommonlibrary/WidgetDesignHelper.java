/*
 * Converts design numbers into pixels for the widget renderers. Both methods go through the screen
 * density of the Context, so the same design gives different bitmap sizes on different devices.
 * The widget bitmap reuses getScaledValue with ratio 1 because its cell sizes are already in dp.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvadex.alarmclock.Constants;

/**
 * Sizes for drawing downloaded widget designs.
 */
public class WidgetDesignHelper {

	/**
	 * A blank, mutable ARGB_8888 bitmap of the widget's home-screen size: 70 * cells - 30 dp per
	 * side, 4x1 cells for type 11, 2x2 for type 13 and 4x2 for the rest (12).
	 */
	public static Bitmap getNewMutableBitmapForWidget(Context context, int typeWidget) {
		int columns = 4;
		int rows = 2;
		if (typeWidget == Constants.Source_Widget_1x4) {
			rows = 1;
		} else if (typeWidget == Constants.Source_Widget_Analog_2x2) {
			columns = 2;
		}
		// Type 12 gives 70 * 4 - 30 = 250 dp wide and 70 * 2 - 30 = 110 dp high, which is 500 x
		// 220 px at density 2. Type 11 gives 250 x 40 dp and type 13 gives 110 x 110 dp.
		int width = getScaledValue(context, 70 * columns - 30, 1f);
		int height = getScaledValue(context, 70 * rows - 30, 1f);
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Design units to pixels: value * ratio gives dp, which the screen density turns into pixels,
	 * rounded to the nearest pixel.
	 */
	public static int getScaledValue(Context context, int value, float scaleWidgetRatio) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative results half up. For example, value 10
		// with ratio 1.5 and density 1.5 gives 22.5, which becomes 23.
		return (int) (value * scaleWidgetRatio * density + 0.5f);
	}
}
