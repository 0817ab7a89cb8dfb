/*
 * Asks for confirmation in a dialog with the given title. OK runs the ManageGroupsAction, and
 * Cancel closes without running it.
 */
package helpers;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.albevo.wave_primecastt.R;

import app.epg.ManageGroupsAction;

public final class MenuDialogs {
    public static void show(FragmentActivity activity, String title, ManageGroupsAction action) {
        new AlertDialog.Builder(activity).setTitle(title).setPositiveButton(android.R.string.ok, (d, w) -> action.run())
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
