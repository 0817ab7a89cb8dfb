/*
 * Room row for one app user, whose generated userId also serves as the profile id when
 * ProfileSelectionViewModel sets the session.
 */
package com.albevo.wave_iptv.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A user of the app; each user is also a profile. */
@Entity(tableName = "users")
public class UserEntity {
    /**
     * Deleting a user cascades to the tables whose foreign keys point at this column.
     */
    @PrimaryKey(autoGenerate = true)
    private long userId;
    private String name;
    private long createdAt;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
}
