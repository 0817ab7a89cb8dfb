package com.albevo.wave_iptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.albevo.wave_iptv.dao.FavoriteDao;
import com.albevo.wave_iptv.entity.FavoriteEntity;
import com.albevo.wave_iptv.entity.ProgressEntity;
import com.albevo.wave_primecastt.R;

import app.epg.ProgressLoader;
import core.SessionManager;
import models.ProgressResult;

/** A film (extra "film_id"): title, watch progress, favourite toggle and play. */
public class FilmDetailsActivity extends BaseActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView status;
    public Button favorite;
    public ProgressLoader loader;
    public ProgressResult result;
    long filmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_details);
        filmId = getIntent().getLongExtra("film_id", -1);
        status = findViewById(R.id.tvStatus);
        favorite = findViewById(R.id.btnFavorite);
        loader = new ProgressLoader(this);
        findViewById(R.id.btnPlay).setOnClickListener(v -> {
            if (result != null) play(this, result.film.streamUrl, result.film.name, result.progress, "film", filmId, 0);
        });
        favorite.setOnClickListener(v -> {
            SessionManager s = SessionManager.getInstance(this);
            FavoriteDao dao = AppDatabase.getInstance(this).favoriteDao();
            FilmsActivity.BG.execute(() -> {
                if (dao.delete(s.getUserId(), s.getProfileId(), "film", filmId) == 0) {
                    FavoriteEntity f = new FavoriteEntity();
                    f.userId = s.getUserId();
                    f.profileId = s.getProfileId();
                    f.contentType = "film";
                    f.contentId = filmId;
                    f.addedAt = System.currentTimeMillis();
                    dao.insert(f);
                }
                handler.post(() -> loader.load(filmId));
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loader.load(filmId);
    }

    public void show(ProgressResult r) {
        result = r;
        status.setText(r.film.name + "\n" + progressText(this, r.progress));
        favorite.setText(r.favorite ? "★ Favori" : "☆ Favori");
    }

    /** "Vu à x %" for a progress (a ProgressEntity or null). */
    public static String progressText(Context c, Object progress) {
        ProgressEntity p = (ProgressEntity) progress;
        return p != null && p.duration > 0 ? c.getString(R.string.films_progress, (int) (100 * p.position / p.duration)) : "";
    }

    /** Plays a film or an episode in the TV player from its saved position. */
    public static void play(Activity a, String url, String name, ProgressEntity p, String type, long id, long serieId) {
        a.startActivity(new Intent(a, VideoPlayerActivity_TV.class).putExtra("videoUrl", url).putExtra("filmName", name)
                .putExtra("position", p != null ? p.position : 0L).putExtra("contentType", type)
                .putExtra("contentId", id).putExtra("serieId", serieId));
    }
}
