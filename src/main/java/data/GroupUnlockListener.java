package data;

/** Told when a group opens, with the time window of the request. */
public interface GroupUnlockListener {
    void onGroupUnlocked(long startMillis, long endMillis, long groupId);
}
