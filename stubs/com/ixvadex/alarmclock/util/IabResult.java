/*
 * Billing stand-in (the store's in-app billing service is not here): the outcome of a billing
 * call, a response code (0 = OK) and a message.
 */
package com.ixvadex.alarmclock.util;

public class IabResult {

    final int response;
    final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The message is kept as given; the library's IabResult appends the response code's
        // description to it.
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
