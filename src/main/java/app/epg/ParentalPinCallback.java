/*
 * Reports the outcome of parental-lock work to the screen that asked for it. When kind is 7, run
 * treats context as a FilmsActivity and, unless the request is outdated, marks the group locked
 * and then runs onDenied; any other kind makes run do nothing. The PIN save outcome arrives
 * instead through onSaved or onError, which read context as a Context and show a short toast.
 */
package app.epg;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_primecastt.R;

/** Kind 7: cancel of the group unlock dialog (activity, groupId, group, onDenied). Kind 8: PIN save result (context). */
public final class ParentalPinCallback implements Runnable {
    public final int kind;
    public final Object context;
    public final Object groupId;
    public final Object group;
    public final Object onDenied;

    public ParentalPinCallback(int kind, Object context, Object groupId, Object group, Object onDenied) {
        this.kind = kind;
        this.context = context;
        this.groupId = groupId;
        this.group = group;
        this.onDenied = onDenied;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                FilmsActivity activity = (FilmsActivity) context;
                GroupEntity group = (GroupEntity) this.group;
                // A stale request reports nothing and runs nothing.
                if (!activity.isRequestOutdated((Long) groupId, group.getId())) {
                    activity.showGroupLocked(group);
                    ((Runnable) onDenied).run();
                }
                break;
            }
        }
    }

    /**
     * saved picks the message: true shows the saved string, false the not-saved one.
     */
    public final void onSaved(boolean saved) {
        Toast.makeText((Context) context, saved ? R.string.parental_pin_saved : R.string.parental_pin_not_saved, Toast.LENGTH_SHORT).show();
    }

    public final void onError(Exception e) {
        Log.e("ParentalCodeManager", "Erreur lors de l'enregistrement du code PIN", e);
        Toast.makeText((Context) context, R.string.parental_pin_save_error, Toast.LENGTH_SHORT).show();
    }
}
