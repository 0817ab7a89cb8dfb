/*
 * Reads the channels of one group of one playlist through the shared database instance's
 * ChaineTVDao.
 */
package data;

import android.content.Context;

import com.albevo.wave_iptv.AppDatabase;
import com.albevo.wave_iptv.ChaineTVEntity;

import java.util.List;

/** Lecture des chaînes d'un groupe. */
public final class ChannelRepository {
    private final AppDatabase database;

    public ChannelRepository(Context context) {
        database = AppDatabase.getInstance(context);
    }

    /**
     * Runs the query on the calling thread and returns its list as is.
     */
    public List<ChaineTVEntity> getGroupChannels(long groupId, long playlistId) {
        return database.chaineTVDao().getByGroupAndPlaylist(groupId, playlistId);
    }
}
