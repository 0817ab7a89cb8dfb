package com.albevo.wave_iptv.onboarding;

import android.app.Activity;

/** Écran d'introduction (hôte des rappels d'erreur CallbackFunction kind 9 et plus). */
public class AppIntroActivity extends Activity {
    public static String[] ENTRIES;
}
