/*
 * Browses the session playlist's film or series groups, the items of an opened group, or the
 * profile's favourites and watch history. Every load reads Room on the shared single-thread BG
 * executor, then posts back to the UI thread. There, isCurrentSelection drops results whose
 * selection key (contentType/currentGroup) changed while the load ran. Loaded items land in all,
 * with their dates in dates. filter narrows all by the search text into the adapter, and sortBy
 * reorders all before filtering again. Group access goes through requestGroupAccess, where
 * pendingGroupId marks the latest request.
 */
package com.albevo.wave_iptv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.entity.*;
import com.albevo.wave_primecastt.R;
import com.google.firebase.firestore.core.e_2;
import com.google.firebase.firestore.local.t_2;

import java.util.*;
import java.util.concurrent.*;

import app.epg.FilmAdapter;
import app.epg.FilmsClickListener;
import app.epg.TaskRunnable;
import app.epg.UnlockGroupRunnable;
import core.ParentalCodeManager;
import core.SessionManager;
import data.GroupUnlockListener;

/** Launcher: the current playlist's films or series by group, the favourites, the history. */
public class FilmsActivity extends BaseActivity implements GroupUnlockListener, SearchView.OnQueryTextListener {
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Static and single-threaded, so every instance's loads run one at a time in submission order.
     */
    public static final ExecutorService BG = Executors.newSingleThreadExecutor();

    /**
     * contentType holds a group type ("films" or "series"); currentType holds an item type ("film"
     * or "serie"), as mapped by typeName.
     */
    public String contentType = "films", currentType = "film", currentGroup, previousGroup;
    public boolean returnFromPlaylists, isShowingFavorites, isShowingHistory;
    /**
     * topItems is the group list of the last loadContent. all is the unfiltered current list that
     * filter reads.
     */
    public List<Object> topItems, savedTopItems, all = new ArrayList<>();
    /** Favourite or last watch dates by String.valueOf(id). */
    public HashMap<String, Date> dates = new HashMap<>();
    public View lastFocusedView, favoritesBanner, historyBanner, menu;
    public TextView title;
    public Dialog exitDialog;
    public SearchView searchView;
    public RecyclerView list;
    public FilmAdapter adapter;
    public Long pendingGroupId;
    AppDatabase db;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_films);
        db = AppDatabase.getInstance(this);
        session = SessionManager.getInstance(this);
        favoritesBanner = findViewById(R.id.favoritesBanner);
        historyBanner = findViewById(R.id.historyBanner);
        menu = findViewById(R.id.menuPanel);
        title = findViewById(R.id.tvTitle);
        searchView = findViewById(R.id.searchView);
        list = findViewById(R.id.rvContent);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter = new FilmAdapter(this));
        // Index = FilmsClickListener action (6 and 7: exit dialog).
        int[] ids = {R.id.btnPlaylists, R.id.btnCustomGroups, R.id.btnHistory, R.id.btnGlobalSearch, R.id.btnSettings,
                R.id.btnFilter, 0, 0, R.id.btnDeleteFavorites, R.id.btnMenu, R.id.btnCloseMenu, R.id.btnSort,
                R.id.btnSearchClose, R.id.btnSearchBack, R.id.btnSearchCancel, R.id.btnProfile, R.id.tabFilms,
                R.id.tabSeries, R.id.btnLiveTv, R.id.btnFavorites};
        // Zero entries are skipped, so each remaining button keeps its index as its action number.
        for (int k = 0; k < ids.length; k++) {
            if (ids[k] != 0) findViewById(ids[k]).setOnClickListener(new FilmsClickListener(this, k));
        }
        searchView.setOnQueryTextListener(this);
        loadContent(null);
    }

    @Override
    public boolean onQueryTextSubmit(String q) {
        // Returning false leaves submit to SearchView; filtering already runs on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String q) {
        filter();
        return true;
    }

    @Override
    public void onBackPressed() {
        View v = getLayoutInflater().inflate(R.layout.delete_favorites_dialog, null);
        ((TextView) v.findViewById(R.id.tvMessage)).setText(R.string.films_exit);
        v.findViewById(R.id.btnCancel).setOnClickListener(new FilmsClickListener(this, 6));
        v.findViewById(R.id.btnConfirm).setOnClickListener(new FilmsClickListener(this, 7));
        exitDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme).setView(v).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with RESULT_OK triggers a reload; other results change nothing.
        if (requestCode == 4 && resultCode == RESULT_OK) reload();
    }

    void reload() {
        if (isShowingFavorites) showFavoritesFilter();
        else if (isShowingHistory) showHistoryFilter();
        else loadContent(null);
    }

    public static String typeName(String groupType) {
        // Anything but "series" maps to "film", including "films" and null.
        return "series".equals(groupType) ? "serie" : "film";
    }

    static long id(Object o) {
        // Anything that is not a film or a series is cast to GroupEntity, so items must be one of
        // these three types.
        return o instanceof FilmEntity ? ((FilmEntity) o).id : o instanceof SerieEntity ? ((SerieEntity) o).id : ((GroupEntity) o).getId();
    }

    static double num(Object o, boolean rating) {
        if (o instanceof FilmEntity) return rating ? ((FilmEntity) o).rating : ((FilmEntity) o).addedAt;
        if (o instanceof SerieEntity) return rating ? ((SerieEntity) o).rating : ((SerieEntity) o).addedAt;
        // Groups get 0, so they sort after positive ratings and dates.
        return 0;
    }

    public String label(Object o) {
        return o instanceof GroupEntity ? getGroupDisplayName((GroupEntity) o) : o instanceof FilmEntity ? ((FilmEntity) o).name : ((SerieEntity) o).name;
    }

    String selectionKey() {
        // For example "films/null" at the top level, or "series/Action" inside a group named
        // Action.
        return contentType + "/" + currentGroup;
    }

    public boolean isCurrentSelection(String key) {
        // While finishing, every result is rejected.
        return !isFinishing() && key.equals(selectionKey());
    }

    public void loadContent(Runnable onLoaded) {
        // currentGroup is cleared before the key is built, so the key is "<type>/null" and the
        // title reverts to the type name.
        currentGroup = null;
        setSelectionMode(false);
        // Captured on the UI thread, so a tab switch during the read makes the result stale.
        String type = contentType, key = selectionKey();
        currentType = typeName(type);
        clearLockState();
        long playlist = session.getPlaylistId();
        BG.execute(() -> {
            List<GroupEntity> groups = db.groupDao().getByPlaylistAndType(playlist, type);
            groups.sort(new e_2(this, 4));
            runOnUiThread(() -> {
                if (!isCurrentSelection(key)) return;
                // topItems gets its own copy of the groups; groups carry no dates.
                show(topItems = new ArrayList<>(groups), new HashMap<>());
                if (onLoaded != null) onLoaded.run();
            });
        });
    }

    public void openGroup(long groupId, String name, String type) {
        currentGroup = name;
        currentType = type;
        setSelectionMode(true);
        String key = selectionKey();
        long u = session.getUserId(), p = session.getProfileId();
        BG.execute(() -> {
            boolean serie = "serie".equals(type);
            List<Object> items = new ArrayList<>(serie ? db.serieDao().getByGroup(groupId) : db.filmDao().getByGroup(groupId));
            // Only series carry dates, taken from episode progress; films get an empty map.
            HashMap<String, Date> d = serie ? watchedSeries(u, p) : new HashMap<>();
            runOnUiThread(() -> {
                if (isCurrentSelection(key)) show(items, d);
            });
        });
    }

    HashMap<String, Date> watchedSeries(long u, long p) {
        HashMap<String, Date> d = new HashMap<>();
        // putIfAbsent keeps the first row returned for each series, and later rows for that series
        // are ignored.
        for (ProgressEntity r : db.progressDao().getByType(u, p, "episode")) d.putIfAbsent(String.valueOf(r.serieId), new Date(r.updatedAt));
        return d;
    }

    void show(List<Object> items, HashMap<String, Date> d) {
        // Refiltering with the current query keeps the search text applied across reloads.
        all = items;
        dates = d;
        filter();
    }

    void filter() {
        // The match is a case-insensitive substring; an empty query keeps every item.
        String q = searchView.getQuery().toString().toLowerCase();
        List<Object> l = new ArrayList<>();
        for (Object o : all) if (label(o).toLowerCase().contains(q)) l.add(o);
        adapter.items = l;
        adapter.notifyDataSetChanged();
    }

    public void open(int index) {
        // A negative index, as from no selected row, does nothing.
        if (index < 0) return;
        Object o = adapter.items.get(index);
        long id = id(o);
        String key = selectionKey();
        // Read again: a group for its lock state, else to update its row.
        BG.execute(() -> {
            if (o instanceof GroupEntity) {
                // Groups only get their fresh row handed over with the id and label; no screen is
                // opened for them here.
                runOnUiThread(new TaskRunnable(this, db.groupDao().getById(id), id, label(o)));
                return;
            }
            Object n = item(o instanceof FilmEntity, id);
            // A row that no longer exists (null) leaves the list as it is.
            if (n != null) runOnUiThread(new t_2(this, key, index, n, n instanceof FilmEntity ? 3 : 2));
        });
        if (o instanceof GroupEntity) return;
        boolean film = o instanceof FilmEntity;
        // The details screen opens right away without waiting for the re-read; the extra keys
        // match what the detail activities read.
        startActivity(new Intent(this, film ? FilmDetailsActivity.class : SerieDetailsActivity.class).putExtra(film ? "film_id" : "serie_id", id));
    }

    public void requestGroupAccess(GroupEntity group, boolean showUnlockDialog, GroupUnlockListener listener, Runnable onSuccess, Runnable onDenied) {
        Long groupId = group.getId();
        // A later request overwrites this, which makes the earlier one outdated in
        // isRequestOutdated.
        pendingGroupId = groupId;
        long start = System.currentTimeMillis();
        GroupUnlockListener l = listener != null ? listener : this;
        BG.execute(() -> {
            // A group counts as locked only when it is flagged and the user has an active PIN.
            boolean locked = group.isLocked() && ParentalCodeManager.getInstance(this).hasActivePin(session.getUserId());
            runOnUiThread(new UnlockGroupRunnable(this, groupId, group, locked, l, start, System.currentTimeMillis(), onSuccess, showUnlockDialog, onDenied));
        });
    }

    public boolean isRequestOutdated(Long groupId, long groupEntityId) {
        // Outdated when finishing, when a newer request replaced pendingGroupId, or when the ids
        // differ; groupId is unboxed for the last check.
        return isFinishing() || !groupId.equals(pendingGroupId) || groupId != groupEntityId;
    }

    public void clearLockState() {
        pendingGroupId = null;
    }

    @Override
    public void onGroupUnlocked(long startMillis, long endMillis, long groupId) {
        clearLockState();
    }

    public String getGroupDisplayName(GroupEntity group) {
        String name = group.getCustomName();
        // A null or blank custom name, such as "  ", falls back to the original name.
        return name == null || name.trim().isEmpty() ? group.getOriginalName() : name;
    }

    public void showGroupLocked(GroupEntity group) {
        Toast.makeText(this, getString(R.string.films_group_locked, getGroupDisplayName(group)), Toast.LENGTH_SHORT).show();
    }

    public void showFavoritesFilter() {
        showSection(true);
    }

    public void showHistoryFilter() {
        showSection(false);
    }

    /** The profile's favourite films (or series), or those with progress, newest first. */
    void showSection(boolean fav) {
        isShowingFavorites = fav;
        isShowingHistory = !fav;
        favoritesBanner.setVisibility(fav ? View.VISIBLE : View.GONE);
        historyBanner.setVisibility(fav ? View.GONE : View.VISIBLE);
        // This title is also the group part of the selection key.
        currentGroup = fav ? "Favoris" : getString(R.string.text_historique_de_lecture);
        setSelectionMode(true);
        String key = selectionKey();
        boolean film = "films".equals(contentType);
        long u = session.getUserId(), p = session.getProfileId();
        BG.execute(() -> {
            List<Object> items = new ArrayList<>();
            HashMap<String, Date> d = new HashMap<>();
            if (fav) {
                // For favourites, the date is when the favourite was added.
                for (FavoriteEntity f : db.favoriteDao().getByType(u, p, film ? "film" : "serie")) add(items, d, item(film, f.contentId), f.addedAt);
            } else if (film) {
                for (ProgressEntity r : db.progressDao().getByType(u, p, "film")) add(items, d, item(true, r.contentId), r.updatedAt);
            } else {
                // Series history reuses watchedSeries, parsing its String keys back to ids.
                for (Map.Entry<String, Date> e : watchedSeries(u, p).entrySet()) add(items, d, item(false, Long.parseLong(e.getKey())), e.getValue().getTime());
            }
            items.sort(new e_2(d, 3));
            runOnUiThread(() -> {
                if (isCurrentSelection(key)) show(items, d);
            });
        });
    }

    Object item(boolean film, long id) {
        return film ? db.filmDao().getById(id) : db.serieDao().getById(id);
    }

    static void add(List<Object> items, HashMap<String, Date> d, Object o, long time) {
        // Favourites or progress rows whose film or series no longer exists are dropped.
        if (o == null) return;
        items.add(o);
        d.put(String.valueOf(id(o)), new Date(time));
    }

    public void deleteFavorites() {
        long u = session.getUserId(), p = session.getProfileId();
        BG.execute(() -> {
            // Both types are deleted whatever tab is shown, and reload then refreshes the current
            // view.
            db.favoriteDao().deleteByTypes(u, p, Arrays.asList("film", "serie"));
            runOnUiThread(this::reload);
        });
    }

    /** 0 name, 1 date (favourite or last watched), 2 date added, 3 rating. */
    public void sortBy(int kind) {
        Comparator<Object> c;
        if (kind == 0) c = (a, b) -> label(a).compareToIgnoreCase(label(b));
        else if (kind == 1) c = new e_2(dates, 3);
        else c = (a, b) -> Double.compare(num(b, kind == 3), num(a, kind == 3));
        // Sorting all and then filtering makes the adapter follow the new order.
        all.sort(c);
        filter();
    }

    public void toggleMenu() {
        boolean open = menu.getVisibility() != View.VISIBLE;
        menu.setVisibility(open ? View.VISIBLE : View.GONE);
        // Focus moves into the menu only when it opens.
        if (open) menu.requestFocus();
    }

    public void closeSearch() {
        searchView.setQuery("", false);
        searchView.clearFocus();
    }

    /** Selection mode: a group or section is shown, titled with its name. */
    public void setSelectionMode(boolean selected) {
        // Outside selection mode the title is the tab name.
        title.setText(selected ? currentGroup : "series".equals(contentType) ? "Séries" : "Films");
    }

    public void updateSerie(SerieEntity serie) {
        replace(serie, serie.id);
    }

    public void updateFilm(FilmEntity film) {
        replace(film, film.id);
    }

    void replace(Object n, long id) {
        for (List<Object> l : Arrays.asList(all, adapter.items)) {
            // Matching needs the same class as well as the same id, so film 5 never replaces
            // series 5; both all and the filtered list are updated.
            for (int i = 0; i < l.size(); i++) if (l.get(i).getClass() == n.getClass() && id(l.get(i)) == id) l.set(i, n);
        }
    }
}
