/*
 * Searches the current playlist's channels, films and series as the user types, and opens the
 * chosen result. Each text change queues one search on a single-thread executor. The search
 * gathers channel matches, then film matches, then series matches into SearchResult objects, sorts
 * them and replaces the list contents on the UI thread. A click hands the result's item to open,
 * which starts the TV player for a channel or the details screen for a film or series.
 */
package com.albevo.wave_iptv;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.core.e_2;
import com.google.firebase.perf.transport.a_2;

import java.text.Collator;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import core.SessionManager;
import utils.IptvUtils;
import app.epg.SearchResult;

/** Recherche à la frappe dans les chaînes, films et séries de la playlist courante. */
public class GlobalSearchActivity extends BaseActivity implements TextWatcher {
    public static int STATE;

    /**
     * One thread, so a later keystroke's search never overlaps an earlier one.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public ArrayAdapter<SearchResult> resultsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        resultsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView results = findViewById(R.id.searchResults);
        results.setAdapter(resultsAdapter);
        // Each result keeps its entity in item, which decides the screen opened.
        results.setOnItemClickListener((parent, view, position, id) -> open(resultsAdapter.getItem(position).item));
        ((EditText) findViewById(R.id.searchInput)).addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Recherche en arrière-plan ; les résultats arrivent dans l'ordre des frappes. */
    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a query of only spaces is empty: no database reads are made and the list is
        // just cleared.
        String query = s.toString().trim();
        long playlistId = SessionManager.getInstance(this).getPlaylistId();
        AppDatabase db = AppDatabase.getInstance(this);
        executor.execute(() -> {
            ArrayList<SearchResult> found = new ArrayList<>();
            try {
                if (!query.isEmpty()) {
                    for (ChaineTVEntity c : db.chaineTVDao().queryChannels(null, query, playlistId)) {
                        // The first argument is the running index (0, 1, 2, …). Channels pass
                        // their position, while films and series pass Integer.MAX_VALUE.
                        found.add(new SearchResult(found.size(), c.name, c.position, c));
                    }
                    for (FilmEntity f : db.filmDao().searchByName(playlistId, query)) {
                        found.add(new SearchResult(found.size(), f.name, Integer.MAX_VALUE, f));
                    }
                    for (SerieEntity e : db.serieDao().searchByName(playlistId, query)) {
                        found.add(new SearchResult(found.size(), e.name, Integer.MAX_VALUE, e));
                    }
                    found.sort(new e_2(Collator.getInstance(), 2));
                }
                new a_2(5).accept(found);
            } catch (RuntimeException e) {
                new a_2(6).accept(e);
            }
            // Clearing before adding replaces the whole list with this query's results.
            runOnUiThread(() -> {
                resultsAdapter.clear();
                resultsAdapter.addAll(found);
            });
        });
    }

    /** Chaîne : le lecteur ; film ou série : sa fiche. */
    public void open(Object item) {
        if (item instanceof ChaineTVEntity) {
            ChaineTVEntity c = (ChaineTVEntity) item;
            // The channel's group and ids go with the stream so the player knows which channel is
            // playing.
            IptvUtils.startPlayer(this, new Intent(this, VideoPlayerActivity_TV.class).putExtra("videoUrl", c.streamUrl)
                    .putExtra("channelName", c.name).putExtra("channelId", c.epgId).putExtra("actualChannelId", c.channelId)
                    .putExtra("actualGroupId", c.groupId), c.streamUrl);
        } else if (item instanceof FilmEntity) {
            startActivity(new Intent(this, FilmDetailsActivity.class).putExtra("film_id", ((FilmEntity) item).id));
        } else {
            startActivity(new Intent(this, SerieDetailsActivity.class).putExtra("serie_id", ((SerieEntity) item).id));
        }
    }
}
