/*
 * Writes a films_error message into FilmDetailsActivity's status text. The kind argument is
 * accepted but not kept.
 */
package app.epg;

import com.albevo.wave_iptv.FilmDetailsActivity;
import com.albevo.wave_primecastt.R;

/** Kind 11: shows why the film could not be loaded. */
public final class FilmErrorRunnable implements Runnable {
    public final FilmDetailsActivity activity;
    public final Throwable error;

    public FilmErrorRunnable(FilmDetailsActivity activity, Throwable error, int kind) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        // Only one level is unwrapped: a wrapped failure shows its direct cause's message, and
        // anything else shows its own.
        Throwable e = error.getCause() != null ? error.getCause() : error;
        activity.status.setText(activity.getString(R.string.films_error, e.getMessage()));
    }
}
