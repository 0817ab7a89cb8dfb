/*
 * Moves a group open onto the UI thread by handing a kind-1 TaskRunnable, with the group's id,
 * label and type name, to runOnUiThread. This lets it be started from a worker thread.
 */
package app.epg;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.entity.GroupEntity;

/** Kind 1: opens the group, on the UI thread. */
public final class GroupOpenTask implements Runnable {
    public final FilmsActivity activity;
    public final GroupEntity group;
    public final String label;
    public final String typeName;

    public GroupOpenTask(FilmsActivity activity, GroupEntity group, String label, String typeName, int kind) {
        this.activity = activity;
        this.group = group;
        this.label = label;
        this.typeName = typeName;
    }

    @Override
    public final void run() {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread(new TaskRunnable(activity, group.getId(), label, typeName, 1));
    }
}
