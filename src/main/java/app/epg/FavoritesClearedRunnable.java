package app.epg;

/** Kind 4 (the only one): after deleting all favourites, reload the list or show the error. */
public final class FavoritesClearedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean success;

    public FavoritesClearedRunnable(int kind, Object target, boolean success) {
        this.kind = kind;
        this.target = target;
        this.success = success;
    }

    @Override
    public void run() {
        ChannelFavoritesManager manager = (ChannelFavoritesManager) target;
        if (success) {
            manager.executor.execute(new FavoritesRunnable(manager, 6));
        } else {
            new FavoritesRunnable(manager, 2).run();
        }
    }
}
