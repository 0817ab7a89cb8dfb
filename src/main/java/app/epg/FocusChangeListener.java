/*
 * Focus listener for EditPlaylistActivity's text fields. Gaining focus marks a field as focused
 * and shows its caret; losing focus asks the activity to hide the keyboard for that view. kind is
 * stored but never read here.
 */
package app.epg;

import android.view.View;
import android.widget.TextView;

import com.albevo.wave_iptv.EditPlaylistActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final EditPlaylistActivity activity;
    public final int kind;

    public FocusChangeListener(EditPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.fieldFocused = true;
            ((TextView) view).setCursorVisible(true);
        } else {
            activity.hideKeyboard(view, false);
        }
    }
}
