/*
 * Click handler for a programme row in a small guide list: it moves the adapter's selection to the
 * clicked row, then asks the player to play that programme. Start and end strings are parsed with
 * the adapter's UTC formatter and classified against the current time. A future programme is
 * ignored, a live one plays the live stream, and any other plays a catch-up URL for its range.
 */
package app.epg;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.*;

import util.*;

public final class EpgItemClickListener implements View.OnClickListener {
    public final MiniEpgAdapter adapter;
    public final EpgViewHolder holder;
    public final EPGEntity entity;

    public EpgItemClickListener(MiniEpgAdapter adapter, EpgViewHolder holder, EPGEntity entity) {
        this.adapter = adapter;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // A holder unbound before the click arrives gives NO_POSITION; the selection is then left
        // alone, but playback is still attempted.
        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.setSelectedPosition(holder.getBindingAdapterPosition());
        }
        VideoPlayerActivity_TV player = adapter.player;
        try {
            long start = adapter.utcFormat.parse(entity.startTime).getTime();
            long end = adapter.utcFormat.parse(entity.endTime).getTime();
            TimeshiftState state = AppUtils.getTimeshiftState(start, end, System.currentTimeMillis());
            if (state != TimeshiftState.FUTURE) {
                player.play(state == TimeshiftState.LIVE ? player.streamUrl() : player.catchupUrl(start, end), 0);
                // The title changes only when playback was started.
                player.programTitleView.setText(entity.title);
            }
        } catch (Exception e) {
            // A malformed time string lands here, so a bad entry is only logged and playback is
            // left as it was.
            Log.e("MiniEpgAdapter", "Lecture du programme impossible", e);
        }
    }
}
