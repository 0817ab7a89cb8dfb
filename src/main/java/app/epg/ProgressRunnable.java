package app.epg;

/** Kind 0: a load ended; shows it unless another is pending. */
public final class ProgressRunnable implements Runnable {
    public final ProgressLoader loader;

    public ProgressRunnable(ProgressLoader loader, int kind) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (!loader.isLoading && loader.pendingCount <= 0 && loader.result != null) loader.activity.show(loader.result);
    }
}
