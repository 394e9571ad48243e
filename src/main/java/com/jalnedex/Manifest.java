/*
 * Holds a permission name as a string constant for use in code.
 */
package com.jalnedex;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
