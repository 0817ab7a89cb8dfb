/*
 * Room row for one film of a playlist, deleted with its playlist by cascade and indexed for
 * lookups by playlist and by group. FilmsActivity sorts films on rating and on addedAt, highest
 * first.
 */
package com.albevo.wave_iptv;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.albevo.wave_iptv.entity.PlaylistEntity;

/** A film of a playlist (an entry whose URL path has /movie/). */
@Entity(tableName = "films", indices = {@Index("playlistId"), @Index("groupId")},
        foreignKeys = @ForeignKey(entity = PlaylistEntity.class, parentColumns = "id", childColumns = "playlistId", onDelete = ForeignKey.CASCADE))
public class FilmEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long playlistId;
    public long groupId;
    public String name;
    public String streamUrl;
    public String cover;
    public double rating;
    public long addedAt;
}
