/*
 * Holds the fully qualified class name of the activity to start next, as a mutable static string.
 */
package com.renvavo.w.a.v.e;

public class mPanelURL {
    public static String NextActivity = "com.albevo.wave_iptv.SplashActivity";
}
