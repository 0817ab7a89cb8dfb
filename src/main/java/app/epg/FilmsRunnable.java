package app.epg;

import com.albevo.wave_iptv.FilmsActivity;

/** Kind 1: after the films load, back to the top. */
public final class FilmsRunnable implements Runnable {
    public final FilmsActivity activity;

    public FilmsRunnable(FilmsActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.list.scrollToPosition(0);
    }
}
