package androidx.activity;

import com.albevo.wave_iptv.EditPlaylistActivity;

import app.epg.ActionClickListener;

/** Kind 22: focus on EditPlaylistActivity's name field, with the keyboard when the settings ask for it. */
public final class m_2 implements Runnable {
    public final Object target;
    public final int kind;

    public m_2(Object target, int kind) {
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
