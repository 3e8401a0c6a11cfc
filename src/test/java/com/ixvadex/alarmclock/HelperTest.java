/*
 * Tests three Helper routines against the Constants.SHARED_PREFS_NAME preference file: per-widget
 * ClockStyle storage, the timed info tip, and the pager jump after a purchase. Whether a tip shows
 * is found by walking the activity's view tree for a TextView with exactly that text, after the
 * main looper has idled so posted UI work has run.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /** A widget's style written under its id comes back whole; another id has none. */
    @Test
    public void clockStyleRoundTripPerWidgetId() {
        Context context = RuntimeEnvironment.getApplication();
        ClockStyle clockStyle = new ClockStyle();
        // Opaque green in ARGB, compared exactly after the round trip.
        clockStyle.setLedColor(0xFF00FF00);
        clockStyle.setLayoutIdName("widget_main_clock_2_1x4");

        new Helper().writeClockStyleIntoSharedPreferences(context, clockStyle, 17);

        ClockStyle read = new Helper().readClockStyleFromSharedPreferences(context, 17);
        assertEquals(0xFF00FF00, read.getLedColor());
        assertEquals("widget_main_clock_2_1x4", read.getLayoutIdName());
        // The key is the prefix followed by the widget id, here ending in 17.
        assertTrue(context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .contains(Constants.STRING_FROM_OBJECT_CLOCKSTYLE + 17));
        // Id 18 was never written, so the read gives null.
        assertNull(new Helper().readClockStyleFromSharedPreferences(context, 18));
    }

    /** Once the interval is over a tip shows and the interval restarts; the next call shows none. */
    @Test
    public void infoMessageShownOnceThenNotBeforeItsInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Tips are string resource ids in a list, taken in order from index 0.
        String firstTip = activity.getString(Constants.CRUTON_INFO_MESSAGES.get(0));
        String secondTip = activity.getString(Constants.CRUTON_INFO_MESSAGES.get(1));

        Helper.showCrouton(activity, prefs, prefs.edit());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isShown(activity, firstTip)); // the first start only starts the interval

        // One millisecond past the interval, so the next call finds the tip due.
        long dueMillis = System.currentTimeMillis() - Helper.CRUTON_INFO_INTERVAL_MILLIS - 1;
        prefs.edit().putLong("cruton_info_time_millis", dueMillis).commit();
        Helper.showCrouton(activity, prefs, prefs.edit());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isShown(activity, firstTip));
        // Showing a tip rewrites the timestamp, restarting the interval.
        assertNotEquals(dueMillis, prefs.getLong("cruton_info_time_millis", 0));

        Helper.showCrouton(activity, prefs, prefs.edit());
        shadowOf(Looper.getMainLooper()).idle();
        // Called again at once, within the new interval, so the next tip must not appear.
        assertFalse(isShown(activity, secondTip));
    }

    /** After a purchase the pager goes to its new last page and the shop's flag is cleared. */
    @Test
    public void afterPurchasePagerJumpsToLastPageAndFlagIsCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain three-page adapter, so the last page is index 2.
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        SharedPreferences prefs = activity.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_main_tutorial_needed", true).commit();

        // Given a count of 3 it must select count - 1 = 2 and write false under the given flag
        // key.
        Helper.changeToLastFragmentAfterBoughtAnItem(prefs.edit(), pager, pager.getAdapter().getCount(), "is_main_tutorial_needed");

        assertEquals(2, pager.getCurrentItem());
        assertFalse(prefs.getBoolean("is_main_tutorial_needed", true));
    }

    private static boolean isShown(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static boolean findText(View view, String text) {
        // Only an exact text match counts, and it passes only if that view is actually shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        // Searches depth first and stops at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
