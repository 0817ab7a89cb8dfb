/*
 * Shows a program guide screen with a live preview player on top: onCreate builds an ExoPlayer for
 * the stream URL from resources, links the timeline and channel RecyclerViews through one shared
 * scroll listener, gives the timeline an empty adapter and starts a GuideLoadTask. buildTimeline
 * then swaps in the real 30-minute slot labels for a time range, and showProgramInfo fills the
 * detail panel for one entry. onResume places the current-time marker, posts the MinuteTicker on
 * uiHandler and resumes playback; onPause removes the ticker and pauses; onDestroy releases the
 * player.
 */
package com.albevo.wave_iptv;

import app.epg.TimelinePostRunnable;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_primecastt.R;

import app.epg.TimelineRowAdapter;
import app.epg.TimelineAdapter;
import app.epg.GuideLoadTask;
import app.epg.ScrollSyncListener;
import app.epg.MinuteTicker;

import settings.AppInitializer;
import settings.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EPGGuideActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance; buildTimeline sets it to the unrounded start of
     * the range, not to the first slot shown.
     */
    public static Date selectedDate;
    public TimelineAdapter timelineAdapter;
    public RecyclerView channelListView;
    /**
     * Created while the activity is constructed, so its runnables run on that thread's looper;
     * onPause and onResume must use this same handler for removeCallbacks to cancel what post
     * queued.
     */
    public final Handler uiHandler = new Handler();
    public final MinuteTicker timeIndicatorUpdater = new MinuteTicker(this, 12);
    public ExoPlayer player;
    public PlayerView playerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg_guide);

        playerView = findViewById(R.id.player_view_epg);
        String videoUrl = getString(R.string.text_url_du_flux_vidéo_ici);
        AppInitializer.init(this);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // With a null or empty URL the player is still attached to the view but never given an
        // item or prepared, so it stays idle.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            MediaItem mediaItem = MediaItem.fromUri(videoUrl);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true); // Autoplay
        }

        // --- Scroll listener shared by the timeline and the channel list ---

        RecyclerView rvTimeline = findViewById(R.id.rvTimeline);
        RecyclerView rvChannelListContainer = findViewById(R.id.rvTimeline);
        RecyclerView rvChannelList = findViewById(R.id.rvChannelList);

        ArrayList<RecyclerView> scrollSyncViews = new ArrayList<>();
        scrollSyncViews.add(rvChannelListContainer);
        scrollSyncViews.add(rvChannelList);

        // One listener instance serves both lists, so it is given the full list of views it keeps
        // in step.
        ScrollSyncListener scrollSyncListener = new ScrollSyncListener();
        scrollSyncListener.views = scrollSyncViews;

        for (RecyclerView view : scrollSyncViews) {
            view.addOnScrollListener(scrollSyncListener);
        }

        channelListView = findViewById(R.id.rvChannelList);

        LinearLayoutManager channelLayoutManager = new LinearLayoutManager(this);
        channelListView.setLayoutManager(channelLayoutManager);

        LinearLayoutManager timeLineManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTimeline.setLayoutManager(timeLineManager);
        // Empty adapter so the row has something to bind until buildTimeline replaces it with real
        // slots.
        rvTimeline.setAdapter(new TimelineRowAdapter(new ArrayList<>(), this));
        new GuideLoadTask(this, 1).execute();
    }

    public static void buildTimeline(EPGGuideActivity activity, long startTimestamp, long endTimestamp) {
        ArrayList<String> timeSlots = new ArrayList<>();

        // Build timeline with time slots every 30 minutes
        if (startTimestamp <= endTimestamp) {
            // An inverted range skips this block and leaves the list empty; the adapter is still
            // replaced and selectedDate still set below.
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(startTimestamp);
            // Round up to the next full hour
            if (startCal.get(Calendar.MINUTE) != 0) {
                // Only MINUTE is cleared, so seconds and milliseconds carry into every slot and
                // count in the end check. Example: start 14:20 and end 16:00 give 15:00, 15:30 and
                // 16:00.
                startCal.add(Calendar.HOUR, 1);
                startCal.set(Calendar.MINUTE, 0);
            }

            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endTimestamp);

            SimpleDateFormat sdf = new SimpleDateFormat(AppSettings.timeFormat(activity), Locale.getDefault());
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM", Locale.getDefault());

            // The end is inclusive: a slot exactly equal to endCal is still added.
            while (!startCal.after(endCal)) {
                String s = sdf.format(startCal.getTime());
                // Only a label that comes out exactly as "00:00" under the configured time format
                // gets the day and month prefixed, marking where a new day begins.
                if (s.equals("00:00")) {
                    timeSlots.add(sdfDate.format(startCal.getTime()) + " " + s);
                } else {
                    timeSlots.add(s);

                }
                startCal.add(Calendar.MINUTE, 30);
            }
        }

        selectedDate = new Date(startTimestamp);

        // Setup timeline RecyclerView
        RecyclerView rvTimeline = activity.findViewById(R.id.rvTimeline);

        // A fresh horizontal layout manager and adapter replace the ones set in onCreate.
        rvTimeline.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvTimeline.setAdapter(new TimelineRowAdapter(timeSlots, activity));

        // post queues the runnable on the UI thread, so it runs after the new adapter has been
        // handed to the view.
        rvTimeline.post(new TimelinePostRunnable(activity, timeSlots, rvTimeline, 21));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Nulling the field after release makes the null check skip a second release.
            player.release();
            player = null;
        }

    }
    public final void showProgramInfo(EPGEntity epgEntity) {
        TextView tvName = findViewById(R.id.tvProgramName);
        TextView tvDescription = findViewById(R.id.tvProgramDescription);
        TextView tvTime = findViewById(R.id.tvProgramTime);

        tvName.setText(epgEntity.programName);
        tvDescription.setText(epgEntity.description);

        String startTimestamp = epgEntity.startTime;
        String endTimestamp = epgEntity.endTime;

        // Format and display time
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat(AppSettings.timeFormat(this), Locale.getDefault());
        try {
            // Both stamps must match the digits-then-zone-offset pattern; a mismatch in either
            // jumps to the catch, which shows the fallback text instead of a partial range.
            Date startDate = isoFormat.parse(startTimestamp);
            Date endDate = isoFormat.parse(endTimestamp);
            tvTime.setText(timeFormat.format(startDate) + " - " + timeFormat.format(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
            tvTime.setText(getString(R.string.validation_horaires_inconnus));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Drops any pending run so the indicator does not update while paused, and pauses the
        // preview. onResume posts the run and resumes playback again.
        uiHandler.removeCallbacks(timeIndicatorUpdater);
        player.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // The marker moves 13.333 px per minute within the current half hour, about 400 px per 30
        // minutes, from a 200 px start. Example: minute 45 gives 15 × 13.333 + 200 = 400 px;
        // minute 0 or 30 gives 200.
        float xPos = 13.333333f * (minute % 30) + 200.0f;

        View timeIndicator = findViewById(R.id.currentTimeIndicator);
        if (timeIndicator != null) {
            // The cast requires the marker to sit inside a RelativeLayout; the int cast below
            // drops the fraction.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeIndicator.getLayoutParams();
            params.setMargins((int) xPos, 0, 0, 0);
            timeIndicator.setLayoutParams(params);
        }

        // Posted once per resume; the removeCallbacks call in onPause cancels it.
        uiHandler.post(timeIndicatorUpdater);
        player.play();
    }
}
