/*
 * Off the UI thread, looks up the programme now on air for each favourite channel's EPG id. On the
 * UI thread it then writes the title and progress into the matching adapter rows and refreshes the
 * list. epgIds and positions must have the same size. A row is updated only if it still shows the
 * same channel.
 */
package tasks;

import com.albevo.wave_iptv.EPGEntity;

import java.text.SimpleDateFormat;
import java.util.*;

import app.epg.*;
import core.SessionManager;
import util.ProgramProgress;

/** Kind 18: the programme on air of the visible favourites (epgIds[k] is row positions[k]). */
public final class BackgroundTask implements Runnable {
    public final ChannelFavoritesManager manager;
    public final ArrayList<String> epgIds;
    public final ArrayList<Integer> positions;

    public BackgroundTask(ChannelFavoritesManager manager, ArrayList<String> epgIds, ArrayList<Integer> positions, int kind) {
        this.manager = manager;
        this.epgIds = epgIds;
        this.positions = positions;
    }

    @Override
    public void run() {
        long playlistId = SessionManager.getInstance(manager.activity).getPlaylistId();
        // Times are 14 digits from year to seconds, then a space and a numeric zone offset such as
        // +0100. Anything else throws and is skipped. Locale.US keeps parsing independent of the
        // device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        int count = epgIds.size();
        String[] titles = new String[count];
        ProgramProgress[] progress = new ProgramProgress[count];
        // Entries stay null for channels with no current programme. When several entries are
        // current, the last one returned wins.
        for (int k = 0; k < count; k++) {
            for (EPGEntity e : manager.database.epgDao().getByChannel(playlistId, epgIds.get(k))) {
                try {
                    ProgramProgress p = ProgramProgress.from(manager.activity, format.parse(e.startTime).getTime(), format.parse(e.endTime).getTime());
                    if (p != null && p.isCurrent) {
                        titles[k] = e.title;
                        progress[k] = p;
                    }
                } catch (Exception ex) {
                    // unparsable times are skipped
                }
            }
        }
        // Rows are changed only on the UI thread, using the arrays filled above.
        manager.activity.runOnUiThread(() -> {
            ArrayList<FavoriteItem> items = manager.adapter.data.items;
            for (int k = 0; k < count; k++) {
                // Example: position 3 is items index 2.
                int index = positions.get(k) - 1; // row 0 is the header
                // The epgId check keeps a stale result off a row that now shows another channel.
                if (index >= 0 && index < items.size() && epgIds.get(k).equals(items.get(index).channel.epgId)) {
                    items.get(index).programTitle = titles[k];
                    items.get(index).progress = progress[k];
                }
            }
            new FavoritesRunnable(manager, 4).run();
        });
    }
}
