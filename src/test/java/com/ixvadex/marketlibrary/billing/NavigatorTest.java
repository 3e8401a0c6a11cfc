/*
 * Drives Navigator from a bare Activity. It must start PurchaseClocksActivity for a result under
 * REQUEST_PASSPORT_PURCHASE, with the SKU in the "sku" extra, and must separately start
 * FragmentPagerSupport. The recorded purchase intent is replayed into a real
 * PurchaseClocksActivity to check that it finishes with RESULT_CANCELED when nothing is bought.
 */
package com.ixvadex.marketlibrary.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixvadex.alarmclock.FragmentPagerSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

	/**
	 * The purchase screen opens for the SKU under request 2012; the billing stand-in sells nothing,
	 * so it closes cancelled. The main screen is the app's pager.
	 */
	@Test
	public void purchaseScreenOpensForTheSkuAndEndsCancelledWhenUnpaid() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		new Navigator(caller).toPurchasePassportActivityForResult("com.ixvadex.alarmclock.coin6");

		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(Navigator.REQUEST_PASSPORT_PURCHASE, started.requestCode);
		assertEquals(PurchaseClocksActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("com.ixvadex.alarmclock.coin6", started.intent.getStringExtra("sku"));

		// Building the purchase screen from the captured intent gives it the same extras, and
		// idling the main looper lets its queued callbacks run before isFinishing is checked.
		PurchaseClocksActivity purchase = Robolectric.buildActivity(PurchaseClocksActivity.class, started.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(purchase.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());

		// A second Navigator on the same caller; its start is read with getNextStartedActivity
		// because this one is not started for a result.
		new Navigator(caller).toMainActivity();
		Intent main = shadowOf(caller).getNextStartedActivity();
		assertEquals(FragmentPagerSupport.class.getName(), main.getComponent().getClassName());
	}
}
