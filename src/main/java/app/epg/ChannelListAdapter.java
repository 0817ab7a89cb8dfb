package app.epg;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.FavoriteChannelsFragment;

/** Lignes des chaînes d'un groupe ; la ligne sélectionnée (selectedPosition) est surlignée. */
public final class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FavoriteChannelsFragment fragment;

    public ChannelListAdapter(FavoriteChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(24, 16, 24, 16);
        row.setFocusable(true);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnFocusChangeListener((v, hasFocus) -> {
            int position = holder.getBindingAdapterPosition();
            if (hasFocus && position != RecyclerView.NO_POSITION && position != fragment.selectedPosition) {
                int previous = fragment.selectedPosition;
                fragment.selectedPosition = position;
                if (previous != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(fragment.channelEntities.get(position).name);
        row.setBackgroundColor(position == fragment.selectedPosition ? 0x553F51B5 : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return fragment.channelEntities.size();
    }
}
