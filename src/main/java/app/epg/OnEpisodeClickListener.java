package app.epg;

import com.albevo.wave_iptv.EpisodeEntity;

/** Receives the episode chosen in EpisodeAdapter. */
public interface OnEpisodeClickListener {
    void onEpisodeClick(EpisodeEntity episode);
}
