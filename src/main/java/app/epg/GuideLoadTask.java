/*
 * Builds the programme guide in an AsyncTask. In the background it groups the playlist's
 * programmes by epgId, tracks the earliest start and latest end, and keeps only the channels whose
 * epgId has programmes. On the main thread it installs a TimelineAdapter and builds the timeline
 * over that span.
 */
package app.epg;

import android.os.AsyncTask;

import com.albevo.wave_iptv.AppDatabase;
import com.albevo.wave_iptv.ChaineTVEntity;
import com.albevo.wave_iptv.EPGEntity;
import com.albevo.wave_iptv.EPGGuideActivity;

import core.SessionManager;

import java.util.*;

/** Kind 1: loads the guide's channels with programmes off the main thread. */
public final class GuideLoadTask extends AsyncTask<Void, Void, Void> {
    private final EPGGuideActivity activity;
    private final List<ChaineTVEntity> channels = new ArrayList<>();
    private final Map<String, List<EPGEntity>> programmes = new HashMap<>();
    /**
     * Sentinels: start can only drop and end can only grow. If start is still above end
     * afterwards, no programme had two non-negative times.
     */
    private long start = Long.MAX_VALUE;
    private long end = Long.MIN_VALUE;

    public GuideLoadTask(Object activity, int kind) {
        this.activity = (EPGGuideActivity) activity;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        long playlistId = SessionManager.getInstance(activity).getPlaylistId();
        AppDatabase db = AppDatabase.getInstance(activity);
        for (EPGEntity programme : db.epgDao().getByPlaylist(playlistId)) {
            programmes.computeIfAbsent(programme.epgId, k -> new ArrayList<>()).add(programme);
            long s = ScheduleItem.xmltvMillis(programme.startTime);
            long e = ScheduleItem.xmltvMillis(programme.endTime);
            // A programme with a negative start or end from xmltvMillis is still grouped but does
            // not widen the span.
            if (s >= 0 && e >= 0) {
                start = Math.min(start, s);
                end = Math.max(end, e);
            }
        }
        for (ChaineTVEntity channel : db.chaineTVDao().getByPlaylist(playlistId)) {
            if (programmes.containsKey(channel.epgId)) {
                channels.add(channel);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        activity.timelineAdapter = new TimelineAdapter(activity, channels, programmes);
        activity.channelListView.setAdapter(activity.timelineAdapter);
        // Skips the timeline when no span was found; for example, an empty guide leaves start at
        // MAX_VALUE.
        if (start <= end) {
            EPGGuideActivity.buildTimeline(activity, start, end);
        }
    }
}
