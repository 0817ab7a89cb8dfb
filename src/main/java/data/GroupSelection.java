/*
 * Holds the last custom group choice in one process-wide object; both ids stay -1 until select
 * runs.
 */
package data;

import android.content.Context;

/** Groupe personnalisé choisi : getGroupId son id, getPlaylistId celui de sa playlist (-1 sinon). */
public final class GroupSelection {
    private static final GroupSelection INSTANCE = new GroupSelection();
    /**
     * volatile, so a read on another thread sees the latest value written by select.
     */
    private volatile long groupId = -1;
    private volatile long playlistId = -1;

    /**
     * Every caller gets the same instance, whatever context it passes.
     */
    public static GroupSelection get(Context context) {
        return INSTANCE;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void select(long groupId, long playlistId) {
        this.groupId = groupId;
        this.playlistId = playlistId;
    }
}
