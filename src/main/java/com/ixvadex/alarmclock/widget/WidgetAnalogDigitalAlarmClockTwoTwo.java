/*
 * Builds a widget whose update only inflates the layout chosen for size 13 and makes a tap on its
 * background send the "shortcut" control broadcast for that widget id; this class writes no values
 * into the views.
 */
package com.ixvadex.alarmclock.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.ixvadex.alarmclock.R;
import com.ixvadex.mobilerisecommonlibrary.Log;

public class WidgetAnalogDigitalAlarmClockTwoTwo extends WidgetAbstract {

    static final String TAG = "WidgetAnalogDigitalAlarmClockTwoTwo";

    /**
     * Only delegates to WidgetAbstract, so updates follow the base handling.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void updateDisplayState(Context context, int appWidgetId) {

        int widgetSize = 13;
        int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId, widgetSize);
        Log.d("Digital_ALarm_Clock", "resourceIdLayout= " + resourceIdLayout);
        RemoteViews rViews = new RemoteViews(context.getPackageName(), resourceIdLayout);
        rViews.setOnClickPendingIntent(R.id.LinearLayoutForBackground, WidgetHelper.makeControlPendingIntent(context, "shortcut", appWidgetId));

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Replaces the widget's whole view with this layout on each update.
        appWidgetManager.updateAppWidget(appWidgetId, rViews);
    }

}
