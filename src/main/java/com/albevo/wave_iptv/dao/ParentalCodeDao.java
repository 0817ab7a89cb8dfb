/*
 * Reads and updates the single parental-code row each user may have.
 */
package com.albevo.wave_iptv.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.albevo.wave_iptv.entity.ParentalCodeEntity;

@Dao
public interface ParentalCodeDao {
    @Query("SELECT * FROM parental_codes WHERE userId = :userId")
    ParentalCodeEntity findByUserId(long userId);

    /**
     * Room's default conflict strategy aborts, so inserting a second row for a userId that already
     * has one throws.
     */
    @Insert
    void insert(ParentalCodeEntity code);

    /**
     * The updates touch no row when the user has none, so insert must come first.
     */
    @Query("UPDATE parental_codes SET pinCode = :pinCode WHERE userId = :userId")
    void updatePinCode(long userId, String pinCode);

    @Query("UPDATE parental_codes SET failedAttempts = 0 WHERE userId = :userId")
    void resetFailedAttempts(long userId);

    @Query("UPDATE parental_codes SET failedAttempts = failedAttempts + 1 WHERE userId = :userId")
    void incrementFailedAttempts(long userId);
}
