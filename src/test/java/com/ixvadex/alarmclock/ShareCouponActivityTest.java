/*
 * Runs ShareCouponActivity against StandInServer, which is started before each test and set as the
 * HTTP proxy, and stopped after. The open helper starts the screen with the same extras the
 * settings code passes and blocks until the personal code is shown. The tests then check several
 * things: the coupon the screen stores in the SHARE_COUPON preferences, the share intents it
 * starts, and the gold credited when a friend's code is entered. One device is made to act as two:
 * switchDevice swaps the coupon stored under "coupon", and the previous value is kept so the test
 * can swap it back.
 */
package com.ixvadex.alarmclock;

import static com.ixvadex.alarmclock.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.StandInServer;

/** The coupon screen against the stand-in coupon server, opened as the settings code opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareCouponActivityTest {

    /**
     * The application context shared by the helpers; it is set anew in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start(0);
        // Sends the app's HTTP requests through the started server, so the coupon requests are
        // answered locally.
        StandInServer.useAsHttpProxy();
    }

    @After
    public void tearDown() {
        // Stops the server after every test, so each test starts with its own server.
        StandInServer.stop();
    }


    /** Opens the screen for the account and waits until the server's answer is shown. */
    private ShareCouponActivity open(String accountName) throws InterruptedException {
        Intent intent = new Intent(app, ShareCouponActivity.class)
                .putExtra("couponShareRate", 20).putExtra("accountName", accountName);
        ShareCouponActivity activity = Robolectric.buildActivity(ShareCouponActivity.class, intent).setup().get();
        // The screen fills the code view only after the server answers, so callers can read it as
        // soon as open returns.
        waitFor(() -> text(activity, R.id.textViewPersonalCouponCode).length() > 0);
        return activity;
    }

    private static String text(ShareCouponActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void enterCode(ShareCouponActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.editTextEnterCode)).setText(code);
        activity.findViewById(R.id.buttonEnterCodeConfirm).performClick();
    }

    /** Another device: the coupon stored on this one is put aside. */
    private String switchDevice(String storedCoupon) {
        // Reads the coupon currently stored, then overwrites it. commit writes synchronously, so
        // the next screen opened sees the new value.
        String previous = app.getSharedPreferences("SHARE_COUPON", Context.MODE_PRIVATE).getString("coupon", "");
        app.getSharedPreferences("SHARE_COUPON", Context.MODE_PRIVATE).edit().putString("coupon", storedCoupon).commit();
        return previous;
    }

    @Test
    public void screenRegistersAndShowsTheCode() throws Exception {
        ShareCouponActivity activity = open("me@example.com");

        // The coupon the screen saved after registering must match both the code and the account
        // shown.
        Coupon stored = ShareCouponActivity.readCouponClassFromSharedPreferences(app);
        assertEquals(stored.getCouponId(), text(activity, R.id.textViewPersonalCouponCode));
        assertEquals("me@example.com", stored.getAccountName());
        assertEquals("me@example.com", text(activity, R.id.textVieweMail));
        // A newly registered account has gained nothing yet, so the total reads "0 " followed by
        // the gold coins label.
        assertEquals("0 " + app.getString(R.string.gold_coins), text(activity, R.id.textViewTotalGainedCouponInfo));
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutBeforeLoadingComplete).getVisibility());

        // Opened again, the screen registers the stored coupon and keeps its code.
        assertEquals(stored.getCouponId(), text(open("me@example.com"), R.id.textViewPersonalCouponCode));
    }

    @Test
    public void shareHandsTheCodeOrTheTappedEmailToAShareIntent() throws Exception {
        ShareCouponActivity activity = open("me@example.com");
        String code = text(activity, R.id.textViewPersonalCouponCode);

        activity.findViewById(R.id.buttonShareCoupon).performClick();
        // The started intent carries the actual ACTION_SEND intent under EXTRA_INTENT, as a
        // chooser intent does, so the send intent is unwrapped here.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(code, send.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the e-mail view switches what Share sends from the code to the account's e-mail.
        activity.findViewById(R.id.textVieweMail).performClick();
        activity.findViewById(R.id.buttonShareCoupon).performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("me@example.com", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void friendsCodeCreditsTheFriendWhoIsPaidOnceAndNotAgain() throws Exception {
        // The friend registers first. switchDevice then stores an empty coupon in its place and
        // returns the friend's coupon, so the next open registers a separate account.
        String friendsCode = text(open("friend@example.com"), R.id.textViewPersonalCouponCode);
        String friendsDevice = switchDevice("");

        ShareCouponActivity mine = open("me@example.com");
        enterCode(mine, friendsCode);
        // The code-entry container is hidden once the server has accepted the friend's code.
        // Waiting for that keeps the following reads in order.
        waitFor(() -> mine.findViewById(R.id.linearLayoutEnterCodeEdittextContainer).getVisibility() == View.GONE);
        assertEquals("40 " + app.getString(R.string.gold_coins), text(mine, R.id.textViewTotalGainedCouponInfo));
        assertEquals(1, ShareCouponActivity.getGainedTotal(app));
        assertEquals(1, ShareCouponActivity.getCreditAndConsume(app)); // the code accepted earns one credit too

        // Puts the friend's coupon back, as if the screen were opened on the friend's device.
        switchDevice(friendsDevice);
        assertEquals(0, ShareCouponActivity.getCreditAndConsume(app)); // nothing until the server is asked
        ShareCouponActivity friends = open("friend@example.com");
        waitFor(() -> text(friends, R.id.textViewTotalGainedCouponInfo).startsWith("40 "));

        // The friend's next settings visit pays 40 gold for the credit; the one after pays nothing.
        SharedPreferences prefs = app.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Reads the gold before the settings visits, so each check compares against this baseline
        // instead of a fixed total.
        int gold = Constants.getTotalDiamondQuantity(prefs);
        Robolectric.buildActivity(SettingsFragmentActivity.class).setup();
        assertEquals(gold + 40, Constants.getTotalDiamondQuantity(prefs));
        // The second settings visit must leave the total unchanged, because the credit was already
        // consumed.
        Robolectric.buildActivity(SettingsFragmentActivity.class).setup();
        assertEquals(gold + 40, Constants.getTotalDiamondQuantity(prefs));

        // Registering again brings back the credit already paid, so it is not paid twice.
        open("friend@example.com");
        assertEquals(0, ShareCouponActivity.getCreditAndConsume(app));
    }

    @Test
    public void shortOwnCodeOrOwnEmailIsRefusedWithAShake() throws Exception {
        ShareCouponActivity activity = open("me@example.com");
        EditText editText = (EditText) activity.findViewById(R.id.editTextEnterCode);
        View loading = activity.findViewById(R.id.linearLayoutBeforeLoadingComplete);

        // Four inputs the screen must refuse: empty, two characters, the user's own code and the
        // user's own e-mail.
        for (String code : new String[] { "", "AB", text(activity, R.id.textViewPersonalCouponCode), "me@example.com" }) {
            // Clearing the animation first means a non-null animation afterward proves this input
            // started a new shake.
            editText.clearAnimation();
            enterCode(activity, code);
            assertNotNull(code, editText.getAnimation());
            assertEquals(code, View.GONE, loading.getVisibility()); // no request was sent
        }
        // After all four refusals, the stored coupon still has no accepted code.
        assertFalse(ShareCouponActivity.readCouponClassFromSharedPreferences(app).isCodeAccepted());
    }
}
