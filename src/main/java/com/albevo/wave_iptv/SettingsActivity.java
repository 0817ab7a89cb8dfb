/*
 * Places the preferences fragment and the app version fragment in their two containers in one
 * transaction.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;

import com.albevo.wave_primecastt.R;

/** Réglages : préférences de fuseau horaire et version de l'application. */
public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Only on first creation; after recreation the fragment manager restores both, and adding
        // them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.prefsContainer, new PreferencesFragment())
                    .add(R.id.versionContainer, new AppVersionFragment())
                    .commit();
        }
    }
}
