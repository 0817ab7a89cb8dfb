/*
 * Lists the live player's groups and draws the selected one as activated. Focusing a row removes
 * any t_2 still queued and posts a new one for that group on the activity handler, so quick
 * scrolling leaves only the last focused group's task to run. A click moves focus to the channel
 * list. selectPosition redraws only the old and new rows.
 */
package app.epg;

import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.VideoPlayerActivity_TV;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.local.t_2;

import java.util.*;

/** The player's live groups: focus loads a group (t_2 kind 4), a click enters its channels. */
public final class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final VideoPlayerActivity_TV activity;
    public List<GroupEntity> groups = new ArrayList<>();
    /**
     * NO_POSITION (-1) means no row is activated; selectPosition's bounds check skips it.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * The last focus task posted, kept so the next focus can remove it from the handler before it
     * runs.
     */
    public Runnable pendingFocusRunnable;

    public GroupAdapter(VideoPlayerActivity_TV activity) {
        this.activity = activity;
    }

    public void selectPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // a payload keeps the holder, and so the focus
        for (int p : new int[]{old, position}) {
            // Drops -1 and positions past the end. For example, old -1 and new 3 in a 10-row list
            // notify only row 3.
            if (p >= 0 && p < groups.size()) {
                notifyItemChanged(p, "SELECTION_CHANGED");
            }
        }
    }

    public static RecyclerView.ViewHolder newRow(ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setBackgroundResource(R.drawable.bg_player_row);
        row.setFocusable(true);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newRow(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupEntity group = groups.get(position);
        ((TextView) holder.itemView).setText(group.getOriginalName());
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (pendingFocusRunnable != null) {
                    activity.handler.removeCallbacks(pendingFocusRunnable);
                }
                // The group is captured at bind time, but the position is read when focus arrives.
                pendingFocusRunnable = new t_2(this, group, holder.getBindingAdapterPosition(), group.getOriginalName(), 4);
                activity.handler.post(pendingFocusRunnable);
            }
        });
        holder.itemView.setOnClickListener(v -> activity.focusChannelList());
    }
}
