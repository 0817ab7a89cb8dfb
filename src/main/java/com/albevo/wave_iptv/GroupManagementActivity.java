/*
 * Hosts the group management screen by making a GroupManagementFragment the activity's whole
 * content.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;

/** Écran des groupes personnalisés de la playlist courante. */
public class GroupManagementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GroupManagementFragment()).commit();
        }
    }
}
