package com.ixvadex.mobilerisecommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ixvadex.alarmclock.Coupon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HelperFileProxyTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start(0);
        StandInServer.useAsHttpProxy();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** The coupon screen's POST, on its own URL, reaches the server through the proxy setting. */
    @Test
    public void couponRegisterPostGetsACouponBack() throws Exception {
        Coupon coupon = new Coupon();
        coupon.setAccountName("owner@example.com");

        String response = new HelperFile().postJsonAndFetchResponseString(
                "http://www.coupon-service.example/sharecoupon/register.php",
                HelperFile.objectToJsonString(coupon));

        Coupon registered = (Coupon) HelperFile.jSonToObject(
                response.substring(response.indexOf("success") + 7, response.indexOf("couponEND")),
                Coupon.class);
        assertNotNull(registered);
        assertEquals("owner@example.com", registered.getAccountName());
        assertFalse(registered.getCouponId().isEmpty());
    }
}
