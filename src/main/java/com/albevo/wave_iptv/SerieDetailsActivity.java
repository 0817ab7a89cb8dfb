/*
 * Shows the series named by the "serie_id" extra, reloading on every resume so progress saved
 * elsewhere appears. On FilmsActivity.BG it loads the series and the session profile's episode
 * progress for it, then fetches the episodes through CallbackFunction kind 1. Back on the UI
 * thread it groups them by season for a horizontal SeasonAdapter, and any failure goes to
 * CallbackFunction kind 6. Clicking an episode plays it from its saved progress.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.entity.ProgressEntity;
import com.albevo.wave_primecastt.R;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function1;

import app.callbacks.CallbackFunction;
import app.epg.OnEpisodeClickListener;
import app.epg.SeasonAdapter;
import core.SessionManager;

/** A series (extra "serie_id"): its seasons, the selected one's episodes with their progress. */
public class SerieDetailsActivity extends BaseActivity implements OnEpisodeClickListener {
    public SerieEntity currentSerie;
    /**
     * Replaced as a whole by the background load and read on the UI thread; volatile makes the new
     * map visible there, and it is built fully before being published.
     */
    public volatile HashMap<Long, ProgressEntity> progress = new HashMap<>();
    /** The title, or the load error. */
    public TextView status;
    /**
     * Season strip, laid out horizontally in onCreate.
     */
    RecyclerView seasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dark: SeasonAdapter draws the seasons in white and light blue.
        setTheme(R.style.Theme_MaterialComponents_NoActionBar);
        // setTheme comes before this call and setContentView so the inflated views use the dark
        // theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serie_details);
        status = findViewById(R.id.tvTitle);
        seasons = findViewById(R.id.rvSeasons);
        seasons.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from playback refreshes the progress shown.
        loadEpisodesAndProgressAsync();
    }

    void loadEpisodesAndProgressAsync() {
        AppDatabase db = AppDatabase.getInstance(this);
        SessionManager s = SessionManager.getInstance(this);
        // A missing extra gives -1, which goes to the lookup like any other id.
        long id = getIntent().getLongExtra("serie_id", -1);
        // Takes the value returned by the first stage, the series id boxed as Long.
        Function1<Object, Object> episodes = value -> db.episodeDao().getBySerie((Long) value);
        CompletableFuture f = CompletableFuture.supplyAsync(() -> {
            currentSerie = db.serieDao().getById(id);
            // Throwing completes the future exceptionally, so the episode and display stages are
            // skipped and the exceptionally handler runs.
            if (currentSerie == null) throw new IllegalStateException("Série introuvable : " + id);
            HashMap<Long, ProgressEntity> m = new HashMap<>();
            for (ProgressEntity e : db.progressDao().getByType(s.getUserId(), s.getProfileId(), "episode")) {
                // Keyed by contentId, the episode id that onEpisodeClick looks up. With two
                // entries for the same episode the later one wins.
                if (e.serieId == id) m.put(e.contentId, e);
            }
            progress = m;
            return id;
        }, FilmsActivity.BG);
        // The raw future passes the id to the episode query and then to show on the UI thread; an
        // error at any stage ends in the kind 6 handler.
        f.thenApply(new CallbackFunction(episodes, 1)).thenAccept(eps -> runOnUiThread(() -> show((List<EpisodeEntity>) eps)))
                .exceptionally(new CallbackFunction(this, 6));
    }

    void show(List<EpisodeEntity> episodes) {
        status.setText(currentSerie.name);
        TreeMap<Integer, List<EpisodeEntity>> bySeason = new TreeMap<>();
        // TreeMap keeps the seasons in ascending number order. Within a season, episodes keep the
        // order getBySerie returned.
        for (EpisodeEntity e : episodes) bySeason.computeIfAbsent(e.season, k -> new ArrayList<>()).add(e);
        SeasonAdapter adapter = new SeasonAdapter(this, bySeason, currentSerie.cover, progress);
        adapter.setOnEpisodeClickListener(this);
        seasons.setAdapter(adapter);
    }

    @Override
    public void onEpisodeClick(EpisodeEntity e) {
        // The progress is null for an episode with no saved entry.
        FilmDetailsActivity.play(this, e.streamUrl, e.title, progress.get(e.id), "episode", e.id, e.serieId);
    }
}
