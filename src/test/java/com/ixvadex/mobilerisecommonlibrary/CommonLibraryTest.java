/*
 * Follows CommonLibrary's version bookkeeping in one preferences file through three states: no
 * code saved, the running code saved, and an older code saved. isApplicationJustUpdated must be
 * false in the first two states and true only in the last. Asking it must not overwrite the saved
 * code, as the final read of 0 shows.
 */
package com.ixvadex.mobilerisecommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    /** First start: nothing saved; a saved current version: no update; an older saved one: update. */
    @Test
    public void versionCodeTellsFirstInstallSameVersionAndUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);

        assertTrue(CommonLibrary.getSavedVersionCode(context, prefs) < 0);
        assertFalse(CommonLibrary.isApplicationJustUpdated(context, prefs));

        CommonLibrary.saveVersionCode(context, prefs);
        assertEquals(1, CommonLibrary.getSavedVersionCode(context, prefs)); // the manifest's versionCode
        assertFalse(CommonLibrary.isApplicationJustUpdated(context, prefs));

        // Writing 0 straight under KEY_SAVED_VERSION_CODE simulates a previous install of an older
        // build, since 0 is below the manifest's 1.
        prefs.edit().putInt(CommonLibrary.KEY_SAVED_VERSION_CODE, 0).commit();
        assertTrue(CommonLibrary.isApplicationJustUpdated(context, prefs));
        assertEquals(0, CommonLibrary.getSavedVersionCode(context, prefs));
    }
}
