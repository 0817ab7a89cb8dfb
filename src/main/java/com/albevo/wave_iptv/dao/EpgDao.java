/*
 * Room access to stored guide programmes, keyed by playlist and channel epgId; a guide reload
 * clears a playlist's rows with deleteByPlaylist and then inserts the new list.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.albevo.wave_iptv.EPGEntity;

import java.util.List;

@Dao
public interface EpgDao {
    @Insert
    void insertAll(List<EPGEntity> programmes);

    /** The programmes of one channel (its tvg-id), in XMLTV start order. */
    @Query("SELECT * FROM epg WHERE playlistId = :playlistId AND epgId = :epgId ORDER BY startTime")
    List<EPGEntity> getByChannel(long playlistId, String epgId);

    /**
     * Sorting by epgId first keeps each channel's programmes together, each run in start order.
     */
    @Query("SELECT * FROM epg WHERE playlistId = :playlistId ORDER BY epgId, startTime")
    List<EPGEntity> getByPlaylist(long playlistId);

    @Query("DELETE FROM epg WHERE playlistId = :playlistId")
    void deleteByPlaylist(long playlistId);

    @Query("SELECT COUNT(*) FROM epg WHERE playlistId = :playlistId AND epgId = :epgId")
    int countByChannel(long playlistId, String epgId);
}
