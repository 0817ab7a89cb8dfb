/*
 * Orders EpisodeEntity objects by ascending episode number; Integer.compare avoids the overflow a
 * subtraction could cause, and other argument types throw ClassCastException.
 */
package app.epg;

import com.albevo.wave_iptv.EpisodeEntity;

import java.util.Comparator;

/** Episodes by number (kind 17). */
public final class EpisodeComparator implements Comparator {
    public final int kind;

    public EpisodeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        return Integer.compare(((EpisodeEntity) left).episode, ((EpisodeEntity) right).episode);
    }
}
