/*
 * Robolectric tests for the program guide in two forms: the standalone guide activity, with its
 * time ruler, channel list, program panel, current-time indicator and player, and the guide
 * fragment inside MainActivity2, with its group drawer, grid rows, preview player, menus and focus
 * handling. Activity tests start through guide(), which waits for the timeline adapter. Fragment
 * tests start through live(), which imports the sample playlist and waits for two rows. Rows are
 * read with bind(), which gives a detached, freshly bound view, or from attached children when
 * focus or drawing matters. The default time zone is forced to UTC around every test, so the
 * labels are fixed.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.common.ForwardingPlayer;
import androidx.recyclerview.widget.*;
import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.local.t_2;
import java.time.Duration;
import java.util.*;
import app.epg.*;
import settings.*;
import models.EpgLoadSource;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import testutil.Fixtures;
import app.epg.ScrollSyncListener;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final TimeZone zone = TimeZone.getDefault();
    ActivityController<EPGGuideActivity> ctl;
    ActivityController<MainActivity2> main;
    EpgFragment f;

    /**
     * UTC keeps fixture times such as 00:00 - 12:00 unshifted in every label the tests compare.
     */
    @Before public void utc() { TimeZone.setDefault(TimeZone.getTimeZone("UTC")); }
    @After public void back() { TimeZone.setDefault(zone); }

    /**
     * Runs every task posted to the main looper; the helpers below call it after clicks because
     * handlers post their work.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Creates a holder of the row's view type and binds position pos through the adapter, so any
     * position can be read whether or not the list has laid it out; the view is not attached, so
     * focus and drawing checks use attached children instead.
     */
    static View bind(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(pos));
        rv.getAdapter().bindViewHolder(h, pos);
        return h.itemView;
    }

    /**
     * Kept in ctl so tests can drive pause, resume, stop and destroy; the wait is needed because
     * the timeline adapter appears only after asynchronous loading.
     */
    EPGGuideActivity guide() throws Exception {
        ctl = Robolectric.buildActivity(EPGGuideActivity.class).setup();
        SettingsTest.await(() -> ctl.get().timelineAdapter != null);
        return ctl.get();
    }

    /**
     * Each label is followed by a comma, so an empty ruler gives "" and four slots give
     * "a,b,c,d,".
     */
    static String slots(EPGGuideActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvTimeline);
        String l = "";
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) l += ((TextView) bind(rv, i)).getText() + ",";
        return l;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test public void guideLoads() throws Exception {
        List<EPGEntity> une = AppDatabase.getInstance(ctx).epgDao().getByChannel(Fixtures.importSample(ctx), "une.fr");
        EPGGuideActivity a = guide();
        // Pausing must drop playWhenReady and resuming must restore it.
        a.player.play();
        ctl.pause();
        assertFalse(a.player.getPlayWhenReady());
        ctl.resume();
        assertTrue(a.player.getPlayWhenReady());
        View root = a.getWindow().getDecorView();
        assertEquals(4, a.channelListView.getAdapter().getItemCount());
        // A full day in 30-minute slots: a first label with day/month, then 00:30, 45 more and
        // 23:30, so 1 + 1 + 45 + 1 = 48 = 24 × 2.
        assertTrue(slots(a).matches("\\d\\d/\\d\\d 00:00,00:30,(\\d\\d:\\d\\d,){45}23:30,"));
        ViewGroup cells = cells(bind(a.channelListView, 0));
        // The first cell of the first channel row (une.fr) is its first program; clicking it fills
        // the description and time range.
        cells.getChildAt(0).performClick();
        assertEquals(une.get(0).description + " 00:00 - 12:00", text(root, R.id.tvProgramDescription) + " " + text(root, R.id.tvProgramTime));
        // Focus alone on the second cell also refreshes the panel, here checked with the title;
        // that program's end is shown as 23:59.
        cells.getChildAt(1).getOnFocusChangeListener().onFocusChange(cells.getChildAt(1), true);
        assertEquals(une.get(1).title + " 12:00 - 23:59", text(root, R.id.tvProgramName) + " " + text(root, R.id.tvProgramTime));
        // An entry whose times cannot be parsed shows the unknown-schedule string instead of a
        // range.
        EPGEntity bad = new EPGEntity();
        bad.startTime = bad.endTime = "?";
        a.showProgramInfo(bad);
        assertEquals(a.getString(R.string.validation_horaires_inconnus), text(root, R.id.tvProgramTime));
    }

    @Test public void rulerSlots() throws Exception {
        EPGGuideActivity a = guide();
        // 22:20 on a fixed day (GregorianCalendar months count from 0); the end, 130 minutes
        // later, is 00:30 on the next day.
        long t = new GregorianCalendar(2024, 0, 1, 22, 20).getTimeInMillis();
        EPGGuideActivity.buildTimeline(a, t, t + 130 * 60_000L);
        // Pins that the ruler starts at 23:00 rather than 22:20, ends with the 00:30 slot, and
        // prefixes the new day's first slot with day/month.
        assertEquals("23:00,23:30,02/01 00:00,00:30,", slots(a));
        int[] pos = {-1};
        RecyclerView rv = new RecyclerView(a);
        // Records the target position instead of scrolling, so the test can read where the
        // runnable aims.
        rv.setLayoutManager(new LinearLayoutManager(a) {
            @Override public void scrollToPositionWithOffset(int p, int o) { pos[0] = p; }
        });
        Calendar c = Calendar.getInstance();
        // The guide date is set to the start of the hour two hours back, so now is 4 or 5
        // half-hour slots in: at 14:45 it starts at 12:00, and 2 h 45 later is slot 4 + 45 / 30 =
        // 5.
        int slot = 4 + c.get(Calendar.MINUTE) / 30;
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.HOUR, -2);
        EPGGuideActivity.selectedDate = c.getTime();
        ArrayList<String> ten = new ArrayList<>(Collections.nCopies(10, ""));
        // With ten slots that index exists, so the runnable scrolls to it.
        new TimelinePostRunnable(a, ten, rv, 21).run();
        assertEquals(slot, pos[0]);
        // With only three slots the computed index is past the end, and the runnable falls back to
        // position 0.
        new TimelinePostRunnable(a, new ArrayList<>(ten.subList(0, 3)), rv, 21).run();
        assertEquals(0, pos[0]);
    }

    @Test public void scrollSync() {
        ScrollSyncListener sync = new ScrollSyncListener();
        List<Object> moves = new ArrayList<>();
        RecyclerView[] rv = new RecyclerView[2];
        // Each list logs the move and reports it back to the listener as a real scroll would, so
        // any echo shows up in moves.
        for (int i = 0; i < 2; i++) rv[i] = new RecyclerView(ctx) {
            @Override public void scrollBy(int x, int y) { moves.add(Arrays.asList(this, x, y)); sync.onScrolled(this, x, y); }
        };
        sync.views = Arrays.asList(rv);
        sync.onScrolled(rv[0], 5, 7);
        // A single entry for rv[1] shows the move reached the other list and the re-entrant
        // callback was not sent back to rv[0].
        assertEquals(Collections.singletonList(Arrays.asList(rv[1], 5, 7)), moves);
    }

    @Test public void timeIndicatorAndPlayer() throws Exception {
        EPGGuideActivity a = guide();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) a.findViewById(R.id.currentTimeIndicator).getLayoutParams();
        // 200 px from the left plus 13.333 px per minute inside the current half-hour: at minute
        // 45, 15 × 13.333 + 200 = 400.
        int x = (int) (13.333333f * (Calendar.getInstance().get(Calendar.MINUTE) % 30) + 200.0f);
        assertEquals(x, lp.leftMargin);
        lp.leftMargin = 0;
        // After zeroing the margin, one simulated minute lets the posted updater set it again; the
        // 14 px tolerance covers a minute passing (about 13.3 px).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(x, lp.leftMargin, 14);
        assertEquals(0, a.player.getMediaItemCount());
        ctl.pause();
        // Pausing removes the repeating indicator update from uiHandler.
        assertFalse(a.uiHandler.hasCallbacks(a.timeIndicatorUpdater));
        ctl.stop().destroy();
        assertNull(a.player);
    }

    @Test public void emptyGuideAndSettings() throws Exception {
        // Before any import, the guide lists no channels.
        assertEquals(0, guide().channelListView.getAdapter().getItemCount());
        AppDatabase.getInstance(ctx).epgDao().deleteByPlaylist(Fixtures.importSample(ctx));
        EPGGuideActivity a = guide();
        // With the sample imported but its EPG rows deleted, no channel is listed and the ruler is
        // empty, so the joined text is just "0".
        assertEquals("0", a.channelListView.getAdapter().getItemCount() + slots(a));
        // Clearing the static loaded flag makes init read the preferences again.
        ReflectionHelpers.setStaticField(AppInitializer.class, "loaded", false);
        SharedPreferences p = ctx.getSharedPreferences("IPTVPrefs", 0);
        p.edit().putString("time_format", "HH'h'mm").commit();
        AppInitializer.init(ctx);
        // The preferences are cleared after init, yet the format still returns the custom pattern,
        // so init cached it.
        p.edit().clear().commit();
        assertEquals("HH'h'mm", AppSettings.timeFormat(ctx));
        // Re-running init with the cleared preferences rebuilds the cached format, because static
        // state outlives this test.
        ReflectionHelpers.setStaticField(AppInitializer.class, "loaded", false);
        AppInitializer.init(ctx);
    }

    /**
     * The sample import must come first so the fragment finds channels; the first fragment of
     * MainActivity2 is taken as the guide.
     */
    void live() throws Exception {
        Fixtures.importSample(ctx);
        main = Robolectric.buildActivity(MainActivity2.class).setup();
        f = (EpgFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        SettingsTest.await(() -> f.getEpgController().getItemCount() == 2);
    }

    <T extends View> T v(int id) { return f.requireView().findViewById(id); }

    View click(int id) { View view = v(id); view.performClick(); idle(); return view; }

    /**
     * Idles first so the drawer's list lays out; findViewHolderForAdapterPosition returns null for
     * a row that is not laid out.
     */
    View groupRow(int i) { idle(); return ((RecyclerView) v(R.id.recyclerViewChannelGroups)).findViewHolderForAdapterPosition(i).itemView; }

    static void yes() { ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle(); }

    void started(Class<?> c) { assertEquals(c.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName()); }

    static ViewGroup cells(View row) { return row.findViewById(R.id.epg_cells); }

    /**
     * Waits until row 0 has program cells, meaning program data reached the controller, then binds
     * a fresh copy of row i.
     */
    View gridRow(int i) throws Exception {
        SettingsTest.await(() -> cells(bind(v(R.id.programguide_grid), 0)).getChildCount() > 0);
        return bind(v(R.id.programguide_grid), i);
    }

    @Test public void groupsDrawer() throws Exception {
        live();
        click(R.id.menuChainesClickable);
        GroupViewHolder h = new GroupViewHolder(groupRow(1));
        // The second group is named Info and counts 2 channels; its accent bar is hidden (8 is
        // View.GONE).
        assertEquals("Info 2 8", h.getNameText().getText() + " " + h.getCountText().getText() + " " + h.getAccentBar().getVisibility());
        View row = groupRow(0);
        row.getOnFocusChangeListener().onFocusChange(row, true);
        assertTrue(f.hasGroupFocus);
        // On the first group row DPAD_UP is consumed, while DPAD_DOWN is left to default handling.
        assertTrue(row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertFalse(row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // Clicking selects the group, closes the drawer and clears group focus; the guide then
        // reloads, which is checked by waiting for the first channel's groupId.
        groupRow(1).performClick();
        assertEquals(f.getGroupAdapter().getGroups().get(1).getId(), f.getSelectedGroupId());
        assertFalse(f.isGroupDrawerOpen() || f.hasGroupFocus);
        SettingsTest.await(() -> f.getEpgController().getChannels().get(0).groupId == f.getSelectedGroupId());
    }

    @Test public void guideGrid() throws Exception {
        live();
        // A channel with no program data, placed at position 9 in the selected group, becomes a
        // third row once the guide reloads.
        ChaineTVEntity none = new ChaineTVEntity();
        none.playlistId = f.getEpgController().getChannels().get(0).playlistId;
        none.groupId = f.getSelectedGroupId();
        none.position = 9;
        AppDatabase.getInstance(ctx).chaineTVDao().insertAll(Arrays.asList(none));
        f.reloadGuide();
        SettingsTest.await(() -> f.getEpgController().getItemCount() == 3);
        assertEquals(0, cells(gridRow(2)).getChildCount());
        // With these arguments the apply step keeps the three rows and ends the loading state.
        new ApplyEpgDataLambda(f, 999L, 999L, new ArrayList<>(), new HashMap<>(), EpgLoadSource.DATABASE).run();
        assertEquals(3, f.getEpgController().getItemCount());
        assertFalse(f.isEpgLoading());
        Exception e = new Exception("Panne");
        // With true, the status shows the generic loading error.
        new HandleEpgRequestErrorLambda(true, f, e, 1).run();
        assertEquals(f.getString(R.string.error_erreur_chargement_epg), text(v(R.id.epg_drawer), R.id.epg_status));
        // With false, it shows the exception's own message and moves the guide to ERROR.
        new HandleEpgRequestErrorLambda(false, f, e, 1).run();
        assertEquals("Panne " + GuideState.ERROR, text(v(R.id.epg_drawer), R.id.epg_status) + " " + f.getGuideState());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void gridRows() throws Exception {
        live();
        ChaineTVEntity ch = f.getEpgController().getChannels().get(0);
        // These fields are set on the controller's own channel object, so the next bind shows them
        // without a reload.
        ch.subtitle = "HD";
        ch.logoUrl = Fixtures.base() + "/logo.png";
        View row = gridRow(0);
        assertEquals(ch.name + " • HD", text(row, R.id.channel_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.epg_row_progress).getVisibility());
        assertTrue(text(row, R.id.epg_row_desc).matches("\\d\\d:\\d\\d - .*"));
        // The logo cache is keyed by epgId and eventually holds the channel's logo URL.
        SettingsTest.await(() -> ch.logoUrl.equals(ChannelLogoCache.INSTANCE.getLogoUrls().get(ch.epgId)));
        // Focus needs an attached view, so the laid-out child is used here rather than a bound
        // copy.
        View shown = ((RecyclerView) v(R.id.programguide_grid)).getChildAt(0);
        Fixtures.focusShows(cells(shown).getChildAt(0));
        View header = shown.findViewById(R.id.epg_row_header);
        Fixtures.focusShows(header); // as the remote does: the focus starts the preview and stays
        idle();
        assertTrue(header.isFocused());
        // The preview player is left on the channel's stream URL.
        assertEquals(ch.streamUrl, f.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test public void playAndLongClick() throws Exception {
        live();
        View cell = cells(gridRow(0)).getChildAt(0);
        cell.performLongClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the cell text without its first six characters.
        assertEquals(((TextView) cell).getText().toString().substring(6), shadowOf(popup).getTitle());
        // The message is a start - end range, a blank line, then text; (?s) lets .+ span lines.
        assertTrue(shadowOf(popup).getMessage().toString().matches("(?s)\\d\\d:\\d\\d - \\d\\d:\\d\\d\n\n.+"));
        // A plain click dismisses the popup and opens the TV player activity.
        cell.performClick();
        assertFalse(popup.isShowing());
        started(VideoPlayerActivity_TV.class);
        // Wrapped so isPlaying is true as soon as an item is loaded, without real playback.
        f.setPlayer(new ForwardingPlayer(f.getPlayer()) { @Override public boolean isPlaying() { return getMediaItemCount() > 0; } });
        View h = gridRow(1).findViewById(R.id.epg_row_header);
        h.getOnFocusChangeListener().onFocusChange(h, true); // plays in the preview
        // With the preview playing, the cell click raises a confirmation; accepting it switches
        // the preview to the first channel's stream.
        cell.performClick();
        yes();
        assertEquals(f.getEpgController().getChannels().get(0).streamUrl, f.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void menus() throws Exception {
        live();
        Fixtures.focusShows(v(R.id.menu_playlists));
        click(R.id.menuChainesClickable);
        click(R.id.menu_playlists);
        started(PlaylistManagementActivity.class);
        ((DrawerLayout) v(R.id.epg_drawer)).closeDrawer(Gravity.START, false);
        // Kept only to compare identity once the groups reload.
        List<?> shown = f.getGroupAdapter().getGroups();
        // Pausing and resuming the activity reopens the group drawer.
        main.pause().resume();
        assertTrue(f.isGroupDrawerOpen());
        SettingsTest.await(() -> f.getGroupAdapter().getGroups() != shown); // the groups reloaded
        // 100 ms lets the delayed focus restore run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int current = f.getGroupAdapter().indexOfGroupId(f.getSelectedGroupId());
        assertTrue(groupRow(current).isFocused() && f.hasGroupFocus);
        Fixtures.focusShows(groupRow(1 - current));
        android.graphics.Bitmap selected = Fixtures.drawn(groupRow(current));
        groupRow(current).setSelected(false);
        assertFalse(selected.sameAs(Fixtures.drawn(groupRow(current)))); // the current group shows while the focus is elsewhere
        // Custom groups asks for confirmation first; accepting it opens group management.
        click(R.id.menu_custom_groups);
        yes();
        started(GroupManagementActivity.class);
    }

    @Test public void focus() throws Exception {
        live();
        // Action code 2 shows the locked-group toast.
        new FragmentActions(2, f).invoke();
        assertEquals(f.getString(R.string.toast_group_locked_press_ok), ShadowToast.getTextOfLatestToast());
        View menu = v(R.id.menu_playlists);
        // Action code 6 moves focus back to the view set here, once the looper idles.
        f.setFocusReturnView(menu);
        new FragmentActions(6, f).invoke();
        idle();
        assertTrue(menu.isFocused());
        click(R.id.menuChainesClickable);
        RecyclerView groups = v(R.id.recyclerViewChannelGroups);
        f.getGroupAdapter().submitGroups(f.getGroupAdapter().getGroups());
        new t_2(groups, 1, f, f.getGroupAdapter(), 0L).run();
        // The 100 ms covers the delayed focus request; after it, row 1 holds focus, hasGroupFocus
        // is set and isRestoringFocus is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(groups.findViewHolderForAdapterPosition(1).itemView.isFocused());
        assertTrue(f.hasGroupFocus && !f.isRestoringFocus);
    }
}
