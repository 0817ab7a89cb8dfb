/*
 * Handles the keyboard action key in the playlist editor: Next moves focus to the view below,
 * anything else hides the keyboard.
 */
package app.epg;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.albevo.wave_iptv.EditPlaylistActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final EditPlaylistActivity activity;
    public final int kind;

    public EditorActionListener(EditPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        View next = view.focusSearch(View.FOCUS_DOWN);
        // When Next finds no view below, as on the last field, it falls through to hiding the
        // keyboard; returning true consumes every action.
        if (actionId == EditorInfo.IME_ACTION_NEXT && next != null) {
            next.requestFocus();
        } else {
            activity.hideKeyboard(view, false);
        }
        return true;
    }
}
