/*
 * Room table "series". Each row points at a playlist through playlistId and is deleted with it by
 * the cascading foreign key. playlistId and groupId are indexed for lookups by either.
 */
package com.albevo.wave_iptv;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.albevo.wave_iptv.entity.PlaylistEntity;

/** A series of a playlist, built from its episodes' entries (URL path with /series/). */
@Entity(tableName = "series", indices = {@Index("playlistId"), @Index("groupId")},
        foreignKeys = @ForeignKey(entity = PlaylistEntity.class, parentColumns = "id", childColumns = "playlistId", onDelete = ForeignKey.CASCADE))
public class SerieEntity {
    // Room assigns a new id when a row with id 0 is inserted.
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long playlistId;
    public long groupId;
    public String name;
    public String cover;
    public String backdrop;
    public double rating;
    public long addedAt;
}
