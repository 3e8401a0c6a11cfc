/*
 * Calls AlarmReceiverForMazeTilt.onReceive by hand with two actions and checks, through the
 * application shadow, which services it stops. The ordinary alert action stops nothing, while the
 * MazeTilt kill action stops AlarmKlaxon.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverForMazeTiltTest {

    @Test
    public void theMazeTiltReturnStopsTheKlaxonAndNothingElseDoes() {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmReceiverForMazeTilt().onReceive(app, new Intent("com.ixvadex.alarmclock.ALARM_ALERT"));
        // This is checked first, so any stop seen afterwards can only come from the second intent.
        assertNull(shadowOf(app).getNextStoppedService());

        new AlarmReceiverForMazeTilt().onReceive(app, new Intent(Constants.KILL_ALARM_FROM_MAZETILT));
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
