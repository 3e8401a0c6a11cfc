/*
 * Drives the alternative shop activity under Robolectric with its explicit intent. A purchase
 * recorded through IabHelper before launch must be credited to the diamond balance when the
 * activity starts, and the price labels must show it. A second launch over the same preferences
 * must not credit it again. The balance is read straight from the preferences file, so it is
 * checked apart from what the screen shows.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixvadex.alarmclock.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Kindle version of the shop, opened by its explicit intent on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InAppPaymentShopScreenActivityKindleVersionTest {

	/** A gold pack the store reports as bought is credited once and shown as purchased; the others keep their price. */
	@Test
	public void opensWithTheBoughtGoldPackCreditedAndMarked() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		// Called before the purchase is recorded and before the activity is built, so the launch
		// finds the shop's default market information already in place.
		InAppPaymentShopScreenActivityKindleVersion.setDefaultValuesOfMarketInformations(app);
		// The last argument 0 records the purchase as standing; the shop tests record 1 to report
		// it revoked.
		IabHelper.recordPurchase(app, "com.ixvadex.alarmclock.coin2", 0);

		InAppPaymentShopScreenActivityKindleVersion activity = Robolectric.buildActivity(
				InAppPaymentShopScreenActivityKindleVersion.class,
				new Intent(app, InAppPaymentShopScreenActivityKindleVersion.class)).setup().get();
		// Runs the work the activity posted during setup; the balance and labels asserted below
		// may be written only by that work.
		shadowOf(Looper.getMainLooper()).idle();

		// Exactly 225 over the default proves the recorded pack was credited once.
		assertEquals(Constants.DEFAULT_DIAMOND_QUANTITY + 225, Constants.getTotalDiamondQuantity(prefs));
		assertEquals("" + (Constants.DEFAULT_DIAMOND_QUANTITY + 225),
				((TextView) activity.findViewById(R.id.textViewTotalDiamondQuantity)).getText().toString());
		// The bought pack's price label becomes the purchased string, while an unbought pack keeps
		// its listed price.
		assertEquals(app.getString(R.string.shop_purchased),
				((TextView) activity.findViewById(R.id.textView250GoldPrice)).getText().toString());
		assertEquals("$0.99", ((TextView) activity.findViewById(R.id.textView100GoldPrice)).getText().toString());
		assertEquals(10, ((Gallery) activity.findViewById(R.id.galleryForShopCategory)).getAdapter().getCount());

		// Opened again, the same purchase is not credited twice.
		Robolectric.buildActivity(InAppPaymentShopScreenActivityKindleVersion.class,
				new Intent(app, InAppPaymentShopScreenActivityKindleVersion.class)).setup();
		// The second launch runs the same startup path over the same preferences, so an unchanged
		// balance shows the credit is applied at most once.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Constants.DEFAULT_DIAMOND_QUANTITY + 225, Constants.getTotalDiamondQuantity(prefs));
	}
}
