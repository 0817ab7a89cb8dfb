/*
 * Holds the edit form of one existing playlist as LiveData fields and saves it. save validates on
 * the calling thread, then on its single-thread executor downloads the new guide when the EPG URL
 * changed and writes the playlist and guide in one database transaction, reporting through
 * saveSuccess or saveError.
 */
package com.albevo.wave_iptv.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.albevo.wave_iptv.*;
import com.albevo.wave_iptv.entity.PlaylistEntity;
import com.albevo.wave_primecastt.R;

import java.util.*;
import java.util.concurrent.*;

import app.epg.M3uLoadTask;
import model.CredentialResult;
import parser.CredentialParser;

public class EditPlaylistViewModel extends AndroidViewModel {
    /**
     * The entity being edited; save must only run once it is set, and writes the form values into
     * this same object.
     */
    public final MutableLiveData<PlaylistEntity> playlist = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>(), epgUrl = new MutableLiveData<>(),
            playlistName = new MutableLiveData<>(), playlistType = new MutableLiveData<>(), m3uUrl = new MutableLiveData<>(),
            serverUrl = new MutableLiveData<>(), username = new MutableLiveData<>(), password = new MutableLiveData<>(),
            saveError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(), saveSuccess = new MutableLiveData<>();
    public final Executor executor = Executors.newSingleThreadExecutor();

    public EditPlaylistViewModel(Application application) {
        super(application);
    }

    /**
     * Null reads as empty, and surrounding spaces never reach validation or storage.
     */
    private static String text(MutableLiveData<String> field) {
        return field.getValue() == null ? "" : field.getValue().trim();
    }

    /** Refuses an empty name, M3U URL or ID code; else stores, a changed EPG URL reloading the guide from it. */
    public void save() {
        Application app = getApplication();
        PlaylistEntity p = playlist.getValue();
        // The ID layout is recognised by comparing the type with the text_id_type string resource.
        boolean idType = app.getString(R.string.text_id_type).equals(playlistType.getValue());
        CredentialResult codes = CredentialParser.parseCredentials(text(serverUrl), text(username), text(password));
        // Checks run in order: name first, then the parsed codes for an ID playlist, else the M3U
        // URL; saveError.setValue needs the main thread.
        String error = text(playlistName).isEmpty() ? app.getString(R.string.edit_nom_requis)
                : idType ? (codes.valid ? null : (String) codes.error)
                : text(m3uUrl).isEmpty() ? app.getString(R.string.edit_url_requise) : null;
        if (error != null) {
            saveError.setValue(error);
            return;
        }
        String name = text(playlistName), type = playlistType.getValue(), url = idType ? codes.buildUrl() : text(m3uUrl), epg = text(epgUrl);
        // A stored null counts as empty, so clearing a set URL counts as a change and leaving a
        // missing one empty does not.
        boolean newEpg = !epg.equals(p.epgUrl == null ? "" : p.epgUrl);
        executor.execute(() -> {
            try {
                // The guide is read before the entity is touched, so a download failure leaves
                // both entity and database as they were; a cleared URL yields an empty list.
                List<EPGEntity> guide = newEpg && !epg.isEmpty() ? M3uLoadTask.readEpg(epg) : new ArrayList<>();
                p.name = name;
                p.type = type;
                p.url = url;
                p.server = idType ? (String) codes.server : null;
                p.username = idType ? (String) codes.username : null;
                p.password = idType ? (String) codes.password : null;
                // Stored as null rather than empty, matching how the comparison above reads it.
                p.epgUrl = epg.isEmpty() ? null : epg;
                AppDatabase db = AppDatabase.getInstance(app);
                // The update and the guide swap commit together; with a changed URL the old
                // programmes are deleted even when the new list is empty.
                db.runInTransaction(() -> {
                    db.playlistDao().update(p);
                    if (newEpg) {
                        db.epgDao().deleteByPlaylist(p.id);
                        for (EPGEntity e : guide) e.playlistId = p.id;
                        db.epgDao().insertAll(guide);
                    }
                });
                saveSuccess.postValue(true);
            } catch (Exception e) {
                // String.valueOf turns a null message into the text null.
                saveError.postValue(app.getString(R.string.m3u_echec, String.valueOf(e.getMessage())));
            }
        });
    }
}
