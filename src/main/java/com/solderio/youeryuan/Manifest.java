/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.solderio.youeryuan;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.solderio.youeryuan.permission.JPUSH_MESSAGE";
    }
}
