/*
 * Room queries over the channels table; every list query returns channels ordered by position.
 */
package com.albevo.wave_iptv;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ChaineTVDao {
    @Insert
    void insertAll(List<ChaineTVEntity> channels);

    /** Channels of a playlist, of the group titled groupTitle (any when null), whose name contains nameFilter (any when null). */
    @Query("SELECT * FROM channels WHERE playlistId = :playlistId AND (:groupTitle IS NULL OR groupTitle = :groupTitle)"
            + " AND (:nameFilter IS NULL OR name LIKE '%' || :nameFilter || '%') ORDER BY position")
    List<ChaineTVEntity> queryChannels(String groupTitle, String nameFilter, long playlistId);

    @Query("SELECT * FROM channels WHERE groupId = :groupId ORDER BY position")
    List<ChaineTVEntity> getByGroup(long groupId);

    @Query("SELECT * FROM channels WHERE playlistId = :playlistId ORDER BY position")
    List<ChaineTVEntity> getByPlaylist(long playlistId);

    /**
     * Returns null when no channel has that id.
     */
    @Query("SELECT * FROM channels WHERE channelId = :channelId")
    ChaineTVEntity getById(int channelId);

    @Query("SELECT * FROM channels WHERE groupId = :groupId AND playlistId = :playlistId ORDER BY position")
    List<ChaineTVEntity> getByGroupAndPlaylist(long groupId, long playlistId);

    /**
     * Counts across all playlists, unlike getByGroupAndPlaylist.
     */
    @Query("SELECT COUNT(*) FROM channels WHERE groupId = :groupId")
    int countByGroup(long groupId);
}
