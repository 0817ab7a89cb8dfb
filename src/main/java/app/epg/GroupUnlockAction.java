/*
 * Clears FilmsActivity's lock state, reports the unlock with its time window and group id to the
 * listener, then runs the success callback, in that order.
 */
package app.epg;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.entity.GroupEntity;

import data.GroupUnlockListener;

/** Runs once the unlock dialog accepted the PIN: the group opens as if it were not locked. */
public final class GroupUnlockAction implements Runnable {
    public final FilmsActivity activity;
    public final GroupEntity group;
    public final GroupUnlockListener unlockListener;
    public final long startMillis;
    public final long endMillis;
    public final Runnable onSuccess;

    /**
     * The groupId argument is not stored; the listener receives group.getId() instead.
     */
    public GroupUnlockAction(FilmsActivity activity, Long groupId, GroupEntity group, GroupUnlockListener unlockListener, long startMillis, long endMillis, Runnable onSuccess) {
        this.activity = activity;
        this.group = group;
        this.unlockListener = unlockListener;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void run() {
        activity.clearLockState();
        unlockListener.onGroupUnlocked(startMillis, endMillis, group.getId());
        // Runs last, so the callback sees the lock state already cleared and the listener already
        // told.
        onSuccess.run();
    }
}
