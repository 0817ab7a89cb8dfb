/*
 * Click handler whose whole effect is dismissing the dialog passed at construction.
 */
package app.epg;

import android.app.AlertDialog;
import android.view.View;

/** Kind 2: closes the delete-favourites dialog. */
public final class DialogButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogButtonListener(AlertDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
