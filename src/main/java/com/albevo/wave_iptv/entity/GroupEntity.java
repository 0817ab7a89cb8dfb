/*
 * Room row for one group of a playlist, with private fields that Room reads and writes through the
 * getters and setters below. Deleting the playlist row removes its groups through the cascading
 * foreign key, and the playlistId index serves GroupDao's per-playlist queries.
 */
package com.albevo.wave_iptv.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A group of a playlist: live channels, films or series ("live", "films", "series"). */
@Entity(tableName = "groups", indices = @Index("playlistId"),
        foreignKeys = @ForeignKey(entity = PlaylistEntity.class, parentColumns = "id", childColumns = "playlistId", onDelete = ForeignKey.CASCADE))
public class GroupEntity {
    /**
     * Left at 0 before insert so SQLite assigns the id, which GroupDao.insert returns.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long playlistId;
    private String originalName;
    private String customName;
    /**
     * One of the type strings GroupDao.getByPlaylistAndType filters on.
     */
    private String type;
    /**
     * The column is named isCustom because GroupDao.getCustomGroups selects on that name; renaming
     * it breaks that query.
     */
    @ColumnInfo(name = "isCustom")
    private boolean custom;
    private String accentColor;
    private boolean locked;
    /**
     * Sort key of GroupDao's lists; rows with the same position fall back to id order.
     */
    private int position;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getPlaylistId() { return playlistId; }
    public void setPlaylistId(long playlistId) { this.playlistId = playlistId; }
    public String getOriginalName() { return originalName; }
    public void setOriginalName(String originalName) { this.originalName = originalName; }
    public String getCustomName() { return customName; }
    public void setCustomName(String customName) { this.customName = customName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isCustom() { return custom; }
    public void setCustom(boolean custom) { this.custom = custom; }
    public String getAccentColor() { return accentColor; }
    public void setAccentColor(String accentColor) { this.accentColor = accentColor; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
