/*
 * Holds the app's custom maps permission name as a string constant.
 */
package com.sydebex.mybillposters;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.sydebex.mybillposters.permission.MAPS_RECEIVE";
    }
}
