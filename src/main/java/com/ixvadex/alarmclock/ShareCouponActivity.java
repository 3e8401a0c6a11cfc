/*
 * Runs coupon sharing: it keeps a Coupon record as JSON in the "SHARE_COUPON" preferences, posts
 * it to a remote register service, and stores the copy the server sends back. onCreate restores or
 * creates the coupon and starts RegisterTask; onPostExecute parses the reply and
 * compareCouponsAndUpdate saves it and fills the screen. The user chooses whether to share their
 * account name or coupon id, which is kept in shareString, and can enter another person's code,
 * which is registered again. Static helpers let other screens read the gained credit and consume
 * it.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;

public class ShareCouponActivity extends Activity {

    /**
     * Taken from the launching intent; when it is null the email and coupon-id choice views get no
     * click handlers.
     */
    String accountName = null;
    /**
     * What the share button sends; it stays empty until the user taps a choice or a register reply
     * supplies the coupon id.
     */
    String shareString = "";

    static final String SHARED_PREFERENCE_SHARE_COUPON = "SHARE_COUPON";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharecouponactivity);

        // 1. get data from activity intent
        Intent intentLoadActivity = getIntent();
        if (intentLoadActivity != null) {
            accountName = intentLoadActivity.getStringExtra("accountName");
        }

        // 2. create or restore coupon class
        Coupon coupon = readCouponClassFromSharedPreferences(this);
        // On first use nothing is stored, so a new coupon is built and registered; it is saved
        // only once the server reply arrives.
        if (coupon == null) {
            coupon = createNewCoupon();
        }
        // 3. then register
        // 4. then compare and update -> inside asynctask onPostExecute
        try {
            (new RegisterTask()).execute(coupon);
        } catch (Exception e) {
        }

        final CommonLibrary commonLibrary = new CommonLibrary();

        Button buttonShareCoupon = (Button) findViewById(R.id.buttonShareCoupon);
        buttonShareCoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonLibrary.share(getApplicationContext(), buttonShareCoupon, shareString);
            }
        });

        // Uses the stored state to hide code entry straight away, before the server reply can
        // confirm it.
        if (coupon.isCodeAccepted()) {
            LinearLayout linearLayoutEnterCodeEdittextContainer = (LinearLayout) findViewById(R.id.linearLayoutEnterCodeEdittextContainer);
            linearLayoutEnterCodeEdittextContainer.setVisibility(View.GONE);

            TextView textViewCodeEntered = (TextView) findViewById(R.id.textViewCodeEntered);
            textViewCodeEntered.setVisibility(View.VISIBLE);
        }

        Button buttonEnterCodeConfirm = (Button) findViewById(R.id.buttonEnterCodeConfirm);
        buttonEnterCodeConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EditText editText = (EditText) findViewById(R.id.editTextEnterCode);
                String codeEntered = editText.getText().toString();

                // Codes shorter than 3 characters are refused with a shake and never reach the
                // server.
                if (codeEntered == null || codeEntered.length() < 3) {
                    shakeView(ShareCouponActivity.this, editText);
                    return;
                }

                // Entering your own current share value, whether coupon id or account name, is
                // refused the same way.
                if (shareString != null && codeEntered.equals(shareString)) {
                    shakeView(ShareCouponActivity.this, editText);
                    return;
                }

                if (accountName != null && codeEntered.equals(accountName)) {
                    shakeView(ShareCouponActivity.this, editText);
                    return;
                }

                // The coupon is read again from preferences rather than reused from onCreate, so
                // it includes any update saved by an earlier reply.
                Coupon coupon = readCouponClassFromSharedPreferences(ShareCouponActivity.this);
                if (coupon == null) {
                    coupon = createNewCoupon();
                }

                coupon.setCodeEntered(codeEntered);

                // register
                try {
                    (new RegisterTask()).execute(coupon);
                } catch (Exception e) {
                }

            }
        });

        final TextView textVieweMail = (TextView) findViewById(R.id.textVieweMail);
        final TextView textViewPersonalCouponCode = (TextView) findViewById(R.id.textViewPersonalCouponCode);
        textViewPersonalCouponCode.setBackgroundResource(R.drawable.bottom_border);

        // The two views act as a toggle: tapping one sets shareString to its text and moves the
        // bottom border to it; padding is reset on both because changing the background can change
        // it.
        if (accountName != null) {
            textVieweMail.setText(accountName);
            textVieweMail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareString = accountName;
                    textVieweMail.setBackgroundResource(R.drawable.bottom_border);
                    textViewPersonalCouponCode.setBackgroundDrawable(null);
                    textVieweMail.setPadding(5, 5, 5, 5);
                    textViewPersonalCouponCode.setPadding(5, 5, 5, 5);
                }
            });

            textViewPersonalCouponCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareString = (String) textViewPersonalCouponCode.getText();
                    textViewPersonalCouponCode.setBackgroundResource(R.drawable.bottom_border);
                    textVieweMail.setBackgroundDrawable(null);
                    textVieweMail.setPadding(5, 5, 5, 5);
                    textViewPersonalCouponCode.setPadding(5, 5, 5, 5);
                }
            });
        }
        // set options of current actionbar
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case android.R.id.home:
            this.finish();
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * The layout fields are looked up when the task is constructed, which always happens on the UI
     * thread, in onCreate or a click handler.
     */
    class RegisterTask extends AsyncTask<Coupon, Integer, String> {

        LinearLayout linearLayoutBeforeLoadingComplete = (LinearLayout) findViewById(R.id.linearLayoutBeforeLoadingComplete);
        LinearLayout linearLayoutAfterLoadingComplete = (LinearLayout) findViewById(R.id.linearLayoutAfterLoadingComplete);

        @Override
        protected void onPreExecute() {
            linearLayoutBeforeLoadingComplete.setVisibility(View.VISIBLE);
            linearLayoutAfterLoadingComplete.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Coupon... coupons) {

            // An empty string is returned here and on a failed request; isResponseSuccessful
            // rejects it, so onPostExecute only swaps the loading views.
            if (coupons[0] == null) {
                return "";
            }

            Coupon coupon = coupons[0];

            String responseString = "";

            try {
                HelperFile httpCommonObject = new HelperFile();
                responseString = httpCommonObject
                        .postJsonAndFetchResponseString(
                                "http://www.coupon-service.example/sharecoupon/register.php",
                                HelperFile.objectToJsonString(coupon));
                Log.d("COMMONLIBRARY", "-*-*-*-*-*-*-*-* responseString="
                        + responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseString;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String responseString) {
            // The loading views are switched back whether or not the reply is usable.
            linearLayoutBeforeLoadingComplete.setVisibility(View.GONE);
            linearLayoutAfterLoadingComplete.setVisibility(View.VISIBLE);

            if (isResponseSuccessful(responseString) == false) {
                return;
            }

            // The coupon JSON sits between the "success" and "couponEND" markers
            Coupon coupon = (Coupon) HelperFile.jSonToObject(
                    responseString.substring(responseString.indexOf("success")
                            + 7, responseString.indexOf("couponEND")),
                    Coupon.class);

            if (coupon == null) {
                return;
            }

            Log.d("COMMONLIBRARY", "-*-*-*-*-*-*-*-* responseString coupon="
                    + coupon.getCouponId());

            compareCouponsAndUpdate(coupon);
        }

        /**
         * The server copy overwrites the stored coupon, and its id becomes the displayed code and
         * the default shareString.
         */
        private void compareCouponsAndUpdate(Coupon coupon) {
            Coupon storedCoupon = readCouponClassFromSharedPreferences(ShareCouponActivity.this);
            writeCouponClassIntoSharedPreferences(ShareCouponActivity.this,
                    coupon);
            TextView textViewPersonalCouponCode = (TextView) findViewById(R.id.textViewPersonalCouponCode);
            textViewPersonalCouponCode.setText(coupon.getCouponId());
            shareString = coupon.getCouponId();
            if (coupon.isCodeAccepted()) {
                LinearLayout linearLayoutEnterCodeEdittextContainer = (LinearLayout) findViewById(R.id.linearLayoutEnterCodeEdittextContainer);
                linearLayoutEnterCodeEdittextContainer.setVisibility(View.GONE);
            }
            // Worked example: an accepted code (1) plus 2 coupon uses gives 3, shown as 120 gold
            // coins.
            int totalCredit = getTotalGainedCredit(coupon);
            TextView textViewTotalGainedCouponInfo = (TextView) findViewById(R.id.textViewTotalGainedCouponInfo);
            textViewTotalGainedCouponInfo.setText((totalCredit * 40) + " " + ShareCouponActivity.this.getString(R.string.gold_coins));

        }
    }

    /**
     * Counters start at zero and the creation time is set now; the account name is added only when
     * it is known.
     */
    public Coupon createNewCoupon() {
        Coupon coupon = new Coupon();
        coupon.setDeviceModel("" + Build.MODEL);
        coupon.setVersionDevice("" + Build.DEVICE);
        coupon.setVersionApp(CommonLibrary.getVersionName(this));
        coupon.setTimeInitial(System.currentTimeMillis());
        coupon.setCountShared(0);
        coupon.setCountCouponUsed(0);
        if (accountName != null) {
            coupon.setAccountName(accountName);
        }
        coupon.setPackageName(this.getPackageName());
        Log.d("COMMONLIBRARY", "-*-*-*-*-*-*-*-* responseString  getPackageName="
                + coupon.getPackageName());
        return coupon;
    }

    /**
     * Gained credit is the coupon use count plus 1 when this device's entered code was accepted; a
     * null coupon counts as 0.
     */
    private static int getTotalGainedCredit(Coupon coupon) {
        if (coupon == null) {
            return 0;
        }

        int total = 0;

        if (coupon.isCodeAccepted()) {
            total++;
        }

        total += coupon.getCountCouponUsed();

        return total;
    }

    /**
     * Gives the same sum as getTotalGainedCredit, but reads the coupon from preferences, so
     * callers need only a Context.
     */
    public static int getGainedTotal(Context context) {
        Coupon coupon = readCouponClassFromSharedPreferences(context);
        if (coupon == null) {
            return 0;
        }

        int total = coupon.getCountCouponUsed();

        if (coupon.isCodeAccepted()) {
            total++;
        }

        return total;
    }

    /**
     * Returns credit gained since the last call and marks it consumed. For example, 1 consumed and
     * 3 total gives 2 and stores 3, so an immediate second call gives 0; a negative difference is
     * clamped to 0.
     */
    public static int getCreditAndConsume(Context context) {
        Coupon coupon = readCouponClassFromSharedPreferences(context);
        if (coupon == null) {
            return 0;
        }

        int consumed = coupon.getCountCreditConsumed();

        int total = getTotalGainedCredit(coupon);

        coupon.setCountCreditConsumed(total);
        writeCouponClassIntoSharedPreferences(context, coupon);

        int retrievedCredit = total - consumed;

        return (retrievedCredit >= 0) ? retrievedCredit : 0;
    }

    public boolean isResponseSuccessful(String responseString) {
        if (responseString == null) {
            return false;
        }

        // Anything shorter than 7 characters cannot hold the "success" marker; both markers must
        // be present before onPostExecute takes a substring.
        if (responseString.length() < 7) {
            return false;
        }

        if (responseString.contains("success") == false) {
            return false;
        }

        if (responseString.contains("couponEND") == false) {
            return false;
        }

        return true;
    }

    public static void writeCouponClassIntoSharedPreferences(Context context,
            Coupon coupon) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFERENCE_SHARE_COUPON, Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = prefs.edit();

        // The whole coupon is stored as one JSON string under the key "coupon"; commit() writes
        // synchronously.
        prefsEditor.putString("coupon", HelperFile.objectToJsonString(coupon));
        prefsEditor.commit();
    }

    public static Coupon readCouponClassFromSharedPreferences(Context context) {
        Coupon coupon = null;

        String generic = null;

        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFERENCE_SHARE_COUPON, Context.MODE_PRIVATE);

        // The default is "", so a missing key ends in the length check below and returns null.
        generic = prefs.getString("coupon", "");

        if (generic == null) {
            return null;
        }

        if (generic.length() == 0) {
            return null;
        }

        // A parse failure is printed and null is returned, which callers treat the same as no
        // stored coupon.
        try {
            coupon = (Coupon) HelperFile.jSonToObject(generic, Coupon.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return coupon;
    }

    /**
     * Plays the R.anim.shake animation on the given view, used as the reject signal for a code.
     */
    public void shakeView(Context context, View view) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        view.startAnimation(shake);
    }

}
