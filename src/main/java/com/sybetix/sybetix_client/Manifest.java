/*
 * Holds the app's custom permission name as a string constant for code use.
 */
package com.sybetix.sybetix_client;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.sybetix.sybetix_client.permission.JPUSH_MESSAGE";
    }
}
