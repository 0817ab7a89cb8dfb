/*
 * Shows the reauthentication-error string as a toast on VideoPlayerActivity; it changes no player
 * state.
 */
package app.epg;

import android.widget.Toast;

import com.albevo.wave_iptv.VideoPlayerActivity;
import com.albevo.wave_primecastt.R;

/** kind 22 : la réauthentification a échoué, l'erreur est montrée sur le lecteur. */
public final class VideoPlayerRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final int kind;

    public VideoPlayerRunnable(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // LENGTH_LONG keeps this message up longer than the short toasts ParentalPinCallback
        // shows.
        Toast.makeText(activity, R.string.error_reauthentification, Toast.LENGTH_LONG).show();
    }
}
