/*
 * Stores the episodes of series and reads one series back, sorted by season and then by episode
 * number within it.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.albevo.wave_iptv.EpisodeEntity;

import java.util.List;

@Dao
public interface EpisodeDao {
    @Insert
    void insertAll(List<EpisodeEntity> episodes);

    @Query("SELECT * FROM episodes WHERE serieId = :serieId ORDER BY season, episode")
    List<EpisodeEntity> getBySerie(long serieId);
}
