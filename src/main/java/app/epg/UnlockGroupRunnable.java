/*
 * Finishes a group-open request once the group's lock status is known, and does nothing at all if
 * the activity reports the request as outdated. An unlocked group clears the lock state, reports
 * the time window and group id to the listener, then runs the success callback. A locked group
 * either shows a PIN unlock dialog or is marked as locked on screen, after which the denial
 * callback runs. The dialog gets the success path through GroupUnlockAction and the denial path
 * through ParentalPinCallback.
 */
package app.epg;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_primecastt.R;

import data.GroupUnlockListener;
import dialogs.DialogUtils;

public final class UnlockGroupRunnable implements Runnable {
    public final FilmsActivity activity;
    public final Long groupId;
    public final GroupEntity group;
    public final boolean locked;
    public final GroupUnlockListener unlockListener;
    public final long startMillis;
    public final long endMillis;
    public final Runnable onSuccess;
    public final boolean showUnlockDialog;
    public final Runnable onDenied;

    public UnlockGroupRunnable(FilmsActivity filmsActivity, Long groupId, GroupEntity groupEntity, boolean locked, GroupUnlockListener unlockListener, long startMillis, long endMillis, Runnable onSuccess, boolean showUnlockDialog, Runnable onDenied) {
        this.activity = filmsActivity;
        this.groupId = groupId;
        this.group = groupEntity;
        this.locked = locked;
        this.unlockListener = unlockListener;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.onSuccess = onSuccess;
        this.showUnlockDialog = showUnlockDialog;
        this.onDenied = onDenied;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FilmsActivity filmsActivity = this.activity;
        GroupEntity groupEntity = this.group;
        Long groupId = this.groupId;
        // When the request is outdated, neither callback runs, not even onDenied.
        if (filmsActivity.isRequestOutdated(groupId, groupEntity.getId())) {
            return;
        }
        GroupUnlockListener unlockListener = this.unlockListener;
        Runnable onSuccess = this.onSuccess;
        if (!this.locked) {
            // Order matters: the lock state is cleared and the listener told before onSuccess
            // runs.
            filmsActivity.clearLockState();
            unlockListener.onGroupUnlocked(this.startMillis, this.endMillis, groupEntity.getId());
            onSuccess.run();
            return;
        }
        Runnable onDenied = this.onDenied;
        if (this.showUnlockDialog) {
            // startMillis goes both to the dialog and to the unlock action, and the last dialog
            // argument is null.
            DialogUtils.showUnlockDialog(filmsActivity, this.startMillis, filmsActivity.getString(R.string.dialog_unlock_group_title, filmsActivity.getGroupDisplayName(groupEntity)), filmsActivity.getString(R.string.dialog_unlock_group_message), filmsActivity.getString(R.string.dialog_unlock_group_button), new GroupUnlockAction(filmsActivity, groupId, groupEntity, unlockListener, this.startMillis, this.endMillis, onSuccess), new ParentalPinCallback(7, filmsActivity, groupId, groupEntity, onDenied), null);
        } else {
            filmsActivity.showGroupLocked(groupEntity);
            onDenied.run();
        }
    }
}
