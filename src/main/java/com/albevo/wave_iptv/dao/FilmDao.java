/*
 * Reads stored films by group, playlist, id or name fragment.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.albevo.wave_iptv.FilmEntity;

import java.util.List;

@Dao
public interface FilmDao {
    @Insert
    void insertAll(List<FilmEntity> films);

    /**
     * Ties on addedAt fall back to id, so the order stays stable between calls.
     */
    @Query("SELECT * FROM films WHERE groupId = :groupId ORDER BY addedAt, id")
    List<FilmEntity> getByGroup(long groupId);

    @Query("SELECT * FROM films WHERE playlistId = :playlistId ORDER BY addedAt, id")
    List<FilmEntity> getByPlaylist(long playlistId);

    @Query("SELECT * FROM films WHERE id = :id")
    FilmEntity getById(long id);

    /**
     * The query is wrapped in % wildcards, so an empty query matches every film of the playlist.
     */
    @Query("SELECT * FROM films WHERE playlistId = :playlistId AND name LIKE '%' || :query || '%'")
    List<FilmEntity> searchByName(long playlistId, String query);
}
