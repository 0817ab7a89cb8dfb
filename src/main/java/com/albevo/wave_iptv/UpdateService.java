/*
 * On each start it stores the queryKey and queryFilter extras, takes the session's playlist id and
 * passes it to CallbackFunction kind 7 asynchronously. It then logs the result and stops for that
 * start. It does not support binding, and with START_NOT_STICKY it is not restarted after being
 * killed.
 */
package com.albevo.wave_iptv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.CompletableFuture;

import app.callbacks.CallbackFunction;
import core.SessionManager;

/** Relit en arrière-plan les chaînes de la playlist courante (extras queryKey, queryFilter), puis s'arrête. */
public class UpdateService extends Service {
    public AppDatabase database;
    public String queryKey;
    public String queryFilter;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        database = AppDatabase.getInstance(this);
        // A null intent, or a missing extra, leaves the field null.
        queryKey = intent != null ? intent.getStringExtra("queryKey") : null;
        queryFilter = intent != null ? intent.getStringExtra("queryFilter") : null;
        long playlistId = SessionManager.getInstance(this).getPlaylistId();
        // supplyAsync without an executor runs on the common ForkJoinPool. The id is boxed to
        // Object for CallbackFunction.
        CompletableFuture.supplyAsync(() -> (Object) playlistId).thenApply(new CallbackFunction(this, 7))
                .whenComplete((channels, e) -> {
                    Log.d("UpdateService", "Chaînes mises à jour : " + channels, e);
                    // stopSelf with startId stops only if no later start has arrived, so a newer
                    // update keeps the service running.
                    stopSelf(startId);
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
