package la;

import android.content.Context;

/**
 * Ids du groupe personnalisé choisi dans l'écran des groupes : getFirstId est l'id du groupe,
 * getGroupId celui de sa playlist (-1 tant que rien n'est choisi).
 */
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
