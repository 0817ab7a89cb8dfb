/*
 * Room row for one channel: deleting its playlist deletes the channel by cascade, and playlistId
 * and groupId are indexed for the DAO's filters.
 */
package com.albevo.wave_iptv;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.albevo.wave_iptv.entity.PlaylistEntity;

/** A live channel of a playlist, in its group. */
@Entity(tableName = "channels", indices = {@Index("playlistId"), @Index("groupId")},
        foreignKeys = @ForeignKey(entity = PlaylistEntity.class, parentColumns = "id", childColumns = "playlistId", onDelete = ForeignKey.CASCADE))
public class ChaineTVEntity {
    @PrimaryKey(autoGenerate = true)
    public int channelId;
    public long playlistId;
    public long groupId;
    public String groupTitle;
    public String name;
    public String subtitle;
    public String streamUrl;
    public String logoUrl;
    // Key of the programme map that TimelineAdapter reads for this channel's row.
    public String epgId;
    // Sort key for every channel list query in ChaineTVDao.
    public int position;
}
