/*
 * One listener per option of the sort dialog; the kind it was built with is the sort key passed to
 * FilmsActivity.sortBy.
 */
package app.epg;

import android.app.AlertDialog;
import android.view.View;

import com.albevo.wave_iptv.FilmsActivity;

/** An option of the sort dialog: kind 0 name, 1 date, 2 date added, 3 rating. */
public final class SortOptionListener implements View.OnClickListener {
    public final FilmsActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    public SortOptionListener(FilmsActivity activity, View dialogView, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.sortBy(kind);
        // Dismissing after sorting closes the dialog once the list is reordered.
        dialog.dismiss();
    }
}
