/*
 * Mutable holder for one favourites row; title and progress start null and stay so until assigned.
 */
package app.epg;

import com.albevo.wave_iptv.ChaineTVEntity;

import util.ProgramProgress;

public final class FavoriteItem {
    public final ChaineTVEntity channel;
    public String programTitle;
    public ProgramProgress progress;

    public FavoriteItem(ChaineTVEntity channel) {
        this.channel = channel;
    }
}
