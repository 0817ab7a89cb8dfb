/*
 * Looks up the title, time and progress views by id; an id the view lacks leaves that field null.
 */
package app.epg;

import android.view.View;

import com.albevo.wave_primecastt.R;

public final class FavoriteViewHolder extends EpgViewHolder {
    public FavoriteViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.epg_title);
        timeView = view.findViewById(R.id.epg_time);
        progressBar = view.findViewById(R.id.epg_progress);
    }
}
