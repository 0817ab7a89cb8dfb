/*
 * Replaces the status text of the series details screen with the episodes-error string; it holds
 * no other state.
 */
package app.epg;

import com.albevo.wave_iptv.SerieDetailsActivity;
import com.albevo.wave_primecastt.R;

/** Kind 2: the episodes could not be loaded. */
public final class SerieDetailsRunnable implements Runnable {
    public final SerieDetailsActivity activity;

    public SerieDetailsRunnable(SerieDetailsActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.status.setText(R.string.films_episodes_error);
    }
}
