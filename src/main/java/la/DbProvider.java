package la;

import android.content.Context;

/** Groupe personnalisé choisi : getFirstId son id, getGroupId celui de sa playlist (-1 sinon). */
public final class DbProvider {
    private static final DbProvider INSTANCE = new DbProvider();
    private volatile long groupId = -1;
    private volatile long playlistId = -1;

    public static DbProvider get(Context context) {
        return INSTANCE;
    }

    public long getFirstId() {
        return groupId;
    }

    public long getGroupId() {
        return playlistId;
    }

    public void select(long groupId, long playlistId) {
        this.groupId = groupId;
        this.playlistId = playlistId;
    }
}
