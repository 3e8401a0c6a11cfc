/*
 * Shows a coupon-sharing screen and keeps one coupon, stored as JSON in shared preferences, in
 * step with a server. On open it loads the stored coupon, or builds a new one from device and app
 * details, and posts it through RegisterTask. On a successful reply the server's coupon replaces
 * the stored one, and its id and credit are shown. Entering another person's code puts that code
 * on the coupon and sends it again through the same task. The static helpers read the same
 * "coupon" entry to report the total credit or to consume new credit, and shareString is the text
 * that the share button, the two selectable views and the task all share.
 */
package com.ixvadex.mobilerisecommonlibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvadex.alarmclock.Coupon;

public class ShareCouponActivity extends Activity {

	static final String SHARED_PREFERENCE_SHARE_COUPON = "SHARE_COUPON";
	/**
	 * Stays -1 when the intent has no "couponShareRate" extra; it is used only as the multiplier
	 * in the gold-coin text.
	 */
	int couponShareRate = -1;
	String accountName = null;
	/**
	 * Starts empty and is replaced by the coupon id after a successful reply, or by whichever of
	 * the two text views the user last tapped.
	 */
	String shareString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharecouponactivity);
		
		Intent intent = getIntent();
		if (intent != null) {
			couponShareRate = intent.getIntExtra("couponShareRate", -1);
			accountName = intent.getStringExtra("accountName");
		}

		// A stored coupon is reused so that its counts and any entered code are sent again; a new
		// one is built only when nothing readable is stored.
		Coupon coupon = readCouponClassFromSharedPreferences(this);
		if (coupon == null) {
			coupon = createNewCoupon();
		}// coupon==null

		try {
			// Registration runs on every open; onPostExecute is what fills in the personal code
			// and the credit text.
			new RegisterTask().execute(coupon);
		}// try
		catch (Exception e) {

		}// catch

		final CommonLibrary commonLibrary = new CommonLibrary();
		final Button buttonShareCoupon = (Button) findViewById(R.id.buttonShareCoupon);
		buttonShareCoupon.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Shares whatever shareString holds at click time, which is empty until the task
				// succeeds or a text view is tapped.
				commonLibrary.share(getApplicationContext(), buttonShareCoupon, shareString);
			}// onClick
		});// buttonShareCoupon

		// Uses the local copy before the server replies; compareCouponsAndUpdate hides the entry
		// row again if the reply says the code was accepted.
		if (coupon.isCodeAccepted()) {
			// Coupon code entered from user before
			LinearLayout linearLayoutEnterCodeEdittextContainer = (LinearLayout) findViewById(R.id.linearLayoutEnterCodeEdittextContainer);
			linearLayoutEnterCodeEdittextContainer.setVisibility(View.GONE);
			TextView textViewCodeEntered = (TextView) findViewById(R.id.textViewCodeEntered);
			textViewCodeEntered.setVisibility(View.VISIBLE);
		}// if
		
		Button buttonEnterCodeConfirm = (Button) findViewById(R.id.buttonEnterCodeConfirm);
		buttonEnterCodeConfirm.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				EditText enterCode = (EditText) findViewById(R.id.editTextEnterCode);
				String code = enterCode.getText().toString();
				if (code == null) {
					shakeView(ShareCouponActivity.this, enterCode);
					return;
				}// code==null

				// Codes shorter than 3 characters, such as "ab", are rejected by shaking the
				// field, and no request is sent.
				if (code.length() < 3) {
					shakeView(ShareCouponActivity.this, enterCode);
					return;
				}// code.length()<3

				// Entering your own coupon id or account name, whichever is currently set to
				// share, is also rejected.
				if (shareString != null)
					if (code.equals(shareString)) {
						shakeView(ShareCouponActivity.this, enterCode);
						return;
					}// code.equals(shareString)

				if (accountName != null)
					if (code.equals(accountName)) {
						shakeView(ShareCouponActivity.this, enterCode);
						return;
					}// code.equals(accountName)

				// Storage is read again here rather than reusing the coupon from onCreate, so the
				// code goes onto the coupon from the latest server reply.
				Coupon coupon = readCouponClassFromSharedPreferences(ShareCouponActivity.this);
				if (coupon == null) {
					coupon = createNewCoupon();
				}// coupon==null

				// Only the entered code is set here; whether it was accepted comes back from the
				// server in isCodeAccepted.
				coupon.setCodeEntered(code);

				try {

					new RegisterTask().execute(coupon);
				}// try
				catch (Exception e) {

				}// catch
			}// onClick
		});// buttonEnterCodeConfirm

		final TextView textViewPersonalCouponCode = (TextView) findViewById(R.id.textViewPersonalCouponCode);
		textViewPersonalCouponCode.setBackgroundResource(R.drawable.bottom_border);

		final TextView textVieweMail = (TextView) findViewById(R.id.textVieweMail);
		// The two views can only be selected when an account name is known; otherwise shareString
		// changes only through the task.
		if (accountName != null) {
			textVieweMail.setText(accountName);
			textVieweMail.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The selected view gets the bottom border and the other is cleared. Padding
					// is set again on both after the background swap so they keep the same 5-pixel
					// inset.
					shareString = accountName;
					textVieweMail.setBackgroundResource(R.drawable.bottom_border);
					textViewPersonalCouponCode.setBackgroundDrawable(null);
					textVieweMail.setPadding(5, 5, 5, 5);
					textViewPersonalCouponCode.setPadding(5, 5, 5, 5);
				}// onClick
			});// textVieweMail

			textViewPersonalCouponCode.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					shareString = (String) textViewPersonalCouponCode.getText();
					textViewPersonalCouponCode.setBackgroundResource(R.drawable.bottom_border);
					textVieweMail.setBackgroundDrawable(null);
					textVieweMail.setPadding(5, 5, 5, 5);
					textViewPersonalCouponCode.setPadding(5, 5, 5, 5);
				}// onclick
			});// textViewPersonalCouponCode
		}// accountName!=null

		ActionBar bar = getActionBar();
		// The Up arrow is handled by the android.R.id.home case in onOptionsItemSelected.
		bar.setDisplayHomeAsUpEnabled(true);
		
		
	}// onCreate

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// Up closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return false;
		}
	}// onOptionsItemSelected

	/**
	 * Creates a new Coupon filled with device and app information
	 * 
	 * */

	public Coupon createNewCoupon() {
		CommonLibrary commonLibrary = new CommonLibrary();
		Coupon coupon = new Coupon();
		// Appending "" turns the Build value into a plain string.
		coupon.setDeviceModel(Build.MODEL + "");
		coupon.setVersionDevice(Build.DEVICE + "");

		coupon.setVersionApp(commonLibrary.getVersionName(this));

		// Creation time is in milliseconds, and both counters start at zero for a new coupon.
		coupon.setTimeInitial(System.currentTimeMillis());
		coupon.setCountShared(0);
		coupon.setCountCouponUsed(0);

		// The account name is set only when it is known, and is otherwise left at the Coupon
		// default.
		if (accountName != null) {
			coupon.setAccountName(accountName);
		}// accountName!=null

		coupon.setPackageName(this.getPackageName());
		Log.d("COMMONLIBRARY", "-*-*-*-*-*-*-*-* responseString  getPackageName=" + coupon.getPackageName());
		return coupon;
	}// createNewCoupon

	/**
	 * Credit is the used-coupon count plus one when this coupon's own entered code was accepted;
	 * for example, 2 used and accepted gives 3, and a null coupon gives 0.
	 */
	private static int getTotalGainedCredit(Coupon coupon) {
		if (coupon == null) {

			return 0;
		}// coupon == null

		int totalUsed = coupon.getCountCouponUsed();

		if (coupon.isCodeAccepted()) {

			totalUsed++;
		}// coupon.isCodeAccepted()

		return totalUsed;

	}// getTotalGainedCredit

	/**
	 * This is most important function to be called in your program It shows the
	 * number of coupons that user is granted to bonus module
	 * */
	public static int getGainedTotal(Context context) {
		// Does the same computation as getTotalGainedCredit, over the stored coupon, and changes
		// nothing in storage.
		Coupon coupon = readCouponClassFromSharedPreferences(context);

		if (coupon == null) {

			return 0;
		}// coupon == null
		else {

			int totalUsed = coupon.getCountCouponUsed();
			if (coupon.isCodeAccepted()) {

				totalUsed++;
			}// coupon.isCodeAccepted()

			return totalUsed;
		}// else
	}// getGainedTotal



	/**
	 * Returns the credit gained since the last call and marks it as consumed
	 * */
	public static int getCreditAndConsume(Context context) {
		Coupon coupon = readCouponClassFromSharedPreferences(context);

		if (coupon == null) {

			return 0;
		}// coupon == null
		else {

			// Example: 1 already consumed and 3 gained stores 3 and returns 2; a second call
			// returns 0 until the gained total rises.
			int creditConsumed = coupon.getCountCreditConsumed();

			int currentGainedTotal = getTotalGainedCredit(coupon);

			coupon.setCountCreditConsumed(currentGainedTotal);
			// The consumed count is written before the difference is returned, so the same credit
			// is not handed out again by a later call.
			writeCouponClassIntoSharedPreferences(context, coupon);

			int back = currentGainedTotal - creditConsumed;
			// A stored consumed count above the current total gives 0, never a negative credit.
			if (back < 0) {
				return 0;
			}// back<0

			return back;
		}// else
	}// getCreditAndConsume

	public boolean isResponseSuccessful(String result) {

		if (result == null) {

			return false;
		}// result == null

		// 7 is the length of "success", so a shorter string cannot contain it.
		if (result.length() < 7) {

			return false;
		}// result.length()<7

		if (!result.contains("success")) {

			return false;
		}// !result.contains("success")

		// Both markers must be present, because onPostExecute cuts the coupon JSON out between
		// them.
		if (!result.contains("couponEND")) {

			return false;
		}// !result.contains("couponEND")

		return true;
	}// isResponseSuccessful

	public static void writeCouponClassIntoSharedPreferences(Context context, Coupon coupon) {

		// With no context, nothing is stored and the call returns silently.
		if (context == null) {

			return;
		}// context==null
		SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCE_SHARE_COUPON, Context.MODE_PRIVATE);
		Editor editor = pref.edit();

		editor.putString("coupon", HelperFile.objectToJsonString(coupon));
		// commit writes synchronously, so a read straight after it sees the new coupon.
		editor.commit();
	}// writeCouponClassIntoSharedPreferences

	public static Coupon readCouponClassFromSharedPreferences(Context context) {

		SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCE_SHARE_COUPON, Context.MODE_PRIVATE);

		// A missing key gives the "" default, which is treated as no coupon.
		String couponString = pref.getString("coupon", "");

		if (couponString == null) {

			return null;
		}// couponString == null

		if (couponString.length() == 0) {
			return null;
		}// couponString.length()==0

		Coupon coupon = null;

		try {
			coupon = (Coupon) HelperFile.jSonToObject(couponString, Coupon.class);

		}// try
		catch (Exception e) {
			// Unparseable JSON is logged and null is returned, so callers build a fresh coupon.
			e.printStackTrace();
		}// catch

		return coupon;
	}// readCouponClassFromSharedPreferences

	/**
	 * The two layout fields are looked up when the task is constructed on the UI thread. Each
	 * execute call uses a new instance.
	 */
	class RegisterTask extends AsyncTask<Coupon, Integer, String> {

		LinearLayout linearLayoutBeforeLoadingComplete = (LinearLayout) findViewById(R.id.linearLayoutBeforeLoadingComplete);
		LinearLayout linearLayoutAfterLoadingComplete = (LinearLayout) findViewById(R.id.linearLayoutAfterLoadingComplete);

		@Override
		protected void onPreExecute() {
			// Shows the loading layout and hides the content until a reply arrives.
			linearLayoutBeforeLoadingComplete.setVisibility(View.VISIBLE);
			linearLayoutAfterLoadingComplete.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(Coupon... couponObj) {
			// A null coupon or a failed post yields "", which isResponseSuccessful rejects, so
			// only the loading views are switched back.
			if (couponObj[0] == null) {
				return "";
			}// couponObj[0]==null
			String result = "";
			Coupon coupon = couponObj[0];
			try {

				HelperFile helperFile = new HelperFile();
				// Posts the coupon as JSON and returns the raw reply text for onPostExecute to
				// parse.
				result = helperFile.postJsonAndFetchResponseString(
						"http://www.coupon-server.example/sharecoupon/register.php", HelperFile.objectToJsonString(coupon));
				Log.d("COMMONLIBRARY", "-*-*-*-*-*-*-*-* responseString=" + result);

			}// try
			catch (Exception e) {

				e.printStackTrace();
			}// catch

			return result;
		}// doInBackground

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			// The views are switched back on every result, successful or not.
			linearLayoutBeforeLoadingComplete.setVisibility(View.GONE);
			linearLayoutAfterLoadingComplete.setVisibility(View.VISIBLE);

			// Example: for "success{}couponEND", "success" starts at 0, so the cut starts at 0 + 7
			// = 7 and ends at 9, where "couponEND" starts, giving "{}".
			if (isResponseSuccessful(result)) {
				// The coupon JSON sits between the "success" marker and "couponEND"
				Coupon coupon = (Coupon) HelperFile.jSonToObject(
						result.substring(result.indexOf("success") + 7, result.indexOf("couponEND")), Coupon.class);

				// If the extracted JSON gives no coupon, storage and views are left as they were.
				if (coupon == null) {

					return;
				}// coupon == null
				Log.d("COMMONLIBRARY", "-*-*-*-*-*-*-*-* responseString coupon=" + coupon.getCouponId());
				compareCouponsAndUpdate(coupon);
			}// isResponseSuccessful(result)
		}// onPostExecute

		private void compareCouponsAndUpdate(Coupon incomingCoupon) {

			Coupon currentCoupon = readCouponClassFromSharedPreferences(ShareCouponActivity.this);

			// The server's coupon replaces the stored one as a whole, including its counts and
			// consumed credit.
			currentCoupon = incomingCoupon;
			writeCouponClassIntoSharedPreferences(ShareCouponActivity.this, currentCoupon);

			TextView textViewPersonalCouponCode = (TextView) findViewById(R.id.textViewPersonalCouponCode);
			textViewPersonalCouponCode.setText(incomingCoupon.getCouponId());
			// The coupon id becomes the share text, which is also what the code-entry check
			// compares against.
			shareString = incomingCoupon.getCouponId();

			if (incomingCoupon.isCodeAccepted()) {
				// Coupon code entered from user before
				LinearLayout linearLayoutEnterCodeEdittextContainer = (LinearLayout) findViewById(R.id.linearLayoutEnterCodeEdittextContainer);
				linearLayoutEnterCodeEdittextContainer.setVisibility(View.GONE);

			}// if

			int totalUsed = getTotalGainedCredit(currentCoupon);
			TextView textViewTotalGainedCouponInfo = (TextView) findViewById(R.id.textViewTotalGainedCouponInfo);
			// Example: 3 credits at a rate of 10 shows "30 " followed by the gold_coins string.
			textViewTotalGainedCouponInfo.setText(totalUsed * couponShareRate + " " + getString(R.string.gold_coins));

		}// compareCouponsAndUpdate

	}// RegisterTask

	/**
	 * Plays the shake animation on the view; this is the only feedback for a rejected code.
	 */
	public void shakeView(Context context, View view) {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		view.startAnimation(shake);
	}// shakeView

}// class
