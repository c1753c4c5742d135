/*
 * Holds one static flag shared by all of the app's components in the process.
 */
package com.talrivo.amazingtalktime;

public class Global {
    // Set while the daily offers feed is being loaded in the background
    public static boolean DATA_UPDATE_BACKGROUND = false;
}
