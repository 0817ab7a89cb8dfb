/*
 * Fetches a film, its saved progress and whether it is a favourite on FilmsActivity.BG, then hands
 * the outcome on through CallbackFunction stages. load counts a load as pending and clears result
 * before starting, so the previous film is never read as current; ProgressRunnable reads the same
 * three fields to decide whether to show the result.
 */
package app.epg;

import android.os.Handler;

import com.albevo.wave_iptv.*;
import com.albevo.wave_iptv.entity.FavoriteEntity;

import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function1;

import app.callbacks.CallbackFunction;
import core.SessionManager;
import models.ProgressResult;

/** Loads a film, its progress and favourite state off the main thread. */
public final class ProgressLoader {
    public final FilmDetailsActivity activity;
    public final Handler handler;
    public int pendingCount;
    public boolean isLoading;
    public ProgressResult result;

    public ProgressLoader(FilmDetailsActivity activity) {
        this.activity = activity;
        this.handler = activity.handler;
    }

    public void load(long filmId) {
        pendingCount++;
        isLoading = true;
        result = null;
        Function1<Object, Object> mapper = value -> {
            long id = (Long) value;
            AppDatabase db = AppDatabase.getInstance(activity);
            SessionManager s = SessionManager.getInstance(activity);
            FilmEntity film = db.filmDao().getById(id);
            // Throwing here skips the stage that stores result and sends the chain straight to the
            // exceptionally handler.
            if (film == null) throw new IllegalStateException("Film introuvable : " + id);
            boolean fav = false;
            // An OR over every favourite of the film type: contentIds 5 and 9 with id 9 give true.
            for (FavoriteEntity f : db.favoriteDao().getByType(s.getUserId(), s.getProfileId(), "film")) fav |= f.contentId == id;
            return new ProgressResult(film, db.progressDao().get(s.getUserId(), s.getProfileId(), "film", id), fav);
        };
        CompletableFuture f = CompletableFuture.supplyAsync(() -> filmId, FilmsActivity.BG);
        f.thenApply(new CallbackFunction(mapper, 2)).thenApply(r -> result = (ProgressResult) r)
                .exceptionally(new CallbackFunction(activity, 3)).thenApply(new CallbackFunction(this, 4));
    }
}
