/*
 * Room row for one episode, linked to its series by serieId. The index serves lookups by series,
 * and the cascade deletes the episodes along with their series.
 */
package com.albevo.wave_iptv;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** An episode of a series. */
@Entity(tableName = "episodes", indices = @Index("serieId"),
        foreignKeys = @ForeignKey(entity = SerieEntity.class, parentColumns = "id", childColumns = "serieId", onDelete = ForeignKey.CASCADE))
public class EpisodeEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long serieId;
    public int season;
    public int episode;
    public String title;
    public String streamUrl;
    public String cover;
}
