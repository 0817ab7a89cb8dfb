package app.epg;

import com.albevo.wave_iptv.FilmsActivity;

/** Kind 12: group access refused; focus back to the list. */
public final class FilmsActivityAction implements Runnable {
    public final FilmsActivity activity;

    public FilmsActivityAction(FilmsActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.clearLockState();
        activity.list.requestFocus();
    }
}
