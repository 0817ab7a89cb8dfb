/*
 * Makes the centre key on an EditPlaylistActivity field open the keyboard on release. Both the
 * press and the release are consumed.
 */
package app.epg;

import android.view.KeyEvent;
import android.view.View;

import com.albevo.wave_iptv.EditPlaylistActivity;

public final class KeyPressListener implements View.OnKeyListener {
    public final EditPlaylistActivity activity;
    public final int kind;

    public KeyPressListener(EditPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) ActionClickListener.showKeyboard(activity, view);
        // Consuming the down event too keeps the platform from acting on the centre press.
        return true;
    }
}
