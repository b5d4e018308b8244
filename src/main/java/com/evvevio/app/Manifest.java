/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.evvevio.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evvevio.app.permission.C2D_MESSAGE";
    }
}
