/*
 * Shows an EpgFragment as the whole content, attaching it only on first creation because a
 * recreated activity gets it back from the fragment manager.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new EpgFragment()).commit();
        }
    }
}
