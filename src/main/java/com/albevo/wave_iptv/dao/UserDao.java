package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.albevo.wave_iptv.entity.UserEntity;

import java.util.List;

@Dao
public interface UserDao {
    @Insert
    long insert(UserEntity user);

    @Query("SELECT * FROM users ORDER BY userId")
    List<UserEntity> getAll();

    @Query("SELECT * FROM users WHERE userId = :userId")
    UserEntity getById(long userId);

    @Query("SELECT COUNT(*) FROM users")
    int getUserCount();

    /** Rows that belong to the user (playlists and their content, favourites, progress, PIN) go with it. */
    @Query("DELETE FROM users WHERE userId = :userId")
    int deleteById(long userId);
}
