package com.albevo.wave_iptv;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
