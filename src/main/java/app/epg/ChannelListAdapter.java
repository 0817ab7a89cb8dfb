/*
 * Adapter for a fragment's channel list built entirely in code: each row is a focusable, padded
 * TextView showing a channel name. Count and text are read live from the fragment's
 * channelEntities, and focus changes write back into the fragment, so state flows both ways.
 */
package app.epg;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.FavoriteChannelsFragment;
import com.albevo.wave_primecastt.R;

/** Lignes des chaînes d'un groupe ; la ligne qui prend le focus devient selectedPosition. */
public final class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FavoriteChannelsFragment fragment;

    public ChannelListAdapter(FavoriteChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        row.setFocusable(true);
        row.setBackgroundResource(R.drawable.bg_player_row);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The position is read when focus arrives, not captured here, since the holder is
                // recycled across positions; it can be NO_POSITION (-1) while a layout is pending.
                fragment.selectedPosition = holder.getBindingAdapterPosition();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(fragment.channelEntities.get(position).name);
    }

    @Override
    public int getItemCount() {
        // Read straight from the fragment, so any change to channelEntities needs a matching
        // notify call.
        return fragment.channelEntities.size();
    }
}
