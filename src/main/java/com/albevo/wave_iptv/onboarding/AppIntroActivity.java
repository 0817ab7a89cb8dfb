package com.albevo.wave_iptv.onboarding;

/** Écran d'introduction (hôte des rappels d'erreur CallbackFunction kind 9 et plus). */
public class AppIntroActivity extends com.albevo.wave_iptv.BaseActivity {
    public static String[] ENTRIES;
}
