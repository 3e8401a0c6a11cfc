package com.ixvadex.alarmclock;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The app targets SDK 20, where a service may be started and stopped by its action alone, as the
 * code does; Robolectric refuses that for every target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowTarget20ContextImpl extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
    }
}
