package com.albevo.wave_iptv;

/** Lecteur (hôte du rappel d'échec de réauthentification, CallbackFunction kind 8). */
public class VideoPlayerActivity extends BaseActivity {
}
