/*
 * Opens ShareCouponActivity with a share rate and an account name, then waits until the personal
 * coupon code text is filled. HTTP goes through StandInServer, which is started and stopped around
 * each test. The code on screen must match the Coupon saved in SharedPreferences, and marking that
 * coupon as accepted must then count once, both in getGainedTotal and in getCreditAndConsume.
 */
package com.ixvadex.mobilerisecommonlibrary;

import static com.ixvadex.alarmclock.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixvadex.alarmclock.Coupon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The coupon screen of the common library (another version), against the stand-in coupon server. */
@RunWith(RobolectricTestRunner.class)
public class ShareCouponActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(0);
		StandInServer.useAsHttpProxy();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The screen registers the account's coupon and shows its code, the e-mail and no gold yet. */
	@Test
	public void opensShowingTheRegisteredCode() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, ShareCouponActivity.class)
				.putExtra("couponShareRate", 25).putExtra("accountName", "me@example.com");
		ShareCouponActivity activity = Robolectric.buildActivity(ShareCouponActivity.class, intent).setup().get();
		TextView code = (TextView) activity.findViewById(R.id.textViewPersonalCouponCode);
		// The code arrives asynchronously, so the assertions are held back until the field is
		// non-empty; waitFor is given exactly that condition.
		waitFor(() -> code.getText().length() > 0);

		// Read only after the wait, so the stored coupon is the one the screen has just
		// registered.
		Coupon stored = ShareCouponActivity.readCouponClassFromSharedPreferences(app);
		assertEquals(stored.getCouponId(), code.getText().toString());
		assertEquals("me@example.com", ((TextView) activity.findViewById(R.id.textVieweMail)).getText().toString());
		// The gold line is the total followed by the gold_coins string, and the total is 0 before
		// any friend's code is accepted.
		assertEquals("0 " + app.getString(R.string.gold_coins),
				((TextView) activity.findViewById(R.id.textViewTotalGainedCouponInfo)).getText().toString());

		// A friend's code accepted is one credit, in the total as in the credit handed out.
		stored.setCodeAccepted(true);
		ShareCouponActivity.writeCouponClassIntoSharedPreferences(app, stored);
		assertEquals(1, ShareCouponActivity.getGainedTotal(app));
		assertEquals(1, ShareCouponActivity.getCreditAndConsume(app));
	}
}
