/*
 * Tests WidgetLayoutOrganizer one piece at a time. Each test builds a ClockStyle from
 * WidgetClockStyles and lets the organizer fill a RemoteViews or an inflated page. It then applies
 * the RemoteViews to a real view and inspects the visibility, drawable resource or bitmap. The
 * default locale is set to US before each test and restored after, because the day and month names
 * depend on it.
 */
package com.ixvadex.alarmclock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ixvadex.alarmclock.Alarms;
import com.ixvadex.alarmclock.ClockStyle;
import com.ixvadex.alarmclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetLayoutOrganizerTest {

    /**
     * The Robolectric application, used for layouts, resources, the alarm provider and system
     * settings.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The locale in force before the test, restored in tearDown so the Russian locale set in
     * dayAndMonthNames does not leak into later tests.
     */
    private Locale savedLocale;

    @Before
    public void setUp() {
        savedLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    /** The 1x4 design as the configure page keeps it, drawn into its own layout as the widget does. */
    private View draw(RemoteViews remoteViews) {
        // With a null parent, apply inflates the RemoteViews' layout and replays every recorded
        // action on it.
        return remoteViews.apply(context, null);
    }

    private static Bitmap shown(View view, int id) {
        // The organizer draws text into bitmaps, so the image holds a BitmapDrawable whose bitmap
        // can be compared.
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void nextAlarmTimeAndIconFollowTheAlarms() {
        ClockStyle style = new WidgetClockStyles().getWidget_main_clock_1x4(context, -31);
        WidgetLayoutOrganizer organizer = new WidgetLayoutOrganizer(context);

        RemoteViews noAlarm = new RemoteViews(context.getPackageName(), R.layout.widget_main_clock_1x4);
        // With no alarm in the provider yet, the alarm image is hidden and the button gets
        // new_widget_2_button_1.
        organizer.setNextAlarmTimeForWidgetLayout(context, noAlarm, style);
        View view = draw(noAlarm);
        assertEquals(View.GONE, view.findViewById(R.id.imageViewForFirstAlarm).getVisibility());
        ImageButton button = (ImageButton) view.findViewById(R.id.imageButtonForWidgetToOpenAlarmList);
        // getCreatedFromResId tells which drawable resource the button was given.
        assertEquals(R.drawable.new_widget_2_button_1, shadowOf(button.getDrawable()).getCreatedFromResId());

        // a new alarm rings at 08:00 once switched on
        int id = (int) ContentUris.parseId(Alarms.addAlarm(context.getContentResolver()));
        Alarms.enableAlarm(context, id, true);
        RemoteViews withAlarm = new RemoteViews(context.getPackageName(), R.layout.widget_main_clock_1x4);
        organizer.setNextAlarmTimeForWidgetLayout(context, withAlarm, style);
        view = draw(withAlarm);
        assertEquals(View.VISIBLE, view.findViewById(R.id.imageViewForFirstAlarm).getVisibility());
        button = (ImageButton) view.findViewById(R.id.imageButtonForWidgetToOpenAlarmList);
        // With an alarm switched on, the button changes to new_widget_2_button_3.
        assertEquals(R.drawable.new_widget_2_button_3, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Native graphics mode makes sameAs a real pixel comparison: the shown bitmap must match
        // the organizer's own rendering of 08:00 in the same style.
        assertTrue(organizer.getBitmapFromTextForWidgetFirstAlarm(context, "08:00", style)
                .sameAs(shown(view, R.id.imageViewForFirstAlarm)));
    }

    /** The configure page of a design with a marker image hides the alarm time once no alarm is left. */
    @Test
    public void configurePageHidesTheAlarmTimeWhenTheLastAlarmIsSwitchedOff() {
        ClockStyle style = new WidgetClockStyles().getWidget_main_clock_3_1x4(context, -33);
        WidgetLayoutOrganizer organizer = new WidgetLayoutOrganizer(context);
        View page = LayoutInflater.from(context).inflate(R.layout.widget_main_clock_3_1x4, null);
        int id = (int) ContentUris.parseId(Alarms.addAlarm(context.getContentResolver()));
        Alarms.enableAlarm(context, id, true);
        // This variant works on a plain inflated View, not a RemoteViews, and is called again
        // below on the same page to update it.
        organizer.setNextAlarmTimeForWidgetFragment(context, page, style);
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageViewForFirstAlarm).getVisibility());

        // Switching the only alarm off leaves no next alarm, so the second call hides the image.
        Alarms.enableAlarm(context, id, false);
        organizer.setNextAlarmTimeForWidgetFragment(context, page, style);
        assertEquals(View.GONE, page.findViewById(R.id.imageViewForFirstAlarm).getVisibility());
    }

    /** On a density 2 screen a 20sp text (40px) is scaled by the layout factor, not set back as 40sp. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void scaleAllViewsScalesTextByTheLayoutFactor() {
        WidgetLayoutOrganizer organizer = new WidgetLayoutOrganizer(context);
        LinearLayout layout = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setTextSize(20);
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // At density 2 the 20sp text measures 40px, so the expected size is 40 times the layout
        // factor, within half a pixel. If 40 were set back as sp, it would double again to 80
        // times the factor and fail.
        organizer.scaleAllViews(context, layout);
        assertEquals(40 * organizer.getScaleValueOfLayoutFolderByCurrentDevice(context), text.getTextSize(), 0.5f);
    }

    @Test
    public void amPmShowsInTwelveHourModeOnly() {
        ClockStyle style = new WidgetClockStyles().getWidget_main_clock_1x4(context, -31);
        WidgetLayoutOrganizer organizer = new WidgetLayoutOrganizer(context);
        Calendar now = Calendar.getInstance();

        // A TIME_12_24 value of "12" selects 12-hour time. The returned hour must then run from 1
        // to 12, and AM or PM shows by the current half of the day.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        RemoteViews twelve = new RemoteViews(context.getPackageName(), R.layout.widget_main_clock_1x4);
        String hour = organizer.getCurrentHourAndSetPmForWidget(context, twelve, style.getMainTypeFaceString(),
                style.getMainColor(), style.getStringAm(), style.getStringPm(), style.getAmPmTextSize());
        View view = draw(twelve);
        boolean pm = now.get(Calendar.AM_PM) == Calendar.PM;
        assertEquals(pm ? View.INVISIBLE : View.VISIBLE, view.findViewById(R.id.imageViewMainClockAm).getVisibility());
        assertEquals(pm ? View.VISIBLE : View.INVISIBLE, view.findViewById(R.id.imageViewMainClockPm).getVisibility());
        // Calendar.HOUR is 0 at noon and midnight, which the clock shows as 12. For example, 00:30
        // gives HOUR 0 and the expected string "12".
        int twelveHour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        assertEquals(String.valueOf(twelveHour), hour);

        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        RemoteViews twentyFour = new RemoteViews(context.getPackageName(), R.layout.widget_main_clock_1x4);
        hour = organizer.getCurrentHourAndSetPmForWidget(context, twentyFour, style.getMainTypeFaceString(),
                style.getMainColor(), style.getStringAm(), style.getStringPm(), style.getAmPmTextSize());
        view = draw(twentyFour);
        // In 24-hour mode both AM and PM views are GONE, not just INVISIBLE, so they take no
        // space.
        assertEquals(View.GONE, view.findViewById(R.id.imageViewMainClockAm).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.imageViewMainClockPm).getVisibility());
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // In 24-hour mode, hours 1 to 9 get a leading zero, so 7 becomes "07". Hour 0 stays "0",
        // and 10 and above are unchanged.
        assertEquals(hourOfDay > 0 && hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay), hour);
    }

    @Test
    public void dayAndMonthNames() {
        // Days are Calendar constants. 0 matches no day and gives an empty string.
        assertEquals("Sun", WidgetLayoutOrganizer.getCurrentDate(context, Calendar.SUNDAY));
        assertEquals("Mon", WidgetLayoutOrganizer.getCurrentDate(context, Calendar.MONDAY));
        assertEquals("Sat", WidgetLayoutOrganizer.getCurrentDate(context, Calendar.SATURDAY));
        assertEquals("", WidgetLayoutOrganizer.getCurrentDate(context, 0));

        // The expected number and name are formatted from today's date in the same default locale
        // the organizer uses.
        String monthNumber = new java.text.SimpleDateFormat("MM").format(new java.util.Date());
        String monthName = WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
        assertEquals(new java.text.SimpleDateFormat("MMM").format(new java.util.Date()), monthName);
        // a month name with other letters than A-Z falls back to its number
        Locale.setDefault(new Locale("ru"));
        // Under the Russian locale the short month name is not in A-Z letters, so the two-digit
        // month number from "MM" comes back instead.
        assertEquals(monthNumber, WidgetLayoutOrganizer.getCurrentMonthNameByMonthId());
    }
}
