/*
 * Saves and reads watch progress per user, profile and content, one row each thanks to the table's
 * unique index.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.wave_iptv.entity.ProgressEntity;

import java.util.List;

@Dao
public interface ProgressDao {
    /**
     * A save for content already tracked deletes the old row and inserts a new one; with id left
     * at 0 the new row gets a fresh id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(ProgressEntity progress);

    @Query("SELECT * FROM watch_progress WHERE userId = :userId AND profileId = :profileId AND contentType = :contentType AND contentId = :contentId")
    ProgressEntity get(long userId, long profileId, String contentType, long contentId);

    /** Newest first. */
    @Query("SELECT * FROM watch_progress WHERE userId = :userId AND profileId = :profileId AND contentType = :contentType ORDER BY updatedAt DESC, id DESC")
    List<ProgressEntity> getByType(long userId, long profileId, String contentType);
}
