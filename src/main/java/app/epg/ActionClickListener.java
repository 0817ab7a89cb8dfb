/*
 * Dispatches clicks in the playlist editor by a kind fixed at construction. The static
 * showKeyboard does the focus work for kind 0 and can also be called on its own. It records on the
 * activity that a field is being edited.
 */
package app.epg;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.albevo.wave_iptv.EditPlaylistActivity;

/** EditPlaylistActivity: kind 0 a clicked field opens the keyboard, 1 saves, 2 closes unchanged. */
public final class ActionClickListener implements View.OnClickListener {
    public final EditPlaylistActivity activity;
    public final int kind;

    public ActionClickListener(EditPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                showKeyboard(activity, view);
                return;
            case 1:
                activity.viewModel.save();
                return;
            default:
                // Any kind other than 0 or 1 ends up here, so an unexpected value closes the
                // editor without saving.
                activity.finish();
        }
    }

    /**
     * The view must be a TextView or the cast fails. Focus is requested first because
     * showSoftInput only acts on the view holding focus. fieldFocused is set last, for the
     * activity to read.
     */
    public static void showKeyboard(EditPlaylistActivity activity, View field) {
        field.requestFocus();
        ((TextView) field).setCursorVisible(true);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(field, 0);
        activity.fieldFocused = true;
    }
}
