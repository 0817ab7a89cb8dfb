/*
 * Binds one guide row per channel: the row shows the channel name and a strip of programme cells
 * built from the map entry under the channel's epgId. Clicking a cell and moving focus onto it
 * both call showProgramInfo on EPGGuideActivity, so the info panel follows focus as well as taps.
 */
package app.epg;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.ChaineTVEntity;
import com.albevo.wave_iptv.EPGEntity;
import com.albevo.wave_iptv.EPGGuideActivity;
import com.albevo.wave_primecastt.R;

import java.util.*;

/** The guide's channel list: a row per channel with its programmes. */
public final class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final EPGGuideActivity activity;
    private final List<ChaineTVEntity> channels;
    private final Map<String, List<EPGEntity>> programmes;

    public TimelineAdapter(EPGGuideActivity activity, List<ChaineTVEntity> channels, Map<String, List<EPGEntity>> programmes) {
        this.activity = activity;
        this.channels = channels;
        this.programmes = programmes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_timeline_row, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChaineTVEntity channel = channels.get(position);
        ((TextView) holder.itemView.findViewById(R.id.channel_name)).setText(channel.name);
        ViewGroup cells = holder.itemView.findViewById(R.id.epg_cells);
        // Recycled rows still hold the previous channel's cells, so they are cleared before
        // refilling.
        cells.removeAllViews();
        // The map must hold a list, possibly empty, for every channel's epgId; the loop reads it
        // without a null check.
        for (EPGEntity programme : programmes.get(channel.epgId)) {
            TextView cell = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_epg_cell, cells, false);
            cell.setText(programme.programName);
            cell.setOnClickListener(v -> activity.showProgramInfo(programme));
            cell.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    activity.showProgramInfo(programme);
                }
            });
            cells.addView(cell);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
