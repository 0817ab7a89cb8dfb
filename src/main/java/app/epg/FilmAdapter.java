/*
 * Backs FilmsActivity's list with plain single-text rows. Each row's text comes from
 * activity.label, and a click passes the row's position to activity.open. The entries are untyped,
 * so the activity alone decides what each one shows and does.
 */
package app.epg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_primecastt.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of FilmsActivity: groups, films or series; a click opens the row. */
public final class FilmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FilmsActivity activity;
    /**
     * Replaced from outside. Binding and getItemCount read it directly, so a new list only appears
     * after a notify call.
     */
    public List<Object> items = new ArrayList<>();

    public FilmAdapter(FilmsActivity activity) {
        this.activity = activity;
    }

    /** Also EpisodeAdapter's rows. */
    public static RecyclerView.ViewHolder row(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setBackgroundResource(R.drawable.bg_player_row);
        view.setFocusable(true);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return row(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(activity.label(items.get(position)));
        // The position is read at click time, so a row moved since binding opens its current
        // entry. It can be NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> activity.open(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
