package models;

import com.albevo.wave_iptv.FilmEntity;
import com.albevo.wave_iptv.entity.ProgressEntity;

/** A film, its progress (null if never played) and favourite state. */
public final class ProgressResult {
    public final FilmEntity film;
    public final ProgressEntity progress;
    public final boolean favorite;

    public ProgressResult(FilmEntity film, ProgressEntity progress, boolean favorite) {
        this.film = film;
        this.progress = progress;
        this.favorite = favorite;
    }
}
