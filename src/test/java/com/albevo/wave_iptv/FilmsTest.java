/*
 * Drives the films screen and the film and series detail screens against the sample playlist under
 * Robolectric. It checks what they list, sort, open and store. JUnit makes a new instance for each
 * test, so the fields import the sample and read the session user before each test. Helpers add
 * favourites and playback progress for that user, wait for asynchronous loads with await, click
 * rows and buttons, and read the next started activity. Lists are compared as labels joined with
 * semicolons.
 */
package com.albevo.wave_iptv;

import static com.albevo.wave_iptv.ProfilesTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.entity.*;
import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.core.e_2;
import com.google.firebase.firestore.local.t_2;

import java.util.*;

import app.epg.UnlockGroupRunnable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import testutil.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class FilmsTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final AppDatabase db = AppDatabase.getInstance(ctx);
    /**
     * Importing the sample returns its playlist id. The favourite and progress rows below are
     * written for the session user id.
     */
    final long pl = Fixtures.importSample(ctx), user = core.SessionManager.getInstance(ctx).getUserId();

    FilmsActivity films() {
        FilmsActivity a = Robolectric.buildActivity(FilmsActivity.class).setup().get();
        // Loading finishes after setup, so this waits until the adapter has items.
        await(() -> !a.adapter.items.isEmpty());
        return a;
    }

    static String labels(FilmsActivity a) {
        StringBuilder sb = new StringBuilder();
        // Each item's label is followed by ';', so two groups give "Films Action;Films Comédie;".
        for (Object o : a.adapter.items) sb.append(a.label(o)).append(';');
        return sb.toString();
    }

    static void click(RecyclerView rv, int i) {
        // The row must be laid out before its holder exists, so the wait comes before the click.
        await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    static void click(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    static void dialogClick(int id) {
        // Clicks inside the most recently shown dialog only.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String started(Activity a) {
        Intent in = shadowOf(a).getNextStartedActivity();
        // Example: a started a.b.SerieDetailsActivity with no contentType extra gives
        // "SerieDetailsActivity null".
        return in.getComponent().getClassName().replaceAll(".*\\.", "") + " " + in.getStringExtra("contentType");
    }

    void fav(String type, long id, long at) {
        FavoriteEntity f = new FavoriteEntity();
        // The profile id is set to the user id as well, matching the getByType(user, user, …)
        // queries below.
        f.userId = f.profileId = user;
        f.contentType = type;
        f.contentId = id;
        f.addedAt = at;
        db.favoriteDao().insert(f);
    }

    void progress(String type, long id, long serieId, long at) {
        ProgressEntity p = new ProgressEntity();
        p.userId = p.profileId = user;
        p.contentType = type;
        p.contentId = id;
        p.serieId = serieId;
        // Position 30 of duration 100 shows as "Vu à 30 %" and resumes playback at 30.
        p.position = 30;
        p.duration = 100;
        p.updatedAt = at;
        db.progressDao().save(p);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void contentListsGroupsAndOpensThem() {
        FilmsActivity a = films();
        // The first level lists the sample's film groups, not films.
        assertEquals("Films Action;Films Comédie;", labels(a));
        Fixtures.focusShows(a.list.getChildAt(1));
        click(a.list, 1);
        // Opening the second group swaps the list for its films and the title for the group's
        // name.
        await(() -> labels(a).equals("Un Été Tranquille;Les Voisins;"));
        assertEquals("Films Comédie", a.title.getText().toString());
        click(a, R.id.btnSort);
        dialogClick(R.id.sortByName);
        assertEquals("Les Voisins;Un Été Tranquille;", labels(a));
        ((FilmEntity) a.all.get(1)).rating = 9;
        // The rating raised above makes the rating sort give an order unlike the name order.
        click(a, R.id.btnSort);
        dialogClick(R.id.sortByRating);
        assertEquals("Un Été Tranquille;Les Voisins;", labels(a));
        click(a, R.id.tabSeries);
        // The series tab shows one group. Opening it lists series, and opening a series starts its
        // detail screen with no contentType extra.
        await(() -> labels(a).equals("Séries;"));
        click(a.list, 0);
        await(() -> a.adapter.items.get(0) instanceof SerieEntity);
        click(a.list, 0);
        assertEquals("SerieDetailsActivity null", started(a));
        click(a, R.id.tabFilms);
        // Going back to the films tab lists the groups again.
        await(() -> labels(a).startsWith("Films Action;"));
    }

    @Test public void controlsReachTheirScreensSearchAndExit() {
        FilmsActivity a = films();
        String s = "";
        for (int id : new int[]{R.id.btnPlaylists, R.id.btnCustomGroups, R.id.btnGlobalSearch, R.id.btnSettings, R.id.btnLiveTv}) {
            click(a, id);
            // None of these starts sets contentType, so " null" is replaced by ';' to join the
            // names.
            s += started(a).replace(" null", ";");
        }
        assertEquals("PlaylistManagementActivity;GroupManagementActivity;GlobalSearchActivity;SettingsActivity;MainActivity2;", s);
        click(a, R.id.btnProfile);
        // The profile screen is started for a result with request code 4.
        assertEquals(4, shadowOf(a).getNextStartedActivityForResult().requestCode);
        click(a, R.id.btnMenu);
        assertEquals(View.VISIBLE, a.menu.getVisibility());
        click(a, R.id.btnCloseMenu);
        assertEquals(View.GONE, a.menu.getVisibility());
        a.searchView.setQuery("comé", false);
        // Search filters groups by label, and going back restores both groups.
        assertEquals("Films Comédie;", labels(a));
        click(a, R.id.btnSearchBack);
        assertEquals(2, a.adapter.items.size());
        // Back asks for confirmation: Cancel keeps the screen open, and Confirm finishes it.
        a.onBackPressed();
        dialogClick(R.id.btnCancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || a.isFinishing());
        a.onBackPressed();
        dialogClick(R.id.btnConfirm);
        assertTrue(a.isFinishing());
    }

    @Test public void favouritesAndHistoryNewestFirst() {
        List<FilmEntity> f = db.filmDao().getByPlaylist(pl);
        SerieEntity s = db.serieDao().getByPlaylist(pl).get(0);
        // addedAt 1 to 4 and updatedAt 5 to 7 fix the expected newest-first orders. The channel
        // favourite must not show in any film list.
        fav("film", f.get(0).id, 1);
        fav("film", f.get(1).id, 2);
        fav("serie", s.id, 3);
        fav("channel", 1, 4);
        progress("film", f.get(2).id, 0, 5);
        progress("film", f.get(3).id, 0, 6);
        progress("episode", db.episodeDao().getBySerie(s.id).get(0).id, s.id, 7);
        FilmsActivity a = films();
        click(a, R.id.btnFavorites);
        // Film favourites come newest first: the one added at 2 before the one added at 1. The
        // serie favourite is not listed here.
        await(() -> labels(a).equals(f.get(1).name + ";" + f.get(0).name + ";"));
        click(a, R.id.btnHistory);
        await(() -> labels(a).equals(f.get(3).name + ";" + f.get(2).name + ";"));
        assertEquals(View.VISIBLE, a.historyBanner.getVisibility());
        click(a, R.id.tabSeries, R.id.btnHistory);
        // In series history, the episode's progress lists its serie.
        await(() -> labels(a).equals(s.name + ";"));
        click(a, R.id.btnFavorites, R.id.btnDeleteFavorites);
        dialogClick(R.id.btnConfirm);
        await(() -> a.adapter.items.isEmpty());
        // Deleting favourites from the series tab leaves the channel favourite and also removes
        // the film favourites.
        assertEquals(1, db.favoriteDao().getByType(user, user, "channel").size());
        assertTrue(db.favoriteDao().getByType(user, user, "film").isEmpty());
        // The profile screen's result reloads the section.
        click(a, R.id.btnProfile);
        // The favourite is added after the profile screen opens, so only the reload on its
        // RESULT_OK result can show it.
        fav("serie", s.id, 5);
        shadowOf(a).receiveResult(new Intent(a, ProfileSelectionActivity.class), Activity.RESULT_OK, null);
        await(() -> labels(a).equals(s.name + ";"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void serieDetailsListsSeasonsAndPlaysAnEpisode() {
        SerieEntity s = db.serieDao().getByPlaylist(pl).get(0);
        List<EpisodeEntity> eps = db.episodeDao().getBySerie(s.id);
        // Progress is saved on the serie's second episode.
        progress("episode", eps.get(1).id, s.id, 1);
        SerieDetailsActivity d = Robolectric.buildActivity(SerieDetailsActivity.class,
                new Intent(ctx, SerieDetailsActivity.class).putExtra("serie_id", s.id)).setup().get();
        RecyclerView list = d.findViewById(R.id.rvEpisodes);
        // The first season lists two episodes.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Fixtures.focusShows(((RecyclerView) d.findViewById(R.id.rvSeasons)).getChildAt(0));
        click(list, 1);
        // After the click, the row shows its progress, and the player starts at the saved position
        // with the episode's stream.
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString().endsWith("Vu à 30 %"));
        Intent in = shadowOf(d).getNextStartedActivity();
        assertEquals("episode 30 " + eps.get(1).streamUrl, in.getStringExtra("contentType") + " " + in.getLongExtra("position", 0) + " " + in.getStringExtra("videoUrl"));
        click(d.findViewById(R.id.rvSeasons), 1);
        // The second season holds one episode.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Without a serie_id extra, the screen shows the episodes error.
        TextView status = Robolectric.buildActivity(SerieDetailsActivity.class).setup().get().status;
        await(() -> status.getText().toString().equals(ctx.getString(R.string.films_episodes_error)));
    }

    @Test public void filmDetailsShowsProgressFavouriteAndPlays() {
        FilmEntity film = db.filmDao().getByPlaylist(pl).get(0);
        progress("film", film.id, 0, 1);
        fav("film", film.id, 1);
        FilmDetailsActivity d = Robolectric.buildActivity(FilmDetailsActivity.class,
                new Intent(ctx, FilmDetailsActivity.class).putExtra("film_id", film.id)).setup().get();
        await(() -> d.result != null);
        // The favourite adds " ★" after the name, and the progress adds a second line.
        assertEquals(film.name + " ★\nVu à 30 %", d.status.getText().toString());
        click(d, R.id.btnPlay);
        assertEquals("VideoPlayerActivity_TV film", started(d));
        TextView status = Robolectric.buildActivity(FilmDetailsActivity.class).setup().get().status;
        // With no film_id extra, the error names id -1.
        await(() -> status.getText().toString().equals(ctx.getString(R.string.films_error, "Film introuvable : -1")));
    }

    @Test public void filterSortAndOutdatedRules() {
        FilmsActivity a = films();
        // btnFilter: the current group wins over the flags; without either, nothing changes.
        a.currentGroup = "Favoris";
        a.isShowingHistory = true;
        click(a, R.id.btnFilter);
        assertTrue(a.isShowingFavorites);
        a.currentGroup = ctx.getString(R.string.text_historique_de_lecture);
        click(a, R.id.btnFilter);
        assertTrue(a.isShowingHistory && !a.isShowingFavorites);
        a.currentGroup = "Autre";
        a.isShowingHistory = false;
        click(a, R.id.btnFilter);
        // An unknown group with both flags off leaves the group unchanged.
        assertEquals("Autre", a.currentGroup);
        // The sort dialog offers the date for favourites and series only.
        int[] seen = new int[3];
        for (int i = 0; i < 3; i++) {
            a.contentType = i == 1 ? "series" : "films";
            a.isShowingFavorites = i == 2;
            click(a, R.id.btnSort);
            seen[i] = ShadowDialog.getLatestDialog().findViewById(R.id.sortByDate).getVisibility();
        }
        // At i = 0, films without favourites hide the date. At i = 1 (series) and i = 2
        // (favourites) the date shows.
        assertArrayEquals(new int[]{View.GONE, View.VISIBLE, View.VISIBLE}, seen);
        // A lock answer for another group, or an item for another selection, is dropped.
        GroupEntity g = new GroupEntity();
        g.setId(5);
        List<String> runs = new ArrayList<>();
        // A lock answer for group 5 arrives while group 6 is pending.
        a.pendingGroupId = 6L;
        new UnlockGroupRunnable(a, 5L, g, false, (st, e, id) -> runs.add("unlocked"), 0, 0, () -> runs.add("opened"), true, null).run();
        Object first = a.adapter.items.get(0);
        new t_2(a, "series/old", 0, new FilmEntity(), 3).run();
        assertTrue(runs.isEmpty());
        assertSame(first, a.adapter.items.get(0));
    }

    @Test public void comparatorsOrderByDateAndDisplayName() {
        FilmEntity a = new FilmEntity(), b = new FilmEntity(), c = new FilmEntity();
        a.id = 1;
        b.id = 2;
        c.id = 3;
        HashMap<String, Date> dates = new HashMap<>();
        dates.put("1", new Date(1));
        dates.put("2", new Date(2));
        List<Object> l = new ArrayList<>(Arrays.asList(c, a, b));
        l.sort(new e_2(dates, 3));
        // Expects b, a, c: the dated ids 2 then 1, newest first, then id 3, which has no date.
        assertEquals(Arrays.asList(b, a, c), l);
        GroupEntity x = new GroupEntity(), y = new GroupEntity();
        x.setOriginalName("zèbre");
        x.setCustomName("Alpha");
        y.setOriginalName("beta");
        y.setCustomName(" ");
        List<GroupEntity> groups = new ArrayList<>(Arrays.asList(y, x));
        groups.sort(new e_2(films(), 4));
        // Expects x before y. y's custom name is blank, and with the names compared as "Alpha" and
        // "beta", x comes first.
        assertEquals(Arrays.asList(x, y), groups);
    }
}
