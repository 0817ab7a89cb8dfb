/*
 * Swaps a freshly read favourites list into the manager's adapter and redraws it. Kind 3 then
 * turns refresh on and refreshes EPG progress at once; any other kind queues a kind-5
 * FavoritesRunnable on the recycler view.
 */
package app.epg;

import java.util.ArrayList;

/** Shows the favourites read; kind 3, the first load, starts the periodic refresh. */
public final class FavoritesUpdateTask implements Runnable {
    public final ChannelFavoritesManager manager;
    public final ArrayList<FavoriteItem> items;
    public final int kind;

    public FavoritesUpdateTask(ChannelFavoritesManager manager, ArrayList<FavoriteItem> items, int kind) {
        this.manager = manager;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.adapter.data.items = items;
        manager.adapter.notifyDataSetChanged();
        // Only kind 3 sets refreshEnabled here, so the other kinds leave it as it was.
        if (kind == 3) {
            manager.refreshEnabled = true;
            manager.refreshEpgProgress();
        } else {
            manager.recyclerView.post(new FavoritesRunnable(manager, 5));
        }
    }
}
