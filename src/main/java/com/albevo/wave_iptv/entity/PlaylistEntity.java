/*
 * Room row for one playlist owned by a user, deleted along with that user by the cascading foreign
 * key.
 */
package com.albevo.wave_iptv.entity;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A playlist: an M3U URL, or a server with its codes (ID playlist). */
@Entity(tableName = "playlists", indices = @Index("userId"),
        foreignKeys = @ForeignKey(entity = UserEntity.class, parentColumns = "userId", childColumns = "userId", onDelete = ForeignKey.CASCADE))
public class PlaylistEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long userId;
    public String name;
    public String type;
    public String url;
    public String epgUrl;
    /**
     * EditPlaylistViewModel fills server, username and password for ID playlists and sets them to
     * null otherwise.
     */
    public String server;
    public String username;
    public String password;
    public long createdAt;
}
