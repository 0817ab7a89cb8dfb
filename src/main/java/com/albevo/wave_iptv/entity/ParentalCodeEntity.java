/*
 * Room row holding one user's parental PIN; the user id is the primary key, so a user has at most
 * one row, and it is removed along with the user.
 */
package com.albevo.wave_iptv.entity;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/** The parental PIN of a user, stored hashed. */
@Entity(tableName = "parental_codes",
        foreignKeys = @ForeignKey(entity = UserEntity.class, parentColumns = "userId", childColumns = "userId", onDelete = ForeignKey.CASCADE))
public class ParentalCodeEntity {
    @PrimaryKey
    private long userId;
    private String pinCode;
    /**
     * ParentalCodeManager.hasActivePin treats a PIN as set only when this flag is true and pinCode
     * is non-blank.
     */
    private boolean active;
    /**
     * Changed in SQL by ParentalCodeDao's increment and reset queries.
     */
    private int failedAttempts;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getPinCode() { return pinCode; }
    public void setPinCode(String pinCode) { this.pinCode = pinCode; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public int getFailedAttempts() { return failedAttempts; }
    public void setFailedAttempts(int failedAttempts) { this.failedAttempts = failedAttempts; }
}
