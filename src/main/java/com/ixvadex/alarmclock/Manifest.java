/*
 * Exposes one custom permission name as a constant under a nested permission class.
 */
package com.ixvadex.alarmclock;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixvadex.alarmclock.permission.C2D_MESSAGE";
    }
}
