/*
 * Small playback helpers: a confirmation dialog before switching channel, a player start, and the
 * catch-up time zone settings read from IPTVPrefs. By default catch-up follows the EPG zone, and
 * the manual offset is 0 minutes.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.albevo.wave_primecastt.R;

import app.epg.ProgramPlaybackCallback;

public final class IptvUtils {
    public static void confirmChannelSwitch(FragmentActivity activity, ProgramPlaybackCallback callback, String url) {
        // The callback is the Watch button's click listener. Cancel closes the dialog without
        // calling it.
        new AlertDialog.Builder(activity).setTitle(R.string.epg_switch_channel).setMessage(url)
                .setPositiveButton(R.string.epg_watch, callback).setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void startPlayer(FragmentActivity activity, Intent intent, String url) {
        activity.startActivity(intent);
    }

    public static boolean isCatchupFollowEpg(Context context) {
        // True unless the setting is saved as false. AppUtils then applies no offset.
        return prefs(context).getBoolean("catchup_timezone_follow_epg", true);
    }

    public static int getCatchupOffsetMinutes(Context context) {
        return prefs(context).getInt("catchup_timezone_manual_offset_minutes", 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("IPTVPrefs", Context.MODE_PRIVATE);
    }
}
