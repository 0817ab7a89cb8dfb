/*
 * A waiting screen whose only view is one text view, created in onCreate.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;
import android.widget.TextView;

/** Écran d'attente ; showError y affiche l'erreur d'un chargement. */
public class LoadingActivity extends BaseActivity {
    public TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = new TextView(this);
        setContentView(messageView);
    }

    public void showError(String message) {
        // Posted to the UI thread, so a loader running on a background thread can report its error
        // here.
        runOnUiThread(() -> messageView.setText(message));
    }
}
