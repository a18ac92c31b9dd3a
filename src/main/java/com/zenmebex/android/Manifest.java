/*
 * Exposes one permission name as a string constant for code lookups.
 */
package com.zenmebex.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ifoa.gd.ifoaevents.permission.C2D_MESSAGE";
    }
}
