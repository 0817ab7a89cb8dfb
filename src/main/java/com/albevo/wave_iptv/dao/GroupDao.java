/*
 * Creates groups and reads them per playlist and type, the custom ones only, or by id; lists come
 * ordered by position, then id.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.albevo.wave_iptv.entity.GroupEntity;

import java.util.List;

@Dao
public interface GroupDao {
    /**
     * Returns the generated row id of the new group.
     */
    @Insert
    long insert(GroupEntity group);

    /** Groups of a playlist of one type ("live", "films", "series"), custom ones included. */
    @Query("SELECT * FROM groups WHERE playlistId = :playlistId AND type = :type ORDER BY position, id")
    List<GroupEntity> getByPlaylistAndType(long playlistId, String type);

    /**
     * isCustom is the column of GroupEntity's custom flag, stored as 1 or 0.
     */
    @Query("SELECT * FROM groups WHERE playlistId = :playlistId AND isCustom = 1 ORDER BY position, id")
    List<GroupEntity> getCustomGroups(long playlistId);

    @Query("SELECT * FROM groups WHERE id = :id")
    GroupEntity getById(long id);
}
