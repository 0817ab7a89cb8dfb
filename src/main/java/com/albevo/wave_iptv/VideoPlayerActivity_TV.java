/*
 * Plays the intent's "videoUrl" in ExoPlayer from "position". When "contentType" is set (film or
 * episode), the live panel is hidden and the playback position is saved in onStop. Otherwise the
 * guide, group, channel and favourite lists are set up. The channel, its playlist's live groups
 * and its guide are then loaded on the session executor and applied on the UI thread. Channel rows
 * call playChannel, which swaps the stream and reloads the guide. catchupUrl derives timeshift
 * links from the stream currently playing.
 */
package com.albevo.wave_iptv;

import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.text.format.DateUtils;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.*;

import com.albevo.wave_iptv.entity.*;
import com.albevo.wave_iptv.utils.recyclerview.StickyFocusLinearLayoutManager;
import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.core.e_2;
import com.google.firebase.firestore.local.t_2;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executor;

import app.epg.*;
import core.SessionManager;
import util.AppUtils;

/** Plays "videoUrl": a channel with its mini guide, groups and favourites, or a film or episode (saving its position). */
public class VideoPlayerActivity_TV extends AppCompatActivity {
    public static int MODE;

    /**
     * Main-thread handler; onGroupFocusChanged removes the pending group load from it, and
     * onDestroy clears it entirely.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public GroupAdapter groupAdapter;
    public String lastLoadedGroup;
    public View loadingOverlay;
    /**
     * The group load currently posted on handler, or null; a new group focus cancels it.
     */
    public Runnable pendingGroupLoad;
    public long lastGroupFocusTime;

    public AppDatabase database;
    /**
     * The session's executor, on which database reads and progress saves run off the main thread.
     */
    public Executor executor;
    public ExoPlayer player;
    public TextView programTitleView;
    public MiniEpgAdapter miniEpgAdapter;
    public ChannelFavoritesManager favoritesManager;
    /**
     * Created with the activity so onCreate can attach it; its channels list starts empty.
     */
    public final ChannelAdapter channelAdapter = new ChannelAdapter();
    /**
     * Null in film mode and when the channel lookup finds nothing, in which case streamUrl falls
     * back to the intent.
     */
    public ChaineTVEntity channel;
    private TextView channelNameView;
    private RecyclerView channelList;
    /**
     * A null value means live mode.
     */
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_tv);
        Intent in = getIntent();
        database = AppDatabase.getInstance(this);
        executor = SessionManager.getInstance(this).executor;
        player = new ExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.playerView)).setPlayer(player);
        channelNameView = findViewById(R.id.tvChannelName);
        programTitleView = findViewById(R.id.tvProgramTitle);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        contentType = in.getStringExtra("contentType");
        String name = in.getStringExtra("channelName");
        // A live channel name takes priority, and films fall back to "filmName".
        channelNameView.setText(name != null ? name : in.getStringExtra("filmName"));
        programTitleView.setText(in.getStringExtra("programTitle"));
        // Playback starts before the mode check, so both modes play; a missing position starts at
        // 0.
        play(in.getStringExtra("videoUrl"), in.getLongExtra("position", 0));
        ((CompoundButton) findViewById(R.id.switchPlayback)).setOnCheckedChangeListener(new PlayerToggleListener(this, findViewById(R.id.tvPlaybackStatus), 0));
        ((CompoundButton) findViewById(R.id.switchPassthrough)).setOnCheckedChangeListener(new PlayerToggleListener(this, findViewById(R.id.tvPassthroughStatus), 1));
        // Film or episode mode returns before the live lists are built, so their adapters,
        // channelList and favoritesManager stay null.
        if (contentType != null) {
            findViewById(R.id.livePanel).setVisibility(View.GONE);
            findViewById(R.id.btnDeleteFavorites).setVisibility(View.GONE);
            return;
        }
        list(R.id.rvMiniEpg, new StickyFocusLinearLayoutManager(), miniEpgAdapter = new MiniEpgAdapter(this, new ItemDiffCallback(), this));
        list(R.id.rvGroups, new LinearLayoutManager(this), groupAdapter = new GroupAdapter(this));
        channelList = list(R.id.rvChannels, new LinearLayoutManager(this), channelAdapter);
        favoritesManager = new ChannelFavoritesManager(this, list(R.id.rvFavorites, new LinearLayoutManager(this), null));
        // Deleting favourites runs on the executor through FavoritesRunnable kind 0.
        findViewById(R.id.btnDeleteFavorites).setOnClickListener(v -> executor.execute(new FavoritesRunnable(favoritesManager, 0)));
        // actualChannelId is the database id, channelId the guide's channel id, and actualGroupId
        // the group to focus.
        int channelId = in.getIntExtra("actualChannelId", -1);
        String epgId = in.getStringExtra("channelId");
        long groupId = in.getLongExtra("actualGroupId", -1);
        executor.execute(() -> {
            ChaineTVEntity ch = database.chaineTVDao().getById(channelId);
            // A channel that is not found falls back to the session's current playlist.
            long playlistId = ch != null ? ch.playlistId : SessionManager.getInstance(this).getPlaylistId();
            List<GroupEntity> groups = database.groupDao().getByPlaylistAndType(playlistId, "live");
            // The channel's own guide id wins, and the intent's channelId is used only when no
            // channel is found.
            List<EPGEntity> programs = loadGuide(playlistId, ch != null ? ch.epgId : epgId);
            // A positive intent group wins, otherwise the channel's group is used. For example -1
            // with a channel in group 12 gives 12, and -1 with no channel stays -1.
            long group = groupId > 0 || ch == null ? groupId : ch.groupId;
            runOnUiThread(() -> {
                // All results are applied on the UI thread, so adapters only change on the main
                // thread.
                channel = ch;
                groupAdapter.groups = groups;
                groupAdapter.notifyDataSetChanged();
                showGuide(programs);
                new GroupFocusRunnable(this, group, 2).run();
            });
        });
    }

    /**
     * Attaches the manager and adapter and returns the list; the favourites list gets a null
     * adapter here.
     */
    private RecyclerView list(int id, RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Runs on the executor. The list is sorted in place, so the DAO must return a mutable list. A
     * fresh SimpleDateFormat per call avoids sharing one across threads.
     */
    private List<EPGEntity> loadGuide(long playlistId, String epgId) {
        List<EPGEntity> programs = database.epgDao().getByChannel(playlistId, epgId);
        Collections.sort(programs, new e_2(new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US), 5));
        return programs;
    }

    private void showGuide(List<EPGEntity> programs) {
        // The commit callback runs after the new list is applied, so findCurrentProgramIndex
        // searches the new programmes.
        miniEpgAdapter.submitList(programs, () -> {
            int current = miniEpgAdapter.findCurrentProgramIndex();
            miniEpgAdapter.setSelectedPosition(current);
            // -1 means no current programme, and the title shown is left unchanged.
            if (current != -1) {
                programTitleView.setText(programs.get(current).title);
            }
        });
    }

    /**
     * A null or empty URL is ignored and the current item keeps playing. Otherwise the new item
     * replaces it and starts at positionMs.
     */
    public void play(String url, long positionMs) {
        if (url != null && !url.isEmpty()) {
            player.setMediaItem(MediaItem.fromUri(url), positionMs);
            player.prepare();
            player.play();
        }
    }

    /**
     * The live channel's URL once a channel is set, otherwise the launch URL.
     */
    public String streamUrl() {
        return channel != null ? channel.streamUrl : getIntent().getStringExtra("videoUrl");
    }

    /**
     * Must run on the UI thread. The programme title stays empty until showGuide finds the current
     * programme in the new guide.
     */
    public void playChannel(ChaineTVEntity ch) {
        channel = ch;
        channelNameView.setText(ch.name);
        programTitleView.setText(null);
        play(ch.streamUrl, 0);
        executor.execute(() -> {
            List<EPGEntity> programs = loadGuide(ch.playlistId, ch.epgId);
            runOnUiThread(() -> showGuide(programs));
        });
    }

    /** timeshift.php of a past programme, from a stream URL .../user/pass/id.ext (else null). */
    public String catchupUrl(long startMs, long endMs) {
        // The last three path segments are taken as username, password and stream file. For
        // example "/live/u/p/123.ts" gives u, p and 123.
        Uri stream = Uri.parse(streamUrl());
        List<String> path = stream.getPathSegments();
        int n = path.size();
        // Fewer than three segments cannot carry user, password and stream, so there is no
        // catch-up link.
        if (n < 3) {
            return null;
        }
        // The start is formatted in UTC after shifting by AppUtils' offset in minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Keeps the scheme, host and port, replaces the path and drops any query. The stream loses
        // everything from its first dot. The duration is whole minutes, at least 1, so 90 seconds
        // gives 1 and 45 minutes gives 45.
        return stream.buildUpon().path("streaming/timeshift.php").clearQuery()
                .appendQueryParameter("username", path.get(n - 3))
                .appendQueryParameter("password", path.get(n - 2))
                .appendQueryParameter("stream", path.get(n - 1).replaceFirst("\\..*", ""))
                .appendQueryParameter("start", format.format(new Date(startMs + AppUtils.getTimeOffsetMinutes(this) * 60000)))
                .appendQueryParameter("duration", String.valueOf(Math.max(1, (endMs - startMs) / 60000)))
                .build().toString();
    }

    /**
     * Works on a copy of the channels, and indexOf gives -1 when the current channel is not in the
     * group shown. Posting runs t_2 after pending layout passes.
     */
    public void focusChannelList() {
        ArrayList<ChaineTVEntity> items = new ArrayList<>(channelAdapter.channels);
        if (!items.isEmpty()) {
            channelList.post(new t_2(items.indexOf(channel), (LinearLayoutManager) channelList.getLayoutManager(), channelList, items));
        }
    }

    /**
     * Cancels any group load still waiting and shows the overlay while the next group is chosen.
     */
    public void onGroupFocusChanged() {
        if (pendingGroupLoad != null) {
            handler.removeCallbacks(pendingGroupLoad);
            pendingGroupLoad = null;
        }
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes playback and shows the enabled status.
     */
    public void applyEnabledState(TextView status) {
        player.play();
        status.setText(R.string.player_status_enabled);
    }

    public long getCurrentPositionMs() {
        return player.getCurrentPosition();
    }

    /**
     * Pauses and shows the position in seconds via formatElapsedTime; for example 3725000 ms shows
     * as "1:02:05".
     */
    public void applyDisabledState(TextView status, long positionMs) {
        player.pause();
        status.setText(getString(R.string.player_status_disabled, DateUtils.formatElapsedTime(positionMs / 1000)));
    }

    @Override
    protected void onStop() {
        SessionManager session = SessionManager.getInstance(this);
        // Saves only for films and episodes, and only when the session has a user (-1 means none).
        if (contentType != null && session.getUserId() != -1) {
            ProgressEntity p = new ProgressEntity();
            p.userId = session.getUserId();
            p.profileId = session.getProfileId();
            p.contentType = contentType;
            // A missing contentId saves -1. A missing serieId saves 0, as for films.
            p.contentId = getIntent().getLongExtra("contentId", -1);
            p.serieId = getIntent().getLongExtra("serieId", 0);
            // Player values are read here on the main thread, where ExoPlayer must be accessed;
            // only the database write goes to the executor.
            p.position = player.getCurrentPosition();
            // ExoPlayer reports an unknown duration as a negative value, which is saved as 0.
            p.duration = Math.max(0, player.getDuration());
            p.updatedAt = System.currentTimeMillis();
            executor.execute(() -> database.progressDao().save(p));
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // detaching the guide stops its progress updater
        ((RecyclerView) findViewById(R.id.rvMiniEpg)).setAdapter(null);
        // Drops every pending post, including pendingGroupLoad, so nothing runs against the
        // released player.
        handler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroy();
    }

    /**
     * Live channel rows. Binding casts itemView to TextView, so GroupAdapter.newRow must give a
     * holder whose root is a TextView. Whoever replaces channels must notify the adapter.
     */
    public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<ChaineTVEntity> channels = new ArrayList<>();

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return GroupAdapter.newRow(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChaineTVEntity ch = channels.get(position);
            ((TextView) holder.itemView).setText(ch.name);
            // Set on every bind, so a recycled row plays the channel it now shows.
            holder.itemView.setOnClickListener(v -> playChannel(ch));
        }
    }
}
