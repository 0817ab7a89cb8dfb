/*
 * Keeps the TV player's favourites list: construction attaches a FavoritesAdapter to the given
 * RecyclerView and queues a FavoritesRunnable of kind 3 on the activity's executor. queryFavorites
 * makes blocking database calls, so it belongs on that executor rather than the main thread.
 * Database, executor and handler all come from the activity and must be set before construction.
 */
package app.epg;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.*;
import com.albevo.wave_iptv.entity.FavoriteEntity;

import java.util.*;
import java.util.concurrent.Executor;

import core.SessionManager;

public final class ChannelFavoritesManager {
    public final VideoPlayerActivity_TV activity;
    public final AppDatabase database;
    public final RecyclerView recyclerView;
    public final FavoritesAdapter adapter;
    public final Executor executor;
    public boolean refreshEnabled;

    public ChannelFavoritesManager(VideoPlayerActivity_TV activity, RecyclerView recyclerView) {
        this.activity = activity;
        database = activity.database;
        executor = activity.executor;
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(adapter = new FavoritesAdapter(this));
        executor.execute(new FavoritesRunnable(this, 3));
    }

    public List<ChaineTVEntity> queryFavorites() {
        SessionManager session = SessionManager.getInstance(activity);
        ArrayList<ChaineTVEntity> channels = new ArrayList<>();
        // Favourites are scoped to the session's user and profile and to the type "channel"; each
        // one costs a separate channel lookup.
        for (FavoriteEntity favorite : database.favoriteDao().getByType(session.getUserId(), session.getProfileId(), "channel")) {
            // contentId is narrowed to int for the channel DAO; a null lookup is skipped, so the
            // result can be shorter than the favourites.
            ChaineTVEntity channel = database.chaineTVDao().getById((int) favorite.contentId);
            if (channel != null) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /** A tick of the periodic refresh; the next comes in a minute. */
    public void refreshEpgProgress() {
        recyclerView.post(new FavoritesRunnable(this, 5));
        // The redraw goes through the list's own queue, while the next tick is queued 60,000 ms
        // later on the activity handler.
        activity.handler.postDelayed(new FavoritesRunnable(this, 1), 60_000);
    }

    /**
     * Each item starts with only its channel; title and progress are left for later assignment.
     */
    public static ArrayList<FavoriteItem> toItems(List<ChaineTVEntity> channels) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        for (ChaineTVEntity channel : channels) {
            items.add(new FavoriteItem(channel));
        }
        return items;
    }

    public static ArrayList<FavoriteItem> toItemList(List<FavoriteItem> items) {
        // A fresh copy, so changes to the returned list do not touch the argument.
        return new ArrayList<>(items);
    }
}
