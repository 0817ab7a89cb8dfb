/*
 * Shows one film's name, a star when it is a favourite and how much has been watched, and plays it
 * from the saved position. The film id comes from the "film_id" extra, or -1 when absent.
 * ProgressLoader loads it again on every resume, so coming back from the player refreshes the
 * progress. show stores the ProgressResult that the play button reads.
 */
package com.albevo.wave_iptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.albevo.wave_iptv.entity.ProgressEntity;
import com.albevo.wave_primecastt.R;

import app.epg.ProgressLoader;
import models.ProgressResult;

/** A film (extra "film_id"): title, favourite state, watch progress and play. */
public class FilmDetailsActivity extends BaseActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView status;
    public ProgressLoader loader;
    public ProgressResult result;
    long filmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_details);
        filmId = getIntent().getLongExtra("film_id", -1);
        status = findViewById(R.id.tvStatus);
        loader = new ProgressLoader(this);
        findViewById(R.id.btnPlay).setOnClickListener(v -> {
            // Clicks do nothing until show has stored a result. Films pass serieId 0.
            if (result != null) play(this, result.film.streamUrl, result.film.name, result.progress, "film", filmId, 0);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loader.load(filmId);
    }

    public void show(ProgressResult r) {
        result = r;
        status.setText(r.film.name + (r.favorite ? " ★" : "") + "\n" + progressText(this, r.progress));
    }

    /** "Vu à x %" for a progress (a ProgressEntity or null). */
    public static String progressText(Context c, Object progress) {
        ProgressEntity p = (ProgressEntity) progress;
        // For example, position 30000 and duration 120000 give 25. A null progress or a duration
        // of 0 gives an empty string, so there is never a division by zero.
        return p != null && p.duration > 0 ? c.getString(R.string.films_progress, (int) (100 * p.position / p.duration)) : "";
    }

    /** Plays a film or an episode in the TV player from its saved position. */
    public static void play(Activity a, String url, String name, ProgressEntity p, String type, long id, long serieId) {
        // Without saved progress, playback starts at position 0.
        a.startActivity(new Intent(a, VideoPlayerActivity_TV.class).putExtra("videoUrl", url).putExtra("filmName", name)
                .putExtra("position", p != null ? p.position : 0L).putExtra("contentType", type)
                .putExtra("contentId", id).putExtra("serieId", serieId));
    }
}
