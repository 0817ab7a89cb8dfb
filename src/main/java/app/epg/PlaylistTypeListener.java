/*
 * Switches the playlist editor between its two input modes when the type radio changes, showing
 * one field group, hiding the other, and writing the matching type label into the view model.
 */
package app.epg;

import android.view.View;
import android.widget.RadioGroup;

import com.albevo.wave_iptv.EditPlaylistActivity;
import com.albevo.wave_primecastt.R;

public final class PlaylistTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final EditPlaylistActivity activity;
    public final int kind;

    public PlaylistTypeListener(EditPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rbId counts as M3U.
        boolean idType = checkedId == R.id.rbId;
        activity.m3uUrlContainer.setVisibility(idType ? View.GONE : View.VISIBLE);
        activity.idFieldsContainer.setVisibility(idType ? View.VISIBLE : View.GONE);
        activity.viewModel.playlistType.setValue(activity.getString(idType ? R.string.text_id_type : R.string.text_m3u_type));
    }
}
