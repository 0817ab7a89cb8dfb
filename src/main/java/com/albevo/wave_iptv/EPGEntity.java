package com.albevo.wave_iptv;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.albevo.wave_iptv.entity.PlaylistEntity;

/**
 * A programme of the playlist's XMLTV guide. Times keep the XMLTV text "yyyyMMddHHmmss Z";
 * start holds the same text as startTime and programName the same as title.
 */
@Entity(tableName = "epg", indices = @Index({"playlistId", "epgId"}),
        foreignKeys = @ForeignKey(entity = PlaylistEntity.class, parentColumns = "id", childColumns = "playlistId", onDelete = ForeignKey.CASCADE))
public class EPGEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long playlistId;
    public String epgId;
    public String title;
    public String programName;
    public String description;
    public String startTime;
    public String endTime;
    public String start;
}
