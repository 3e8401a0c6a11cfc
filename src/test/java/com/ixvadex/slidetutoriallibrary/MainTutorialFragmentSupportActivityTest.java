/*
 * Runs MainTutorialFragmentSupportActivity with three pages, each described by parallel title,
 * message and image resource lists in the intent extras. The Next and Back buttons move the static
 * pager one page at a time. Back is hidden on the first page, one page-indicator point is added
 * per page, and Next on the last page finishes the activity. The back key instead asks for
 * confirmation and leaves only when the positive button is pressed.
 */
package com.ixvadex.slidetutoriallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTutorialFragmentSupportActivityTest {

    private MainTutorialFragmentSupportActivity startTutorial() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTutorialFragmentSupportActivity.class);
        // Index i of the title, message and image lists together describes page i, and all three
        // lists hold three entries.
        intent.putIntegerArrayListExtra("tutorial_layout_titles", new ArrayList<Integer>(Arrays.asList(
                R.string.tutorial_information_widget_1_title, R.string.tutorial_information_widget_2_title,
                R.string.tutorial_information_widget_3_title)));
        intent.putIntegerArrayListExtra("tutorial_layout_messages", new ArrayList<Integer>(Arrays.asList(
                R.string.tutorial_information_widget_1_message, R.string.tutorial_information_widget_2_message,
                R.string.tutorial_information_widget_3_message)));
        intent.putIntegerArrayListExtra("tutorial_layout_images", new ArrayList<Integer>(Arrays.asList(
                R.drawable.tutorial_widget_information_1, R.drawable.tutorial_widget_information_2,
                R.drawable.tutorial_widget_information_3)));
        return Robolectric.buildActivity(MainTutorialFragmentSupportActivity.class, intent).setup().get();
    }

    /**
     * Clicks a view by id, then idles the main looper so the page change or the finish takes
     * effect before the caller checks.
     */
    private void click(MainTutorialFragmentSupportActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextAndBackWalkThePagesAndTheLastNextFinishes() {
        MainTutorialFragmentSupportActivity activity = startTutorial();
        LinearLayout points = (LinearLayout) activity.findViewById(R.id.linearLayoutForPagePoint);
        // One point per page: three entries per list give three points.
        assertEquals(3, points.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonBack).getVisibility());

        click(activity, R.id.buttonNext);
        // mPager is static and is read from the class rather than the activity; each test builds
        // its own activity before reading it.
        assertEquals(1, MainTutorialFragmentSupportActivity.mPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonBack).getVisibility());

        click(activity, R.id.buttonBack);
        assertEquals(0, MainTutorialFragmentSupportActivity.mPager.getCurrentItem());

        click(activity, R.id.buttonNext);
        click(activity, R.id.buttonNext);
        assertEquals(2, MainTutorialFragmentSupportActivity.mPager.getCurrentItem());
        // On page 2, the last of the three, the activity is still running; only the following Next
        // press finishes it.
        assertFalse(activity.isFinishing());
        click(activity, R.id.buttonNext);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndOkLeaves() {
        MainTutorialFragmentSupportActivity activity = startTutorial();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is showing but the activity is still running, so the back key alone does not
        // leave.
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
