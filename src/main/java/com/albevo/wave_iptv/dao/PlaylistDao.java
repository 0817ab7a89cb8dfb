/*
 * Inserts, updates and reads playlist rows, per user or all of them, ordered by their generated
 * id.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.albevo.wave_iptv.entity.PlaylistEntity;

import java.util.List;

@Dao
public interface PlaylistDao {
    @Insert
    long insert(PlaylistEntity playlist);

    /**
     * Matches the row by its primary key id, so the entity must carry the id that insert returned.
     */
    @Update
    void update(PlaylistEntity playlist);

    @Query("SELECT * FROM playlists WHERE id = :id")
    PlaylistEntity getById(long id);

    @Query("SELECT * FROM playlists WHERE userId = :userId ORDER BY id")
    List<PlaylistEntity> getByUser(long userId);

    @Query("SELECT * FROM playlists ORDER BY id")
    List<PlaylistEntity> getAll();
}
