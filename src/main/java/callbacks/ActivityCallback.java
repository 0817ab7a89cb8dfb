/*
 * Starts GroupManagementActivity from FilmsActivity when run; it makes no access check itself, so
 * whoever runs it has already decided that access is granted.
 */
package callbacks;

import android.content.Intent;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.GroupManagementActivity;

/** Kind 11: opens the custom groups once access is granted. */
public final class ActivityCallback implements Runnable {
    public final FilmsActivity activity;

    public ActivityCallback(FilmsActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, GroupManagementActivity.class));
    }
}
