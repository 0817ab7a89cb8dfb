/*
 * Room row for the watch progress of one item for one user profile; the unique index allows one
 * row per item and profile, which ProgressDao.save replaces, and the rows go with their user.
 */
package com.albevo.wave_iptv.entity;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** Watch progress of a film or an episode ("film", "episode"); serieId is set for episodes. */
@Entity(tableName = "watch_progress", indices = @Index(value = {"userId", "profileId", "contentType", "contentId"}, unique = true),
        foreignKeys = @ForeignKey(entity = UserEntity.class, parentColumns = "userId", childColumns = "userId", onDelete = ForeignKey.CASCADE))
public class ProgressEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long userId;
    public long profileId;
    public String contentType;
    public long contentId;
    public long serieId;
    public long position;
    public long duration;
    public long updatedAt;
}
