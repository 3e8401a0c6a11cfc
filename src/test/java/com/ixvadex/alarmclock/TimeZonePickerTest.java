/*
 * Tests TimeZonePicker, which is started with a page number extra and returns the picked zone
 * through its activity result. Result keys carry the page number as a suffix, so each page's
 * answer can be told apart.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TimeZonePickerTest {

    /**
     * The page number decides which suffixed keys the result uses.
     */
    private TimeZonePicker startPicker(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZonePicker.class);
        intent.putExtra("fragment_page_number_for_time_zone", page);
        return Robolectric.buildActivity(TimeZonePicker.class, intent).setup().get();
    }

    /**
     * Finds the row by zone id in the picker's own timeZones list, so the test does not rely on
     * the list's order or length. Throws an AssertionError if the zone is missing.
     */
    private int positionOf(TimeZonePicker picker, String id) {
        for (int i = 0; i < picker.timeZones.size(); i++) {
            if (picker.timeZones.get(i).getID().equals(id)) {
                return i;
            }
        }
        throw new AssertionError(id + " is not listed");
    }

    @Test
    public void pickingAZoneReturnsItsIdAndCityUnderThePagesKeys() {
        TimeZonePicker picker = startPicker(2);
        ListView list = (ListView) picker.findViewById(R.id.listViewTimeZones);
        int position = positionOf(picker, "Asia/Kolkata");
        // Each row reads as the GMT offset, two spaces, then the zone id.
        assertEquals("GMT+05:30  Asia/Kolkata", list.getAdapter().getItem(position));

        // A null view is passed, so the click handler must rely on position alone.
        list.performItemClick(null, position, position);

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Page 2 gives keys ending in 2. The city is the part of the id after the slash, so
        // Asia/Kolkata gives Kolkata.
        assertEquals("Asia/Kolkata", result.getStringExtra("string_time_zone2"));
        assertEquals("Kolkata", result.getStringExtra("location_name2"));
        // Only the page's own keys are set; page 0's key is absent.
        assertNull(result.getStringExtra("string_time_zone0"));
    }

    @Test
    public void backReturnsCanceledWithoutAZone() {
        TimeZonePicker picker = startPicker(1);
        picker.onBackPressed();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Passes whether there is no result intent at all or one without this page's zone key.
        assertFalse(shadowOf(picker).getResultIntent() != null
                && shadowOf(picker).getResultIntent().hasExtra("string_time_zone1"));
    }
}
