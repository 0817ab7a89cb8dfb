/*
 * Adapter for the TV player's favourites, reading rows from data.items and acting through the
 * manager's activity. Position 0 is always the header and position n shows item n - 1. Row clicks
 * play the channel; long clicks get a kind 0 LongClickHandler. popupWindow holds any open popup,
 * which dismissPopup closes and forgets.
 */
package app.epg;

import android.content.Context;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_primecastt.R;

import java.util.ArrayList;

/** A header row (type 0), then a row per favourite channel (type 1). */
public final class FavoritesAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {
    /**
     * items is reassignable, so the whole list can be swapped while the adapter's final data field
     * stays the same.
     */
    public static final class Data {
        public ArrayList<FavoriteItem> items = new ArrayList<>();
    }

    public final ChannelFavoritesManager manager;
    public final Context context;
    public final Data data = new Data();
    public PopupWindow popupWindow;

    public FavoritesAdapter(ChannelFavoritesManager manager) {
        this.manager = manager;
        context = manager.activity;
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so a second call does nothing.
            popupWindow = null;
        }
    }

    @Override
    public int getItemCount() {
        // Example: two favourites give three rows, header plus two; an empty list still shows the
        // header.
        return data.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is used only as a TextView when bound, so its title, time and progress
        // fields are never read.
        return new FavoriteViewHolder(viewType == 0 ? GroupAdapter.newRow(parent).itemView : LayoutInflater.from(context).inflate(R.layout.item_epg_mini, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView).setText(R.string.favorites_header);
            return;
        }
        // Shifted by one to skip the header.
        FavoriteItem item = data.items.get(position - 1);
        holder.titleView.setText(item.channel.name);
        holder.timeView.setText(item.programTitle);
        holder.bindProgress(item.progress);
        // Listeners are set on each bind, so a recycled row acts on the channel now bound to it.
        holder.itemView.setOnClickListener(v -> manager.activity.playChannel(item.channel));
        holder.itemView.setOnLongClickListener(new LongClickHandler(holder, this, item.channel, 0));
    }
}
