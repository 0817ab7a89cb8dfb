package app.epg;

import com.albevo.wave_iptv.EditPlaylistActivity;
import com.albevo.wave_iptv.viewmodels.EditPlaylistViewModel;

/** Writes a field's text into the view model: 0 name, 1 M3U URL, 2 EPG URL, 3 server, 4 username, 5 password. */
public final class TextChangeCallback {
    public final EditPlaylistActivity activity;
    public final int field;

    public TextChangeCallback(EditPlaylistActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    public void onTextChanged(String text) {
        EditPlaylistViewModel vm = activity.viewModel;
        (field == 0 ? vm.playlistName : field == 1 ? vm.m3uUrl : field == 2 ? vm.epgUrl
                : field == 3 ? vm.serverUrl : field == 4 ? vm.username : vm.password).setValue(text);
    }
}
