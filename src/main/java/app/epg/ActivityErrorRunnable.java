/*
 * Builds and shows a long toast from a localized loading-error string plus the throwable's
 * message; Toast.makeText needs a Looper thread, so this runs on the main thread.
 */
package app.epg;

import android.app.Activity;
import android.widget.Toast;

import com.albevo.wave_primecastt.R;

/** kind 12 : montre l'erreur sur l'écran de l'activité. */
public final class ActivityErrorRunnable implements Runnable {
    public final Activity activity;
    public final Throwable error;
    public final int kind;

    public ActivityErrorRunnable(Activity activity, Throwable error, int kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        String message = error.getMessage();
        // A null message leaves only the base string; a message such as "timeout" gives the base
        // string followed by " : timeout".
        Toast.makeText(activity, activity.getString(R.string.error_chargement) + (message != null ? " : " + message : ""), Toast.LENGTH_LONG).show();
    }
}
