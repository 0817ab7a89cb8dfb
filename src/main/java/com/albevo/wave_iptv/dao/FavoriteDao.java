/*
 * Adds, removes and lists favourites per user and profile, each kind of content told apart by its
 * contentType string.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.wave_iptv.entity.FavoriteEntity;

import java.util.List;

@Dao
public interface FavoriteDao {
    /**
     * The unique index on user, profile, type and content makes a repeat add a no-op; Room then
     * returns -1 instead of a new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(FavoriteEntity favorite);

    /**
     * Returns the number of rows removed, 0 when the item was not a favourite.
     */
    @Query("DELETE FROM favorites WHERE userId = :userId AND profileId = :profileId AND contentType = :contentType AND contentId = :contentId")
    int delete(long userId, long profileId, String contentType, long contentId);

    /** Deletes every favourite channel of the profile. */
    @Query("DELETE FROM favorites WHERE userId = :userId AND profileId = :profileId AND contentType = 'channel'")
    int deleteAllFavorites(long userId, long profileId);

    @Query("DELETE FROM favorites WHERE userId = :userId AND profileId = :profileId AND contentType IN (:contentTypes)")
    int deleteByTypes(long userId, long profileId, List<String> contentTypes);

    /** Newest first. */
    @Query("SELECT * FROM favorites WHERE userId = :userId AND profileId = :profileId AND contentType = :contentType ORDER BY addedAt DESC, id DESC")
    List<FavoriteEntity> getByType(long userId, long profileId, String contentType);
}
