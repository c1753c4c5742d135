/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.talrivo.amazingtalktime;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talrivo.amazingtalktime.permission.C2D_MESSAGE";
    }
}
