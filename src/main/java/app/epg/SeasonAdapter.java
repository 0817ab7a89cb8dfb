/*
 * Lists the seasons of a series, one row per key of the season-to-episodes map, and drives a
 * single episode list that lives in the activity. Binding a row shows its number, episode count
 * and selection colour and installs a click listener. The first bind of position 0 also selects
 * that season and builds the episode list. updateEpisodesRecyclerView sorts the episodes, creates
 * a new EpisodeAdapter with a copy of the progress map and fallback images, and sets it on the
 * shared episode view with a sticky layout manager. Row positions follow the map's key iteration
 * order, so that order must stay stable while the adapter is in use.
 */
package app.epg;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.SerieDetailsActivity;
import com.albevo.wave_iptv.utils.StickyLinearLayoutManager;
import com.albevo.wave_primecastt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.SessionManager;
import util.Helpers;

public final class SeasonAdapter extends RecyclerView.Adapter {

    public final SerieDetailsActivity activity;
    /**
     * Maps Integer season numbers to episode lists. onBindViewHolder and positionOfSeason both
     * walk its keys in iteration order.
     */
    public final Map seasonEpisodes;
    public final String seasonName;
    public Map progressMap;
    public RecyclerView episodesView;
    /**
     * -1 means no season is selected yet. The first bind of position 0 replaces it.
     */
    public int selectedSeason = -1;
    public HashMap expandedSeasons = new HashMap();
    public OnEpisodeClickListener episodeClickListener;

    public SeasonAdapter(SerieDetailsActivity activity, Map seasonEpisodes, String seasonName, HashMap progressMap) {
        this.activity = activity;
        this.seasonEpisodes = seasonEpisodes;
        this.seasonName = seasonName;
        // Kept by reference and must be non-null, since its size is logged right away. A copy is
        // taken each time an episode adapter is built.
        this.progressMap = progressMap;
        Log.d("FadeMove", "SeasonAdapter Constructor - ProgressMap size: " + this.progressMap.size());

        expandedSeasons = new HashMap<Integer, Boolean>();

        // Récupération des IDs de la session active
        SessionManager.getInstance(activity).getUserId();
        SessionManager.getInstance(activity).getProfileId();
    }

    /**
     * Unescapes slashes, passes quote-wrapped text to Helpers.trimEnds(1, 1, ...), and returns
     * null for null input or when the result is empty or does not start with http.
     */
    public static String normalizeUrl(String urlStr) {
        if (urlStr == null) return null; // Retourne null si l'entrée est null

        // 1. Remplacer les barres obliques échappées (courantes dans les M3U ou JSON)
        String processedUrl = urlStr.replace("\\/", "/");

        // 2. Gérer les guillemets (s'ils entourent l'URL entière, par exemple après un échappement JSON)
        if (processedUrl.startsWith("\"") && processedUrl.endsWith("\"")) {
            processedUrl = Helpers.trimEnds(1, 1, processedUrl);
        }

        // 3. Valider si ça ressemble à une URL HTTP/S de base
        if (processedUrl.isEmpty() || !processedUrl.startsWith("http")) {
            return null;
        }

        return processedUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_season and caches its title, count and expand button in the
        // holder.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_season, parent, false);
        SeasonViewHolder holder = new SeasonViewHolder(view);
        holder.title = view.findViewById(R.id.tvSeasonTitle);
        holder.episodeCount = view.findViewById(R.id.tvEpisodeCount);
        holder.expandButton = view.findViewById(R.id.btnExpandSeason);

        RecyclerView rvEpisodes = view.findViewById(R.id.rvEpisodes);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeasonViewHolder seasonHolder = (SeasonViewHolder) holder;
        // The key for this position comes from copying the key set into an array on every bind, so
        // row order is the map's iteration order and each bind costs time proportional to the
        // number of seasons.
        int seasonNumber = (int) seasonEpisodes.keySet().toArray()[position];
        List episodes = (List) seasonEpisodes.get(seasonNumber);

        seasonHolder.title.setText(activity.getString(R.string.text_saison_format, seasonNumber));
        // A season whose list is missing shows 0 episodes.
        seasonHolder.episodeCount.setText(activity.getString(R.string.text_episodes_format, episodes != null ? episodes.size() : 0));
        // The expand button is hidden for every row; episodes appear only in the shared list.
        seasonHolder.expandButton.setVisibility(View.GONE);

        boolean isSelected = seasonNumber == selectedSeason;
        seasonHolder.title.setSelected(isSelected);
        seasonHolder.title.setTextColor(activity.getResources().getColor(
                isSelected ? android.R.color.holo_blue_light : android.R.color.white));

        // The listener captures the season number, holder, position and episode list as they are
        // at bind time.
        seasonHolder.itemView.setOnClickListener(new SeasonClickListener(this, seasonNumber, seasonHolder, position, episodes));

        // Only the first bind of position 0, with nothing selected, auto-selects that season and
        // fills the episode list. After that selectedSeason is no longer -1.
        if (position == 0 && selectedSeason == -1) {
            selectedSeason = seasonNumber;
            seasonHolder.title.setSelected(true);
            seasonHolder.title.setTextColor(activity.getResources().getColor(android.R.color.holo_blue_light));
            expandedSeasons.put(seasonNumber, true);

            Log.d("FadeMove", "SeasonAdapter onBindViewHolder - Appel initial updateEpisodesRecyclerView pour saison " + seasonNumber + " (position 0). ProgressMap size: " + progressMap.size());
            updateEpisodesRecyclerView(episodes);
        }
    }

    @Override
    public int getItemCount() {
        return seasonEpisodes.size();
    }


    /**
     * Returns the key's index in iteration order, matching onBindViewHolder's positions, or -1
     * when absent. With keys 1, 2, 5, season 5 gives 2.
     */
    public int positionOfSeason(int seasonNumber) {
        int index = 0;
        for (Object seriesId : seasonEpisodes.keySet()) {
            if ((int) seriesId == seasonNumber) {
                return index;
            }

            index++;
        }

        return -1;
    }

    public void updateEpisodesRecyclerView(List episodes) {
        // Utiliser findViewById directement depuis l'activité
        RecyclerView rvEpisodes = activity.findViewById(R.id.rvEpisodes);
        if (rvEpisodes == null) {
            return;
        }

        // A missing or empty list hides the episode view instead of showing an empty adapter.
        if (episodes == null || episodes.isEmpty()) {
            rvEpisodes.setVisibility(View.GONE);
            return;
        }

        // Trier les épisodes
        episodes.sort(new EpisodeComparator(17));

        Log.d("FadeMove", "updateEpisodesRecyclerView - Taille map avant création EpisodeAdapter: " + this.progressMap.size());
        // The adapter gets a snapshot, so later changes to progressMap reach it only when the list
        // is rebuilt.
        final HashMap progressCopy = new HashMap<>(progressMap);
        Log.d("FadeMove", "updateEpisodesRecyclerView - Création EpisodeAdapter avec COPIE de ProgressMap (taille: " + progressCopy.size() + ")");

        // Créer l'adapter avec les informations nécessaires
        String roundedUrl2 = normalizeUrl(seasonName);
        String fallbackBackdrop = null;
        String fallbackPoster = null;

        // Without a current series both fallbacks stay null.
        if (activity != null && activity.currentSerie != null) {
            fallbackBackdrop = normalizeUrl(activity.currentSerie.backdrop);
            fallbackPoster = normalizeUrl(activity.currentSerie.cover);
            android.util.Log.d("FadeMove", "Fallbacks configurés - Backdrop: " + fallbackBackdrop + 
                  ", Poster/Logo: " + fallbackPoster + 
                  ", Season: " + roundedUrl2);
        }

        // A fresh adapter is built on every call rather than updating the previous one.
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(episodeClickListener, progressCopy, fallbackBackdrop, fallbackPoster);

        // Mise à jour des données de l'adapter
        episodeAdapter.episodes = episodes;
        episodeAdapter.seasonUrl = roundedUrl2;
        episodeAdapter.notifyDataSetChanged();

        // Réutiliser le layout manager existant ou en créer un
        StickyLinearLayoutManager layoutManager;
        // An existing StickyLinearLayoutManager is reused. Any other manager is replaced.
        RecyclerView.LayoutManager currentLayoutManager = rvEpisodes.getLayoutManager();
        if (currentLayoutManager instanceof StickyLinearLayoutManager) {
            layoutManager = (StickyLinearLayoutManager) currentLayoutManager;
        } else {
            layoutManager = new StickyLinearLayoutManager();
            rvEpisodes.setLayoutManager(layoutManager);
        }

        // Sticky settings are written on every call, even on a reused manager: count 2, and ratio
        // 0.38 clamped into 0 to 1.
        layoutManager.stickyEnabled = true;
        layoutManager.stickyCount = Math.max(0, 2);
        layoutManager.stickyRatio = Math.max(0f, Math.min(1f, 0.38f));

        // Making the view visible here undoes a GONE left by an earlier empty season.
        rvEpisodes.setAdapter(episodeAdapter);
        rvEpisodes.setVisibility(View.VISIBLE);
    }



    // Définit l'écouteur de clic sur les épisodes
    public void setOnEpisodeClickListener(OnEpisodeClickListener episodeClickListener) {
        // Only adapters built after this call receive the listener, because it is passed to
        // EpisodeAdapter at construction.
        this.episodeClickListener = episodeClickListener;
    }



}
