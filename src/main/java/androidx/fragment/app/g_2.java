package androidx.fragment.app;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_primecastt.R;

/** Kind 7: cancel of the group unlock dialog (activity, groupId, group, onDenied). Kind 8: PIN save result (context). */
public final class g_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public g_2(int kind, Object a, Object b, Object c, Object d) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                FilmsActivity activity = (FilmsActivity) a;
                GroupEntity group = (GroupEntity) c;
                // A stale request reports nothing and runs nothing.
                if (!activity.isRequestOutdated((Long) b, group.getId())) {
                    activity.showGroupLocked(group);
                    ((Runnable) d).run();
                }
                break;
            }
        }
    }

    public final void onSaved(boolean saved) {
        Toast.makeText((Context) a, saved ? R.string.parental_pin_saved : R.string.parental_pin_not_saved, Toast.LENGTH_SHORT).show();
    }

    public final void onError(Exception e) {
        Log.e("ParentalCodeManager", "Erreur lors de l'enregistrement du code PIN", e);
        Toast.makeText((Context) a, R.string.parental_pin_save_error, Toast.LENGTH_SHORT).show();
    }
}
