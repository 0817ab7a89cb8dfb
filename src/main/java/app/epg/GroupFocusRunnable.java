/*
 * Loads one group and its channels from the database on the player's executor. Then, on the UI
 * thread, it installs the channels, records the group's name and hides the loading overlay.
 */
package app.epg;

import android.view.View;

import com.albevo.wave_iptv.*;
import com.albevo.wave_iptv.entity.GroupEntity;

import java.util.List;

/** Kind 2: a group's channels into the channel list. */
public final class GroupFocusRunnable implements Runnable {
    public final VideoPlayerActivity_TV activity;
    public final long groupId;

    public GroupFocusRunnable(VideoPlayerActivity_TV activity, long groupId, int kind) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        VideoPlayerActivity_TV a = activity;
        // Cleared as soon as the task runs, before the background query starts.
        a.pendingGroupLoad = null;
        a.executor.execute(() -> {
            GroupEntity group = a.database.groupDao().getById(groupId);
            List<ChaineTVEntity> channels = a.database.chaineTVDao().getByGroup(groupId);
            a.runOnUiThread(() -> {
                a.channelAdapter.channels = channels;
                a.channelAdapter.notifyDataSetChanged();
                // If getById finds no group, lastLoadedGroup becomes null; the channel list is
                // replaced either way.
                a.lastLoadedGroup = group != null ? group.getOriginalName() : null;
                a.loadingOverlay.setVisibility(View.GONE);
            });
        });
    }
}
