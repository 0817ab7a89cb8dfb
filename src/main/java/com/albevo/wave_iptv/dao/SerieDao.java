/*
 * Inserts series and reads them by group, playlist, id or name fragment.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.albevo.wave_iptv.SerieEntity;

import java.util.List;

@Dao
public interface SerieDao {
    @Insert
    long insert(SerieEntity serie);

    /**
     * Ties on addedAt fall back to id, so the order is stable between calls.
     */
    @Query("SELECT * FROM series WHERE groupId = :groupId ORDER BY addedAt, id")
    List<SerieEntity> getByGroup(long groupId);

    @Query("SELECT * FROM series WHERE playlistId = :playlistId ORDER BY addedAt, id")
    List<SerieEntity> getByPlaylist(long playlistId);

    @Query("SELECT * FROM series WHERE id = :id")
    SerieEntity getById(long id);

    /**
     * The fragment is wrapped in % wildcards, so an empty query matches the whole playlist.
     */
    @Query("SELECT * FROM series WHERE playlistId = :playlistId AND name LIKE '%' || :query || '%'")
    List<SerieEntity> searchByName(long playlistId, String query);
}
