/*
 * Holds the shared widget plumbing: the PendingIntent that carries a widget's clicks, the three
 * provider components, a check for whether any widget instance is placed, and a refresh of every
 * instance. refreshAllWidgets starts an AsyncTask that looks up each provider's instance ids and
 * refreshes them one by one in the background. A static flag is set before the task starts and
 * cleared in onPostExecute, and any refresh request made in between is dropped.
 */
package com.ixvadex.alarmclock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class WidgetHelper {

    public final static String URI_SCHEME = "digitalalarmclock";
    public static final String ACTION_WIDGET_CONTROL = "com.ixvadex.alarmclock.widget.WIDGET_CONTROL";

    /**
     * Creates the pending intent which gets broadcasted when the user clicks on the widget.
     */
    public static PendingIntent makeControlPendingIntent(Context context, String action, int appWidgetId) {
        Log.d("Digital_ALarm_Clock", "makeControlPendingIntent: appWidgetId " + appWidgetId + " command " + action);
        Intent active = new Intent();

        active.setAction(ACTION_WIDGET_CONTROL);
        // The id travels as an extra so the receiver can read it back.
        active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        active.setData(Uri.parse("" + appWidgetId));

        // The data URI combines the action and the widget id, so each action and widget pair gives
        // a distinct intent; PendingIntent matching compares data but not extras, so without this,
        // different widgets or actions would share one PendingIntent and its extras.
        active.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/#" + action), String.valueOf(appWidgetId)));

        // Request code 0 is used for every intent; FLAG_UPDATE_CURRENT replaces the extras of a
        // matching existing PendingIntent instead of creating a second one.
        return PendingIntent.getBroadcast(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns true at the first provider with at least one placed instance, and returns false,
     * with the log line, only when all three have none.
     */
    public static boolean isAnyWidgetAdded(Context context) {

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName[] componentNames = getAllComponentNames(context);

        for (ComponentName componentName : componentNames) {
            int[] appWidgetIds = widgetManager.getAppWidgetIds(componentName);
            if (appWidgetIds.length > 0) {
                return true;
            }
        }
        Log.d("Digital_ALarm_Clock", "WidgetHelper refreshAllWidgets isAnyWidgetAdded=" + false);

        return false;
    }

    /**
     * The same three providers that RefreshAllWidgetsTask refreshes.
     */
    public static ComponentName[] getAllComponentNames(Context context) {
        return new ComponentName[]{
                new ComponentName(context, WidgetAlarmClockOneFour.class),
                new ComponentName(context, WidgetAlarmClockTwoFour.class),
                new ComponentName(context, WidgetAnalogDigitalAlarmClockTwoTwo.class)
        };
    }

    /**
     * Kept in memory rather than in the preferences, so a process killed while a refresh runs
     * takes the flag with it instead of leaving it set for good.
     */
    static boolean isRefreshAllWidgetsRunning = false;

    public static void refreshAllWidgets(Context context) {

        // The flag acts as a guard: while a refresh is marked running, further calls return at
        // once. It is cleared only in onPostExecute.
        if (isRefreshAllWidgetsRunning) {
            return;
        }

        // Set before the task is queued, so a call that arrives before the task has even started
        // is also dropped.
        isRefreshAllWidgetsRunning = true;

        RefreshAllWidgetsTask refreshAllWidgetsTask = new RefreshAllWidgetsTask();

        // The context goes to doInBackground as its only parameter, and the refresh itself runs
        // off the main thread.
        refreshAllWidgetsTask.execute(context);
    }

    public static class RefreshAllWidgetsTask extends AsyncTask<Context, Integer, Void> {

        @Override
        protected void onPreExecute() {

            Log.d("Digital_ALarm_Clock", "WidgetHelper RefreshAllWidgetsTask onPreExecute()");
        }

        @Override
        protected Void doInBackground(Context... contexts) {

            Log.d("Digital_ALarm_Clock", "WidgetHelper RefreshAllWidgetsTask doInBackground()");
            // refreshAllWidgets passes exactly one context, so only the first element is read.
            Context context = contexts[0];
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            ComponentName widgetAlarmClockTwoFourClass = new ComponentName(context, WidgetAlarmClockTwoFour.class);
            int widgetAlarmClockTwoFourId[] = appWidgetManager.getAppWidgetIds(widgetAlarmClockTwoFourClass);

            ComponentName widgetAlarmClockOneFourClass = new ComponentName(context, WidgetAlarmClockOneFour.class);
            int widgetAlarmClockOneFourId[] = appWidgetManager.getAppWidgetIds(widgetAlarmClockOneFourClass);

            ComponentName widgetAnalogDigitalAlarmClockTwoTwoClass = new ComponentName(context, WidgetAnalogDigitalAlarmClockTwoTwo.class);
            int widgetAnalogDigitalAlarmClockTwoTwoId[] = appWidgetManager.getAppWidgetIds(widgetAnalogDigitalAlarmClockTwoTwoClass);


            // Providers are refreshed in this order: WidgetAnalogDigitalAlarmClockTwoTwo, then
            // WidgetAlarmClockOneFour, then WidgetAlarmClockTwoFour; a provider with no placed
            // instances is skipped.
            if (widgetAnalogDigitalAlarmClockTwoTwoId.length > 0) {
                for (final int appWidgetId : widgetAnalogDigitalAlarmClockTwoTwoId)
                    WidgetAnalogDigitalAlarmClockTwoTwo.refreshAppWidgets(context, appWidgetId);
            }

            if (widgetAlarmClockOneFourId.length > 0) {
                for (final int appWidgetId : widgetAlarmClockOneFourId)
                    WidgetAlarmClockOneFour.refreshAppWidgets(context, appWidgetId);
            }


            if (widgetAlarmClockTwoFourId.length > 0) {
                for (final int appWidgetId : widgetAlarmClockTwoFourId)
                    WidgetAlarmClockTwoFour.refreshAppWidgets(context, appWidgetId);
            }

            // onPostExecute clears the running flag on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.d("Digital_ALarm_Clock", "WidgetHelper RefreshAllWidgetsTask onPostExecute()");


            // Runs on the main thread after doInBackground returns, so the next refreshAllWidgets
            // call starts a new task.
            isRefreshAllWidgetsRunning = false;

        }

        @Override
        public void onCancelled() {
        }

    }


}
