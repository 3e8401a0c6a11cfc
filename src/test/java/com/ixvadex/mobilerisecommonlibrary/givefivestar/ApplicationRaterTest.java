/*
 * Walks ApplicationRater's launch counting and its rating dialog. Each ApplicationLaunched call
 * counts one launch, and the dialog appears on the call that reaches LAUNCHES_UNTIL_PROMPT. Its
 * buttons are pressed through Robolectric's record of the latest dialog, which is reset between
 * steps so an old dialog is not taken for a new one. Rate opens the store listing, Later restarts
 * the count, and No thanks ends the offer.
 */
package com.ixvadex.mobilerisecommonlibrary.givefivestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationRaterTest {

    /**
     * Builds a fresh Activity on every call, yet the count outlives it: the second test launches
     * from new activities and still reaches the prompt.
     */
    private Activity launchTimes(int times) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < times; i++) {
            ApplicationRater.ApplicationLaunched(activity, "com.ixvadex.alarmclock");
        }
        return activity;
    }

    /**
     * Clicks a button on the newest dialog, then idles the main looper so the work the click
     * posts, such as starting the store, runs before the checks.
     */
    private void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offersTheRatingOnlyAfterEnoughLaunchesAndRateOpensTheStoreOnce() {
        // One launch short of the threshold: the launches are counted, but no dialog appears.
        Activity activity = launchTimes(ApplicationRater.LAUNCHES_UNTIL_PROMPT - 1);
        assertEquals(ApplicationRater.LAUNCHES_UNTIL_PROMPT - 1, ApplicationRater.getLaunchCount(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ApplicationRater.ApplicationLaunched(activity, "com.ixvadex.alarmclock");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        press(DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ixvadex.alarmclock", store.getDataString());

        ShadowAlertDialog.reset();
        // After Rate, a further launch leaves the count at LAUNCHES_UNTIL_PROMPT instead of
        // raising it, and no dialog appears.
        ApplicationRater.ApplicationLaunched(activity, "com.ixvadex.alarmclock");
        assertEquals(ApplicationRater.LAUNCHES_UNTIL_PROMPT, ApplicationRater.getLaunchCount(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterStartsTheCountAgainAndNoThanksStopsTheOffer() {
        Activity activity = launchTimes(ApplicationRater.LAUNCHES_UNTIL_PROMPT);
        press(DialogInterface.BUTTON_NEUTRAL);
        // Later puts the count back to 0, so another full run of launches is needed before the
        // dialog can appear again, which the next block relies on.
        assertEquals(0, ApplicationRater.getLaunchCount(activity));

        ShadowAlertDialog.reset();
        launchTimes(ApplicationRater.LAUNCHES_UNTIL_PROMPT);
        press(DialogInterface.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();
        launchTimes(ApplicationRater.LAUNCHES_UNTIL_PROMPT);
        // After No thanks, a full run of launches shows no dialog, and no store intent was ever
        // started from this activity.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
