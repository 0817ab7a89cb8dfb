/*
 * Carries a database handle and two query strings into CallbackFunction. query supplies the
 * playlist id on the default async executor of CompletableFuture, then maps it through
 * CallbackFunction with this task and kind 0, so callers receive an untyped future.
 */
package app.callbacks;

import android.content.Context;

import com.albevo.wave_iptv.AppDatabase;

import java.util.concurrent.CompletableFuture;

/** Chaînes d'une playlist, filtrées par groupe (queryKey) et par nom (queryFilter), en arrière-plan. */
public final class ChannelQueryTask {
    public final AppDatabase database;
    public final String queryKey;
    public final String queryFilter;

    public ChannelQueryTask(Context context, String queryKey, String queryFilter) {
        // The database instance is looked up once, at construction, from the given context.
        this.database = AppDatabase.getInstance(context);
        this.queryKey = queryKey;
        this.queryFilter = queryFilter;
    }

    public CompletableFuture<Object> query(long playlistId) {
        return CompletableFuture.supplyAsync(() -> (Object) playlistId).thenApply(new CallbackFunction(this, 0));
    }
}
