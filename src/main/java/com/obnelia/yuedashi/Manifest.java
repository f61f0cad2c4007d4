/*
 * Defines two custom permission name strings under the app's package, one for JPush messages and
 * one for received messages.
 */
package com.obnelia.yuedashi;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.obnelia.yuedashi.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.obnelia.yuedashi.permission.RECEIVE_MSG";
    }
}
