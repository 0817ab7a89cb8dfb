/*
 * Supplies the guide's time ruler: each label in timeSlots becomes one TextView cell, built in
 * code rather than inflated.
 */
package app.epg;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.EPGGuideActivity;

import java.util.ArrayList;

/** The guide's time ruler: 400 px per 30-minute slot. */
public final class TimelineRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<String> timeSlots;

    public TimelineRowAdapter(ArrayList<String> timeSlots, EPGGuideActivity activity) {
        this.timeSlots = timeSlots;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView slot = new TextView(parent.getContext());
        // Width is in raw pixels, not dp, so a slot is 400 px on any screen density; height fills
        // the ruler.
        slot.setLayoutParams(new RecyclerView.LayoutParams(400, ViewGroup.LayoutParams.MATCH_PARENT));
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(slot) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(timeSlots.get(position));
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }
}
