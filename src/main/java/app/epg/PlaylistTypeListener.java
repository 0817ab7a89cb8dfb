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
        boolean id = checkedId == R.id.rbId;
        activity.m3uUrlContainer.setVisibility(id ? View.GONE : View.VISIBLE);
        activity.idFieldsContainer.setVisibility(id ? View.VISIBLE : View.GONE);
        activity.viewModel.playlistType.setValue(activity.getString(id ? R.string.text_id_type : R.string.text_m3u_type));
    }
}
