/*
 * Handles a tap on a season row by updating the adapter's shared selection state and passing that
 * season's episodes to the episode list.
 */
package app.epg;

import android.view.View;

import java.util.List;

/** Selects a season and shows its episodes. */
public final class SeasonClickListener implements View.OnClickListener {
    public final SeasonAdapter adapter;
    public final int seasonNumber;
    public final List episodes;

    public SeasonClickListener(SeasonAdapter adapter, int seasonNumber, SeasonViewHolder holder, int position, List episodes) {
        this.adapter = adapter;
        this.seasonNumber = seasonNumber;
        this.episodes = episodes;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectedSeason = seasonNumber;
        adapter.expandedSeasons.put(seasonNumber, true);
        // Rebinds every row so both the old and the new selection redraw.
        adapter.notifyDataSetChanged();
        adapter.updateEpisodesRecyclerView(episodes);
    }
}
