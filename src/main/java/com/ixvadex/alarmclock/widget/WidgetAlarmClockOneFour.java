/*
 * Draws a clock widget into RemoteViews. Each update picks a layout and adds a translucent
 * background, an optional weekday, the next alarm, the date and the hour-minute text as bitmaps,
 * then pushes the views to AppWidgetManager. Three broadcast receivers keep the display current.
 * Each is created lazily and shared through static fields. Screen-on and user-present broadcasts
 * refresh all widgets and start minute ticks, and each tick refreshes again and unregisters itself
 * once the screen is off. The TypefaceFactory used by the bitmap helpers is assigned only in
 * updateDisplayState, so that method must run on an instance before those helpers.
 */
package com.ixvadex.alarmclock.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RemoteViews;

import com.ixvadex.alarmclock.ClockStyle;
import com.ixvadex.alarmclock.Helper;
import com.ixvadex.alarmclock.R;
import com.ixvadex.alarmclock.TypefaceFactory;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.Calendar;

public class WidgetAlarmClockOneFour extends WidgetAbstract {

    /**
     * Recreated on every updateDisplayState call with that call's context; setFragmentLayoutClock
     * uses it for the alarm, baseline, date and time parts.
     */
    WidgetLayoutOrganizer widgetLayoutOrganizer;

    /**
     * Static so one receiver of each kind is shared by all instances, because Android builds a new
     * receiver instance for each broadcast it delivers to a provider. Each getter below creates
     * its receiver on the first call and returns the same object afterwards, so register and
     * unregister calls refer to one receiver.
     */
    static BroadcastReceiver broadcastReceiverUserPresentInWidget, broadcastReceiverScreenOnOffInWidget, broadcastReceiverTimeTickInWidget;

    public static final String URI_SCHEME = "digitalalarmclock";

    Helper helper = new Helper();

    /**
     * Last hour-minute bitmap this instance handed to the views; null until the first render.
     */
    Bitmap bitmapGlobal = null;

    @Override
    public BroadcastReceiver getBroadcastReceiverScreenOnOffInWidget() {

        if (broadcastReceiverScreenOnOffInWidget != null)
            return broadcastReceiverScreenOnOffInWidget;

        broadcastReceiverScreenOnOffInWidget = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Any action other than ACTION_SCREEN_OFF is treated as the screen turning on.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.d("Digital_ALarm_Clock", "WidgetAlarmClockOneFour broadcastReceiverScreenOnOff OFF");
                } else {
                    Log.d("Digital_ALarm_Clock", "WidgetAlarmClockOneFour broadcastReceiverScreenOnOff ON");

                    WidgetHelper.refreshAllWidgets(context);

                    IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
                    // Registered on the application context, the same context the tick receiver
                    // later uses to unregister itself; from then on the widgets are redrawn once a
                    // minute while the screen stays on.
                    context.getApplicationContext().registerReceiver(getBroadcastReceiverTimeTickInWidget(), filter);
                }
            }
        };
        return broadcastReceiverScreenOnOffInWidget;
    }

    @Override
    public BroadcastReceiver getBroadcastReceiverTimeTickInWidget() {

        if (broadcastReceiverTimeTickInWidget != null)
            return broadcastReceiverTimeTickInWidget;

        broadcastReceiverTimeTickInWidget = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.d("Digital_ALarm_Clock", "WidgetAbstract onReceive broadcastReceiverTimeTickInWidget");

                // ACTION_TIME_TICK arrives once a minute, so every widget is redrawn at each
                // minute change.
                WidgetHelper.refreshAllWidgets(context);


                // While the screen is off the tick receiver removes itself, so no redraws run
                // until a screen-on or user-present broadcast registers it again;
                // unregisterReceiver throws if the receiver is not registered, and the catch
                // absorbs that.
                if (!IsScreenOn(context)) {
                    try {
                        context.getApplicationContext().unregisterReceiver(getBroadcastReceiverTimeTickInWidget());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("Digital_ALarm_Clock", "TimeService broadcastReceiverTimeTick IsScreenOn False");

                }
            }
        };
        return broadcastReceiverTimeTickInWidget;
    }

    @Override
    public BroadcastReceiver getBroadcastReceiverUserPresentInWidget() {
        if (broadcastReceiverUserPresentInWidget != null)
            return broadcastReceiverUserPresentInWidget;

        Log.d("Digital_ALarm_Clock", "WidgetAbstract getBroadcastReceiverUserPresentInWidget null yenisi yaratiliyor.........  ");
        broadcastReceiverUserPresentInWidget = new BroadcastReceiver() {
            // Taken once, when this receiver object is created, from the shared counter in
            // WidgetAbstract, and used only to tell receiver instances apart in the log.
            int broadcastReceiverNo = ++WidgetAbstract.broadcastReceiverNo;

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("Digital_ALarm_Clock", "WidgetAbstract onReceive broadcastReceiverUserPresentInWidget broadcastReceiverNo=" + broadcastReceiverNo + " class=" + getClass());

                // Any other action delivered to this receiver is ignored.
                if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    WidgetHelper.refreshAllWidgets(context);
                    IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
                    context.getApplicationContext().registerReceiver(getBroadcastReceiverTimeTickInWidget(), filter);
                }
            }
        };
        return broadcastReceiverUserPresentInWidget;
    }

    /**
     * Assigned only in updateDisplayState; getBitmapFromTextForWeekDays and
     * getBitmapSingleDayOfWeek read it, so on an instance that has not been updated yet they would
     * dereference null.
     */
    TypefaceFactory factory;


    @Override
    public void updateDisplayState(Context context, int appWidgetId) {

        Log.d("Digital_ALarm_Clock", "WidgetAlarmClockOneFour updateDisplayState " + appWidgetId);

        registerReceivers(context);

        factory = TypefaceFactory.getInstance();
        widgetLayoutOrganizer = new WidgetLayoutOrganizer(context);

        int widgetSize = 11;
        // widgetSize is passed unchanged to getSuitableWidgetLayout, whose result is the layout
        // resource the RemoteViews are built from.
        int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId, widgetSize);
        RemoteViews rViews = new RemoteViews(context.getPackageName(), resourceIdLayout);
        // A tap anywhere on the background sends the "shortcut" control broadcast for this widget
        // id.
        rViews.setOnClickPendingIntent(R.id.LinearLayoutForBackground, WidgetHelper.makeControlPendingIntent(context, "shortcut", appWidgetId));

        // When no style is saved for the id, this fills nothing, yet the update below still runs,
        // so the widget shows the bare layout with only the click handler.
        setValuesAndLayoutByChosenLayout(context, resourceIdLayout, rViews, appWidgetId);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetId, rViews);
    }

    public void setValuesAndLayoutByChosenLayout(Context context, int resourceIdLayout, RemoteViews rViews, int appWidgetId) {
        int widgetId;
        Log.d("Digital_ALarm_Clock", "WidgetAlarmClockOneFour 1x4 widget appWidgetId= " + appWidgetId);
        ClockStyle clockStyle = helper.readClockStyleFromSharedPreferences(context, appWidgetId);
        if (clockStyle == null)
            return;

        // The style's widget id is handed on as backgroundDrawableId, the drawable resource the
        // background is built from.
        widgetId = clockStyle.getWidgetId();


        // The alarm-list button gets its click handler only when the style does not need the
        // next-alarm image.
        if (!clockStyle.isNextAlarmImageNeeded())
            rViews.setOnClickPendingIntent(R.id.imageButtonForWidgetToOpenAlarmList, WidgetHelper.makeControlPendingIntent(context, "click_alarm_list", appWidgetId));


        setFragmentLayoutClock(context, appWidgetId, rViews, widgetId);

    }

    private void setWeekDay(Context context, RemoteViews rViews, int mainColor) {
        Calendar c = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); getCurrentDate turns it into
        // the text that is drawn in the style's main color.
        int todayDayOfWeekInt = c.get(Calendar.DAY_OF_WEEK);
        String todayDayOfWeekString = WidgetLayoutOrganizer.getCurrentDate(context, todayDayOfWeekInt);
        Bitmap bitmapForDayOfWeek = getBitmapSingleDayOfWeek(context, todayDayOfWeekString, mainColor);
        rViews.setImageViewBitmap(R.id.imageViewForDayOfWeek, bitmapForDayOfWeek);
    }

    /**
     * Precondition: a style is saved for appWidgetId. The caller returns before this when there is
     * none.
     */
    private void setFragmentLayoutClock(Context context, int appWidgetId, RemoteViews rViews, int backgroundDrawableId) {

        ClockStyle clockStyle = helper.readClockStyleFromSharedPreferences(context, appWidgetId);

        // The background is a fresh translucent copy of the drawable and is set before the other
        // parts.
        Bitmap bitmapBackground = getTransparentBackground(context, rViews, clockStyle.getOpacity(), backgroundDrawableId);

        rViews.setImageViewBitmap(R.id.imageViewForBackground, bitmapBackground);

        // The weekday image is set only when the style asks for it; otherwise
        // imageViewForDayOfWeek keeps what the layout gives it.
        if (clockStyle.isSingleDayOfWeekNeeded())
            setWeekDay(context, rViews, clockStyle.getMainColor());

        widgetLayoutOrganizer.setNextAlarmTimeForWidgetLayout(context, rViews, clockStyle);

        widgetLayoutOrganizer.setBaseLineForWidgetLayout(rViews, clockStyle);

        widgetLayoutOrganizer.setCurrentDateForWidgetLayout(context, rViews, clockStyle);

        // The organizer gets rViews along with the AM/PM strings, typeface, color and size, so it
        // can write to the views as well as return the hour text.
        String hour = widgetLayoutOrganizer.getCurrentHourAndSetPmForWidget(context, rViews, clockStyle.getMainTypeFaceString(), clockStyle.getMainColor(), clockStyle.getStringAm(), clockStyle.getStringPm(), clockStyle.getAmPmTextSize());
        String minute = widgetLayoutOrganizer.getCurrentMinute();
        // For example, hour "7" and minute "05" give "7:05", which getBitmapFromText draws as one
        // bitmap using the style.
        String hourMinute = hour + ":" + minute;
        // the previous bitmap is recycled only after the new one has been handed to the views
        Bitmap bitmapHourMinuteToBeRecycled = bitmapGlobal;
        bitmapGlobal = widgetLayoutOrganizer.getBitmapFromText(context, hourMinute, clockStyle);
        // Invokes setImageBitmap on the ImageView by method name, the same effect as
        // setImageViewBitmap.
        rViews.setBitmap(R.id.imageViewForHourMinute, "setImageBitmap", bitmapGlobal);
        if (bitmapHourMinuteToBeRecycled != null) {
            bitmapHourMinuteToBeRecycled.recycle();
        }


    }

    private Bitmap getTransparentBackground(Context context, RemoteViews rViews, int opacity, int backgroundDrawableId) {
        Resources resources = context.getResources();
        // The cast requires the resource to be a bitmap drawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) resources.getDrawable(backgroundDrawableId);

        Bitmap bBackground = bd.getBitmap();

        // A new ARGB_8888 bitmap of the same size starts fully transparent, so drawing the source
        // into it with reduced paint alpha gives a translucent copy and leaves the resource's own
        // bitmap unchanged.
        Bitmap bmOverlay = Bitmap.createBitmap(bBackground.getWidth(), bBackground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Opacity 0 draws fully opaque (alpha 255), opacity 100 gives alpha 155, and opacity 255
        // gives alpha 0, an invisible background.
        paint.setAlpha(255 - opacity);
        canvas.drawBitmap(bBackground, 0, 0, paint);
        return bmOverlay;
    }

    public Bitmap getBitmapFromTextForWeekDays(Context context, String str) {
        // Fixed at 128x128 pixels and not scaled for density; the text is centered on x 60 with
        // its baseline at y 80 and a size of 80.
        Bitmap mbitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Paint myPaint = new Paint();
        Canvas myCanvas = new Canvas(mbitmap);
        Typeface face = factory.getFont(context, "fatcube.ttf");
        myPaint.setAntiAlias(true);
        myPaint.setSubpixelText(true);
        myPaint.setTypeface(face);
        myPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        myPaint.setColor(0xFF203B5C);
        myPaint.setTextSize(80);
        myPaint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(str, 60, 80, myPaint);

        Calendar c = Calendar.getInstance();
        int todayDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String todayDayOfWeekString = WidgetLayoutOrganizer.getCurrentDate(context, todayDayOfWeek);

        // For today's name the text is drawn four more times over the first pass in a light color,
        // with shadow radii of 10, 15, 20 and 25 in one glow color, which stack into a halo; every
        // other day keeps only the single dark pass.
        if (todayDayOfWeekString.equals(str)) {
            myPaint.setColor(0xFFE8FFFF);

            int myGlowRadius = 10;
            myPaint.setShadowLayer(myGlowRadius, 0, 0, 0xFF11BCEC);
            myCanvas.drawText(str, 60, 80, myPaint);

            myGlowRadius = 15;
            myPaint.setShadowLayer(myGlowRadius, 0, 0, 0xFF11BCEC);
            myCanvas.drawText(str, 60, 80, myPaint);

            myGlowRadius = 20;
            myPaint.setShadowLayer(myGlowRadius, 0, 0, 0xFF11BCEC);
            myCanvas.drawText(str, 60, 80, myPaint);

            myGlowRadius = 25;
            myPaint.setShadowLayer(myGlowRadius, 0, 0, 0xFF11BCEC);
            myCanvas.drawText(str, 60, 80, myPaint);
        }

        return mbitmap;
    }

    public Bitmap getBitmapSingleDayOfWeek(Context context, String str, int mainColor) {
        // A square 40 dp wide, so 40 pixels at density 1; the text size of 18 and the drawing
        // point of 20 are scaled the same way, and the text is centered horizontally on that point
        // with its baseline on it.
        Bitmap mbitmap = Bitmap.createBitmap(getScaledValue(context, 40), getScaledValue(context, 40), Bitmap.Config.ARGB_8888);
        Paint myPaint = new Paint();
        Canvas myCanvas = new Canvas(mbitmap);
        Typeface face = factory.getFont(context, "wwDigital.ttf");
        myPaint.setAntiAlias(true);
        myPaint.setSubpixelText(true);
        myPaint.setTypeface(face);
        myPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        myPaint.setColor(mainColor);
        myPaint.setTextSize(getScaledValue(context, 18));
        myPaint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(str, getScaledValue(context, 20), getScaledValue(context, 20), myPaint);

        return mbitmap;
    }

    /**
     * Converts dp to pixels by multiplying by the display density and rounding half up, adding 0.5
     * and then truncating. At density 1.75, 18 becomes 31.5 + 0.5 = 32, and at density 2.625, 18
     * becomes 47.25 + 0.5, truncated to 47. At density 1 the value is returned unchanged.
     */
    private int getScaledValue(Context context, int value) {
        float scale = context.getResources().getDisplayMetrics().density;

        if (scale != 1.0f) {
            value = (int) ((value * scale) + 0.5f);
        }

        return value;
    }
}
