/*
 * Dialog button handler that starts loading the stored URL as an M3U playlist under the given name
 * and user id. It passes the localized M3U type label and three null arguments.
 */
package app.epg;

import android.content.DialogInterface;

import com.albevo.wave_iptv.M3ULoadingActivity;
import com.albevo.wave_primecastt.R;

public final class ContinueAsM3uListener implements DialogInterface.OnClickListener {
    public final M3ULoadingActivity activity;
    public final String url;
    public final String name;
    public final long userId;

    public ContinueAsM3uListener(M3ULoadingActivity activity, String url, String name, long userId) {
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startLoading(url, name, activity.getString(R.string.text_m3u_type), null, null, null, userId);
    }
}
