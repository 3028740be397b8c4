/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package com.zenrorex.fgm;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenrorex.fgm.permission.C2D_MESSAGE";
    }
}
