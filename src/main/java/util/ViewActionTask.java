/*
 * Records the view that triggered the task as the films screen's last focused view, then shows the
 * history filter.
 */
package util;

import android.view.View;

import com.albevo.wave_iptv.FilmsActivity;

/** Kind 9: opens the history once access is granted. */
public final class ViewActionTask implements Runnable {
    public final FilmsActivity activity;
    public final View view;

    public ViewActionTask(FilmsActivity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        activity.lastFocusedView = view;
        activity.showHistoryFilter();
    }
}
