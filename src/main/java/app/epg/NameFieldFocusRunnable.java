package app.epg;

import com.albevo.wave_iptv.EditPlaylistActivity;


/** Kind 22: focus on EditPlaylistActivity's name field, with the keyboard when the settings ask for it. */
public final class NameFieldFocusRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public NameFieldFocusRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        EditPlaylistActivity a = (EditPlaylistActivity) target;
        if (a.softInputAdjust) {
            ActionClickListener.showKeyboard(a, a.playlistNameField);
        } else {
            a.playlistNameField.requestFocus();
        }
    }
}
