/*
 * Keeps the active user, profile and playlist ids in the private "session" preferences, one
 * instance per application context. Setters write with apply, so the getters see a change at once
 * while the disk write happens in the background.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The session: the active user and profile, and the current playlist, kept across starts.
 * Every id is -1 when none is set.
 */
public final class SessionManager {
    private static SessionManager instance;

    public final Context context;
    public final Executor executor = Executors.newSingleThreadExecutor();
    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SessionManager(app);
        }
        return instance;
    }

    public long getUserId() {
        return prefs.getLong("user_id", -1);
    }

    public long getProfileId() {
        return prefs.getLong("profile_id", -1);
    }

    public long getPlaylistId() {
        return prefs.getLong("playlist_id", -1);
    }

    /**
     * Leaves the playlist id as it was; setPlaylistId or clearSession change it.
     */
    public void setSession(long userId, long profileId) {
        prefs.edit().putLong("user_id", userId).putLong("profile_id", profileId).apply();
    }

    public void setPlaylistId(long playlistId) {
        prefs.edit().putLong("playlist_id", playlistId).apply();
    }

    public void clearSession() {
        // Removes the keys rather than writing -1, so the getters fall back to their -1 default.
        prefs.edit().remove("user_id").remove("profile_id").remove("playlist_id").apply();
    }
}
