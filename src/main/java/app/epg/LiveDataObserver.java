/*
 * One observer class serves every EditPlaylistViewModel value, and the kind chosen at construction
 * decides how a value is shown. Kinds 3 to 9, except 5, go to their text field through
 * setTextIfChanged.
 */
package app.epg;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.albevo.wave_iptv.EditPlaylistActivity;
import com.albevo.wave_iptv.entity.PlaylistEntity;
import com.albevo.wave_primecastt.R;
import com.google.android.material.textfield.TextInputEditText;

/**
  * Shows a value of EditPlaylistViewModel: 0 saved, 1 save error, 2 load error, 3-9 epg URL, name,
  * type, M3U URL, server, username, password, 10 loading, 11 the loaded playlist.
  */
public final class LiveDataObserver implements Observer<Object> {
    public final EditPlaylistActivity activity;
    public final int kind;

    public LiveDataObserver(EditPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        EditPlaylistActivity a = activity;
        switch (kind) {
            case 0:
                Toast.makeText(a, R.string.edit_enregistree, Toast.LENGTH_SHORT).show();
                a.finish();
                return;
            case 1:
            case 2:
                // Kinds 1 and 2 both toast the message, but only the load error also closes the
                // screen.
                Toast.makeText(a, (String) value, Toast.LENGTH_LONG).show();
                if (kind == 2) a.finish();
                return;
            case 5:
                a.playlistTypeGroup.check(a.getString(R.string.text_id_type).equals(value) ? R.id.rbId : R.id.rbM3u);
                return;
            case 10:
                // Saving is disabled while the loading value is true; null or false enables it
                // again.
                a.saveButton.setEnabled(!Boolean.TRUE.equals(value));
                return;
            case 11:
                a.setTitle(((PlaylistEntity) value).name);
                return;
            default:
                // Indexed by kind - 3, so kind 8 picks fields[5], the username field. The null
                // slot is kind 5, which is handled above.
                TextInputEditText[] fields = {a.epgUrlField, a.playlistNameField, null, a.m3uUrlField, a.serverUrlField, a.usernameField, a.passwordField};
                EditPlaylistActivity.setTextIfChanged(fields[kind - 3], (String) value);
        }
    }
}
