/*
 * Reacts to a switch in the player screen. Kind 0 hands the new state to the player together with
 * the status view, plus the playback position when unchecked; any other kind only writes the
 * passthrough enabled or disabled text into the status view.
 */
package app.epg;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.albevo.wave_iptv.VideoPlayerActivity_TV;
import com.albevo.wave_primecastt.R;

public final class PlayerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoPlayerActivity_TV player;
    public final TextView                statusView;
    public final int                     kind;

    public PlayerToggleListener(VideoPlayerActivity_TV player, TextView statusView, int kind) {
        this.kind       = kind;
        this.player     = player;
        this.statusView = statusView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (this.kind) {
            case 0:
                TextView textView = this.statusView;
                VideoPlayerActivity_TV videoPlayerActivity = this.player;
                if (checked) {
                    videoPlayerActivity.applyEnabledState(textView);
                    return;
                } else {
                    // The position is read at the moment of unchecking, so the disabled state is
                    // applied at the current playback point.
                    videoPlayerActivity.applyDisabledState(textView, videoPlayerActivity.getCurrentPositionMs());
                    return;
                }
            default:
                TextView textView2 = this.statusView;
                VideoPlayerActivity_TV videoPlayerActivity2 = this.player;
                // Any kind other than 0 takes this branch and leaves the player itself untouched.
                String string = checked ? videoPlayerActivity2.getString(R.string.audio_passthrough_status_enabled) : videoPlayerActivity2.getString(R.string.audio_passthrough_status_disabled);
                textView2.setText(string);
                return;
        }
    }
}
