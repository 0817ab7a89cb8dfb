/*
 * Robolectric tests for the TV player screen, backed by the real AppDatabase. Before each test, a
 * user, playlist and session are stored, along with two groups of one channel each and three
 * programmes for News inserted out of order. Tests open the screen as a film or, through live, on
 * the News channel. They call drain to flush the session executor and main looper before reading
 * adapters, the playing media item, text views and database rows. Clock-driven rules such as the
 * minute refresh and the group focus delay are tested by advancing the shadow main looper.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.albevo.wave_iptv.entity.*;
import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.local.t_2;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import app.epg.*;
import core.SessionManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTvTest {
    /**
     * NOW is read once at class load, so every programme time and expected catch-up start shares
     * one reference instant.
     */
    static final long MIN = 60_000, NOW = System.currentTimeMillis();
    final Context ctx = RuntimeEnvironment.getApplication();
    final AppDatabase db = AppDatabase.getInstance(ctx);
    long uid, pid;
    ChaineTVEntity news, sport;
    VideoPlayerActivity_TV a;

    /**
     * Formats in UTC with a US locale so the strings do not depend on the machine's zone or
     * language.
     */
    static String fmt(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /**
     * Four rounds each queue a marker behind the work already on the session executor, wait up to
     * 5 seconds for it, then idle the main looper. The rounds cover work that posts further
     * background or main-thread work in turn, and a marker only proves earlier tasks finished if
     * tasks run in order.
     */
    void drain() throws Exception {
        for (int k = 0; k < 4; k++) {
            CountDownLatch done = new CountDownLatch(1);
            SessionManager.getInstance(ctx).executor.execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stores a live group with one channel. The channel name gets a 1 suffix, the EPG id is the
     * bare name, and the stream URL ends in the id, which catch-up URLs reuse as the stream
     * parameter. The row is read back by group to obtain its generated channel id.
     */
    ChaineTVEntity channel(String name, int id) {
        GroupEntity g = new GroupEntity();
        g.setPlaylistId(pid);
        g.setOriginalName(name);
        g.setType("live");
        ChaineTVEntity c = new ChaineTVEntity();
        c.playlistId = pid; c.groupId = db.groupDao().insert(g); c.name = name + "1"; c.epgId = name;
        c.streamUrl = "http://127.0.0.1:9/live/bob/pw/" + id + ".ts";
        db.chaineTVDao().insertAll(List.of(c));
        return db.chaineTVDao().getByGroup(c.groupId).get(0);
    }

    /**
     * Every programme is stored under the News EPG id; the start goes into both start fields in
     * yyyyMMddHHmmss Z form, with the zone written as +0000 because fmt uses UTC.
     */
    void programme(String title, long start, long end) {
        EPGEntity e = new EPGEntity();
        e.playlistId = pid; e.epgId = "News"; e.title = title;
        e.startTime = e.start = fmt("yyyyMMddHHmmss Z", start); e.endTime = fmt("yyyyMMddHHmmss Z", end);
        db.epgDao().insertAll(List.of(e));
    }

    /** A user's playlist: groups News and Sport of one channel each; News has 3 programmes, stored unsorted. */
    @Before
    public void seed() {
        UserEntity u = new UserEntity();
        uid = db.userDao().insert(u);
        PlaylistEntity p = new PlaylistEntity();
        p.userId = uid;
        pid = db.playlistDao().insert(p);
        SessionManager.getInstance(ctx).setSession(uid, uid);
        SessionManager.getInstance(ctx).setPlaylistId(pid);
        news = channel("News", 11);
        sport = channel("Sport", 12);
        // The programmes are inserted as Later, Before, Now so the test can check that the guide
        // sorts them.
        programme("Later", NOW + 60 * MIN, NOW + 120 * MIN);
        programme("Before", NOW - 120 * MIN, NOW - 60 * MIN);
        programme("Now", NOW - 30 * MIN, NOW + 30 * MIN);
    }

    /**
     * Opens the screen on News with the channel and group ids it needs to load its groups and
     * channels, then drains.
     */
    void live() throws Exception {
        Intent i = new Intent(ctx, VideoPlayerActivity_TV.class).putExtra("videoUrl", news.streamUrl)
                .putExtra("channelName", "News1").putExtra("actualChannelId", news.channelId).putExtra("actualGroupId", news.groupId);
        a = Robolectric.buildActivity(VideoPlayerActivity_TV.class, i).setup().get();
        drain();
    }

    String playing() {
        return a.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which makes
     * this throw, so call it only once the list is shown.
     */
    View row(int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the shadow clock by ms, running every main-looper task that falls due in that span.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsFilmAndStoresItsPositionOnStop() throws Exception {
        // A temporary file gives a local file URI, so playback needs no server.
        String url = Uri.fromFile(File.createTempFile("film", ".mp4")).toString();
        Intent i = new Intent(ctx, VideoPlayerActivity_TV.class).putExtra("videoUrl", url).putExtra("filmName", "Film")
                .putExtra("contentType", "film").putExtra("contentId", 7L).putExtra("position", 5000L);
        ActivityController<VideoPlayerActivity_TV> c = Robolectric.buildActivity(VideoPlayerActivity_TV.class, i).setup();
        a = c.get();
        assertEquals(url, playing());
        assertEquals("Film", text(R.id.tvChannelName));
        // The drain after pause and stop lets the background save finish before the progress row
        // is read; the expected position is the 5000 ms passed in.
        c.pause().stop();
        drain();
        assertEquals(5000, db.progressDao().get(uid, uid, "film", 7).position);
        c.destroy();
        assertTrue(a.player.isReleased());
    }

    @Test
    public void miniGuideSelectsCurrentAndPlaysLiveOrCatchup() throws Exception {
        live();
        assertEquals("Before", ((EPGEntity) a.miniEpgAdapter.getCurrentList().get(0)).title); // sorted
        // Once sorted as Before, Now, Later, index 1 is Now, the programme spanning NOW, from 30
        // minutes before to 30 after.
        assertEquals(1, a.miniEpgAdapter.selectedPosition);
        assertEquals("Now", text(R.id.tvProgramTitle));
        TextView time = row(R.id.rvMiniEpg, 1).findViewById(R.id.epg_time);
        ProgressBar bar = row(R.id.rvMiniEpg, 1).findViewById(R.id.epg_progress);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d") && bar.getVisibility() == View.VISIBLE);
        // Zeroing the bar and advancing one minute checks that the periodic refresh rewrites the
        // progress.
        bar.setProgress(0);
        idle(MIN); // the minute refresh
        assertTrue(bar.getProgress() > 0);
        // Clicking the past programme must switch to a timeshift URL: stream 11 taken from the
        // channel URL, duration 60 from the programme's 60-minute length, and start at its UTC
        // start time.
        row(R.id.rvMiniEpg, 0).performClick();
        Uri u = Uri.parse(playing());
        assertEquals("/streaming/timeshift.php", u.getPath());
        assertEquals("11", u.getQueryParameter("stream"));
        assertEquals("60", u.getQueryParameter("duration"));
        assertEquals(fmt("yyyy-MM-dd:HH-mm", NOW - 120 * MIN), u.getQueryParameter("start"));
        // Clicking the current programme returns to the live stream URL.
        row(R.id.rvMiniEpg, 1).performClick();
        assertEquals(news.streamUrl, playing());
        // a manual catch-up offset shifts the start only
        ctx.getSharedPreferences("IPTVPrefs", 0).edit().putBoolean("catchup_timezone_follow_epg", false)
                .putInt("catchup_timezone_manual_offset_minutes", 60).commit();
        // With a +60 minute offset, a programme starting at NOW−120 min must be sent as NOW−60
        // min, while the duration stays 60.
        u = Uri.parse(a.catchupUrl(NOW - 120 * MIN, NOW - 60 * MIN));
        assertEquals(fmt("yyyy-MM-dd:HH-mm", NOW - 60 * MIN), u.getQueryParameter("start"));
        assertEquals("60", u.getQueryParameter("duration"));
    }

    @Test
    public void selectionRulesAndCurrentIndex() throws Exception {
        live();
        MiniEpgAdapter m = a.miniEpgAdapter;
        View r = row(R.id.rvMiniEpg, 1);
        r.requestFocus();
        // DPAD down from row 1 must move the selection to 2.
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(2, m.selectedPosition);
        // Calling row 0's focus listener directly, even with another view as argument, selects
        // position 0.
        row(R.id.rvMiniEpg, 0).getOnFocusChangeListener().onFocusChange(r, true);
        assertEquals(0, m.selectedPosition);
        m.setSelectedPosition(3); // past the end clears
        assertEquals(-1, m.selectedPosition);
        m.setSelectedPosition(2);
        // A negative position clears the selection as well.
        m.setSelectedPosition(-5);
        assertEquals(-1, m.selectedPosition);
        // With only Before left, no entry spans NOW, so the current index must be -1.
        m.submitList(new ArrayList<>(m.getCurrentList().subList(0, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, m.findCurrentProgramIndex());
    }

    @Test
    public void focusingGroupLoadsItsChannelsAndChannelPlays() throws Exception {
        live();
        // The starting channel's group is loaded first; focusing the second group must load Sport
        // after a drain and hide the loading overlay.
        assertEquals("News", a.lastLoadedGroup);
        assertTrue(row(R.id.rvGroups, 1).requestFocus());
        drain();
        assertEquals("Sport", a.lastLoadedGroup);
        assertEquals(View.GONE, a.loadingOverlay.getVisibility());
        row(R.id.rvChannels, 0).performClick();
        assertEquals(sport.streamUrl, playing());
    }

    @Test
    public void groupFocusDelayRule() throws Exception {
        live();
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // frames would move the clock
        // Zeroing the last focus time makes the next focus count as far from any earlier one.
        a.lastGroupFocusTime = 0;
        focus();
        assertNull(a.pendingGroupLoad); // ran at once
        focus();
        // A second focus right after the first is expected to wait 140 ms; after 500 ms of idling,
        // a further focus waits only 30 ms.
        waits(140);
        idle(500);
        focus();
        waits(30);
    }

    void focus() {
        // Each call stands for one focus of the second group, at position 1, in
        // groupFocusDelayRule.
        new t_2(a.groupAdapter, a.groupAdapter.groups.get(1), 1, "x", 4).run();
    }

    /** The pending group load runs ms after the focus, not earlier. */
    void waits(long ms) {
        // Idles to 1 ms before the expected run time, counted from lastGroupFocusTime on the
        // uptime clock, and checks the load is still pending; then one more millisecond must run
        // it. For 140 after a focus at 1000, with the clock at 1000, it idles 139 and then 1.
        idle(a.lastGroupFocusTime + ms - 1 - SystemClock.uptimeMillis());
        assertNotNull(a.pendingGroupLoad);
        idle(1);
        assertNull(a.pendingGroupLoad);
    }

    @Test
    public void favouritesListDeleteOneAndAll() throws Exception {
        for (ChaineTVEntity c : List.of(news, sport)) {
            FavoriteEntity f = new FavoriteEntity();
            // addedAt is set to the channel id, and the test expects Sport1, the later insert, to
            // be listed first.
            f.userId = f.profileId = uid; f.contentType = "channel"; f.contentId = f.addedAt = c.channelId;
            db.favoriteDao().insert(f);
        }
        live();
        FavoritesAdapter fa = a.favoritesManager.adapter;
        assertEquals("Sport1", fa.data.items.get(0).channel.name);
        assertEquals("Now", fa.data.items.get(1).programTitle); // row 2 is item 1
        for (boolean on : new boolean[]{true, false}) { // the minute refresh, while enabled
            a.favoritesManager.refreshEnabled = on;
            // The title is cleared before the minute passes, so only a refresh can restore it;
            // with refresh disabled it must stay null.
            fa.data.items.get(1).programTitle = null;
            idle(MIN);
            drain();
            assertEquals(on ? "Now" : null, fa.data.items.get(1).programTitle);
        }
        // Long-pressing row 2 opens a popup whose delete option must remove that one favourite
        // from the list and from the database.
        assertTrue(row(R.id.rvFavorites, 2).performLongClick());
        fa.popupWindow.getContentView().findViewById(R.id.deleteFavoriteOption).performClick();
        drain();
        assertEquals(1, fa.data.items.size());
        assertEquals(1, db.favoriteDao().getByType(uid, uid, "channel").size());
        // Delete-all must empty the list; once the session is cleared, the same button must show
        // the error toast instead.
        a.findViewById(R.id.btnDeleteFavorites).performClick();
        drain();
        assertTrue(fa.data.items.isEmpty());
        SessionManager.getInstance(ctx).clearSession();
        a.findViewById(R.id.btnDeleteFavorites).performClick();
        drain();
        assertEquals(a.getString(R.string.toast_erreur_lors_de_la), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggles() throws Exception {
        live();
        ((CompoundButton) a.findViewById(R.id.switchPlayback)).setChecked(false);
        assertFalse(a.player.getPlayWhenReady());
        assertTrue(text(R.id.tvPlaybackStatus).startsWith("Pause"));
        ((CompoundButton) a.findViewById(R.id.switchPlayback)).setChecked(true);
        assertEquals(a.getString(R.string.player_status_enabled), text(R.id.tvPlaybackStatus));
        ((CompoundButton) a.findViewById(R.id.switchPassthrough)).setChecked(true);
        assertEquals(a.getString(R.string.audio_passthrough_status_enabled), text(R.id.tvPassthroughStatus));
    }
}
