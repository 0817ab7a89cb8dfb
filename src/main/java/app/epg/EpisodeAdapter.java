/*
 * Lists a season's episodes as single TextViews made by FilmAdapter.row, each showing episode
 * number, title and a progress text found by episode id in the shared map. The map is held by
 * reference, so changes to it appear on the next bind.
 */
package app.epg;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.EpisodeEntity;
import com.albevo.wave_iptv.FilmDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Episodes of a season with their progress (episode id -> ProgressEntity); shows no images. */
public final class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnEpisodeClickListener listener;
    public final HashMap progress;
    public List episodes = new ArrayList();
    public String seasonUrl;

    public EpisodeAdapter(OnEpisodeClickListener listener, HashMap progress, String fallbackBackdrop, String fallbackPoster) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FilmAdapter.row(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Raw List and HashMap types, so each item is cast here and a wrong element type fails at
        // bind time.
        EpisodeEntity e = (EpisodeEntity) episodes.get(position);
        TextView v = (TextView) holder.itemView;
        // Example: episode 3 titled Pilot gives "3. Pilot", two spaces, then the progress text; an
        // id missing from the map passes null to progressText.
        v.setText(e.episode + ". " + e.title + "  " + FilmDetailsActivity.progressText(v.getContext(), progress.get(e.id)));
        // Set on every bind, so a recycled row reports the episode now bound to it.
        v.setOnClickListener(x -> listener.onEpisodeClick(e));
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }
}
