/*
 * Runs one of several favorites-screen jobs on a single ChannelFavoritesManager, picked by the
 * kind code fixed at construction. Kinds 0, 3 and the default case read or change the favorites
 * database and then post a follow-up runnable to the main looper with the result, so the UI step
 * runs on the main thread. Kinds 2 and 4 show a toast or refresh the adapter, but only while the
 * activity is alive. Kind 5 reads the visible rows of the recycler view and hands their EPG ids to
 * the manager's executor. Kind 1 refreshes EPG progress only while the manager's refresh flag is
 * set.
 */
package app.epg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.albevo.wave_iptv.VideoPlayerActivity_TV;
import com.albevo.wave_primecastt.R;

import java.util.ArrayList;

import core.SessionManager;
import tasks.BackgroundTask;
import util.Helpers;

public final class FavoritesRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 clears all favorites, 1 refreshes EPG progress, 2 shows an
     * error toast, 3 does the initial load, 4 notifies the adapter, 5 requests EPG for visible
     * rows, and any other value reloads favorites.
     */
    public final int kind;

    public final ChannelFavoritesManager manager;

    public FavoritesRunnable(ChannelFavoritesManager target, int kind) {
        this.kind    = kind;
        this.manager = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ChannelFavoritesManager favoritesManager = this.manager;
                Context context = favoritesManager.activity;
                // A value of -1 for either id means there is no usable session, so the delete is
                // skipped and deleted stays false.
                long userId = SessionManager.getInstance(context.getApplicationContext()).getUserId();
                long profileId = SessionManager.getInstance(context.getApplicationContext()).getProfileId();
                boolean deleted = false;
                if (userId != -1 && profileId != -1) {
                    try {
                        favoritesManager.database.favoriteDao().deleteAllFavorites(userId, profileId);
                        deleted = true;
                    } catch (Exception e) {
                        Log.e("ChannelFavManager", "Erreur lors de la suppression de tous les favoris", e);
                    }
                }
                // The result is posted even when nothing was deleted or the delete threw, so
                // FavoritesClearedRunnable kind 4 always receives the deleted flag.
                new Handler(Looper.getMainLooper()).post(new FavoritesClearedRunnable(4, favoritesManager, deleted));
                return;
            }
            case 1: {
                ChannelFavoritesManager favoritesManager2 = this.manager;
                // Exceptions are logged and swallowed, so a failed refresh never propagates out of
                // run().
                try {
                    if (favoritesManager2.refreshEnabled) {
                        favoritesManager2.refreshEpgProgress();
                    }
                } catch (Exception e2) {
                    Log.e("ChannelFavManager", "Erreur dans la tâche de mise à jour EPG/Progression favoris", e2);
                }
                return;
            }
            case 2: {
                VideoPlayerActivity_TV playerActivity = this.manager.activity;
                // No toast is raised once the activity is finishing or destroyed.
                if (playerActivity.isFinishing() || playerActivity.isDestroyed()) {
                    return;
                }
                Helpers.toast(playerActivity, R.string.toast_erreur_lors_de_la, playerActivity, Toast.LENGTH_SHORT);
                return;
            }
            case 3: {
                ChannelFavoritesManager favoritesManager3 = this.manager;
                // The timing covers both the query and the conversion to items, and only the log
                // uses it.
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList arrayList = ChannelFavoritesManager.toItems(favoritesManager3.queryFavorites());
                Log.d("ChannelFavManager", "[PERF-PRELOAD] Chargement initial favoris (base): " + (System.currentTimeMillis() - currentTimeMillis) + "ms, nb favoris: " + arrayList.size());
                // The loaded list goes to FavoritesUpdateTask with mode 3, while the default
                // branch passes 0.
                new Handler(Looper.getMainLooper()).post(new FavoritesUpdateTask(favoritesManager3, arrayList, 3));
                return;
            }
            case 4: {
                ChannelFavoritesManager favoritesManager4 = this.manager;
                Activity activity = favoritesManager4.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                favoritesManager4.adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.manager.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // -1 means the layout has no visible item, for example an empty list, so there
                    // is nothing to fetch.
                    if (firstPosition == -1 || lastPosition == -1) {
                        return;
                    }
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    ArrayList items = ChannelFavoritesManager.toItemList(this.manager.adapter.data.items);
                    for (int i = firstPosition; i <= lastPosition; i++) {
                        // Only rows of view type 1 map to favorites. Rows of other types are
                        // skipped.
                        if (this.manager.adapter.getItemViewType(i) != 1) {
                            continue;
                        } else {
                            int itemViewType = this.manager.adapter.getItemViewType(0);
                            // When row 0 has view type 0, it is treated as occupying one slot
                            // ahead of the items, so adapter position i maps to item i - 1. For
                            // example, visible row 3 reads items[2]. Otherwise positions and item
                            // indexes match.
                            int i2 = itemViewType == 0 ? i - 1 : i;
                            if (i2 >= 0 && i2 < items.size()) {
                                FavoriteItem favoriteItem = (FavoriteItem) items.get(i2);
                                if (favoriteItem != null) {
                                    String epgId = favoriteItem.channel.epgId;
                                    if (epgId != null) {
                                        arrayList2.add(epgId);
                                        // The adapter position is recorded, not the item index,
                                        // and it is added alongside its EPG id so both lists stay
                                        // index-aligned.
                                        arrayList3.add(Integer.valueOf(i));
                                    }
                                }
                            }
                        }
                    }
                    if (arrayList2.isEmpty()) {
                        return;
                    }
                    ChannelFavoritesManager favoritesManager5 = this.manager;
                    // Both lists go to BackgroundTask kind 18 on the manager's executor. Nothing
                    // is submitted when no visible favorite has an EPG id.
                    favoritesManager5.executor.execute(new BackgroundTask(favoritesManager5, arrayList2, arrayList3, 18));
                    return;
                }
                return;
            }
            default: {
                ChannelFavoritesManager favoritesManager6 = this.manager;
                long currentTimeMillis2 = System.currentTimeMillis();
                // Same query as kind 3, but the result is handed on with mode 0.
                ArrayList arrayList4 = ChannelFavoritesManager.toItems(favoritesManager6.queryFavorites());
                Log.d("ChannelFavManager", "[PERF] Refresh background favoris: " + (System.currentTimeMillis() - currentTimeMillis2) + "ms");
                new Handler(Looper.getMainLooper()).post(new FavoritesUpdateTask(favoritesManager6, arrayList4, 0));
                return;
            }
        }
    }
}
