/*
 * Click handler that dismisses the given dialog and then asks the films activity to delete its
 * favourites.
 */
package app.epg;

import android.app.AlertDialog;
import android.view.View;

import com.albevo.wave_iptv.FilmsActivity;

/** Kind 1: confirms the delete-favourites dialog. */
public final class ActivityDialogListener implements View.OnClickListener {
    public final FilmsActivity activity;
    public final AlertDialog dialog;

    public ActivityDialogListener(FilmsActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed before deleteFavorites starts, so the dialog is already closing whatever that
        // call does.
        dialog.dismiss();
        activity.deleteFavorites();
    }
}
