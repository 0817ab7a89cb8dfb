/*
 * Reads one group's channels for FavoriteChannelsFragment on the calling thread. It then swaps
 * them into the fragment's list on the main looper and redraws. loadPending stays true from the
 * start of the read until the swap.
 */
package app.epg;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.ChaineTVEntity;
import com.albevo.wave_iptv.FavoriteChannelsFragment;

import java.util.List;

/** kind 1 : charge les chaînes d'un groupe et les montre dans FavoriteChannelsFragment. */
public final class GroupChannelsLoader implements Runnable {
    public final int kind;
    public final long groupId;
    public final long playlistId;
    public final Object target;

    public GroupChannelsLoader(int kind, long groupId, long playlistId, Object target) {
        this.kind = kind;
        this.groupId = groupId;
        this.playlistId = playlistId;
        this.target = target;
    }

    @Override
    public void run() {
        FavoriteChannelsFragment fragment = (FavoriteChannelsFragment) target;
        fragment.loadPending = true;
        List<ChaineTVEntity> channels = fragment.channelRepository.getGroupChannels(groupId, playlistId);
        new Handler(Looper.getMainLooper()).post(() -> {
            fragment.channelEntities.clear();
            fragment.channelEntities.addAll(channels);
            fragment.collectChannelIds();
            // Drops a selection past the new end: selected 7 after loading 5 channels resets to
            // NO_POSITION. Smaller indices stay even if they now point at another channel.
            if (fragment.selectedPosition >= channels.size()) {
                fragment.selectedPosition = RecyclerView.NO_POSITION;
            }
            fragment.loadPending = false;
            fragment.channelAdapter.notifyDataSetChanged();
        });
    }
}
