package app.epg;

import com.albevo.wave_iptv.FilmsActivity;

/** Kind 27: after the series load, back to the top. */
public final class ActivityRunnable implements Runnable {
    public final FilmsActivity activity;

    public ActivityRunnable(FilmsActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.list.scrollToPosition(0);
    }
}
