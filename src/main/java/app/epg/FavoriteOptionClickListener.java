/*
 * Handles the remove option of a favourite's popup: it closes the popup, deletes the favourite for
 * the session's user and profile on the manager's executor, then returns to the UI thread to drop
 * the row. Both ids are read before the executor hop, so the delete uses the session as it was at
 * click time.
 */
package app.epg;

import android.view.View;

import com.albevo.wave_iptv.ChaineTVEntity;

import core.SessionManager;

/** Kind 0: removes the channel from the favourites. */
public final class FavoriteOptionClickListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final ChaineTVEntity channel;
    public final int itemIndex;

    public FavoriteOptionClickListener(FavoritesAdapter adapter, ChaineTVEntity channel, int itemIndex, int kind) {
        this.adapter = adapter;
        this.channel = channel;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onClick(View v) {
        ChannelFavoritesManager manager = adapter.manager;
        SessionManager session = SessionManager.getInstance(manager.activity);
        long userId = session.getUserId(), profileId = session.getProfileId();
        adapter.dismissPopup();
        manager.executor.execute(() -> {
            manager.database.favoriteDao().delete(userId, profileId, "channel", channel.channelId);
            manager.activity.runOnUiThread(() -> {
                // unless a refresh replaced the list meanwhile
                if (itemIndex < adapter.data.items.size() && adapter.data.items.get(itemIndex).channel == channel) {
                    // itemIndex counts items, not adapter positions, which are one higher because
                    // of the header row.
                    adapter.data.items.remove(itemIndex);
                    // Run directly, since this is already the UI thread.
                    new FavoritesRunnable(manager, 4).run();
                }
            });
        });
    }
}
