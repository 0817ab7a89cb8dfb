/*
 * Records the given view as the films activity's last focused view, then shows its favourites
 * filter, so the view is already recorded when the filter appears.
 */
package app.epg;

import android.view.View;

import com.albevo.wave_iptv.FilmsActivity;

/** Opens the favourites once access is granted. */
public final class FavoritesTask implements Runnable {
    public final FilmsActivity activity;
    public final View view;

    public FavoritesTask(FilmsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        activity.lastFocusedView = view;
        activity.showFavoritesFilter();
    }
}
