/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.privalix.passengerclient;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.privalix.passengerclient.permission.JPUSH_MESSAGE";
    }
}
