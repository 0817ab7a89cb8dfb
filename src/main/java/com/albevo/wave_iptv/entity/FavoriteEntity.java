package com.albevo.wave_iptv.entity;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A favourite of a profile: a channel, a film or a series ("channel", "film", "serie"). */
@Entity(tableName = "favorites", indices = @Index(value = {"userId", "profileId", "contentType", "contentId"}, unique = true),
        foreignKeys = @ForeignKey(entity = UserEntity.class, parentColumns = "userId", childColumns = "userId", onDelete = ForeignKey.CASCADE))
public class FavoriteEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long userId;
    public long profileId;
    public String contentType;
    public long contentId;
    public long addedAt;
}
