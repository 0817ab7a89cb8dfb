/*
 * Routes the clicks of the films and series screen. One listener class serves many buttons, and
 * the action code given at construction picks the branch in onClick. Most branches start another
 * screen, or gate a section behind AppUtils.runWithSectionAccess before running a deferred task.
 * Others change the FilmsActivity state it shares with the activity: content type, current and
 * previous group, favourites and history flags, and last focused view. Two branches build dialogs
 * on the fly, one to delete favourites and one to choose a sort order, and give their buttons
 * listeners that hold the dialog.
 */
package app.epg;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.GlobalSearchActivity;
import com.albevo.wave_iptv.MainActivity2;
import com.albevo.wave_iptv.PlaylistManagementActivity;
import com.albevo.wave_iptv.ProfileSelectionActivity;
import com.albevo.wave_iptv.SettingsActivity;
import com.albevo.wave_primecastt.R;

import callbacks.ActivityCallback;
import util.AppUtils;
import util.ViewActionTask;
import logging.LogUtils;

public final class FilmsClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Any value outside 0 to 18, negative ones included, falls to
     * the default, which opens favourites.
     */
    public final int action;
    public final FilmsActivity activity;

    public FilmsClickListener(FilmsActivity filmsActivity, int i) {
        this.action = i;
        this.activity = filmsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {

        FilmsActivity filmsActivity = this.activity;
        switch (this.action) {
            case 0:
                // The flag records that the user left for playlist management. savedTopItems
                // receives the same list reference as topItems, not a copy.
                filmsActivity.returnFromPlaylists = true;
                filmsActivity.savedTopItems = filmsActivity.topItems;
                filmsActivity.startActivity(new Intent(filmsActivity, PlaylistManagementActivity.class));
                break;
            case 1:
                // Custom group management runs only if access to the section is granted. The
                // localized label string is passed as the section name.
                AppUtils.runWithSectionAccess(filmsActivity, filmsActivity.getString(R.string.group_action_manage_custom_groups_label), new ActivityCallback(filmsActivity, 11));
                break;
            case 2:
                // History is gated under the section key "historique", and the clicked view is
                // handed to the deferred task.
                AppUtils.runWithSectionAccess(filmsActivity, "historique", new ViewActionTask(filmsActivity, view, 9));
                break;
            case 3:
                filmsActivity.startActivity(new Intent(filmsActivity, GlobalSearchActivity.class));
                filmsActivity.lastFocusedView = view;
                view.requestFocus();
                break;
            case 4:
                filmsActivity.startActivity(new Intent(filmsActivity, SettingsActivity.class));
                filmsActivity.lastFocusedView = view;
                view.requestFocus();
                break;
            case 5:
                LogUtils.appendAndLog(new StringBuilder("btnFilter onClick - currentGroup: ")
                        .append(filmsActivity.currentGroup).append(", isShowingFavorites: ")
                        .append(filmsActivity.isShowingFavorites).append(", isShowingHistory: "),
                        filmsActivity.isShowingHistory, "FadeMove");
                // The group name is checked before the flags. A group named "Favoris", or one
                // matching the localized history title, picks its filter even when the flags
                // disagree. The flags are only a fallback, and when nothing matches the click does
                // nothing.
                String currentGroup = filmsActivity.currentGroup;
                boolean isHistory = currentGroup != null && currentGroup.equals(filmsActivity.getString(R.string.text_historique_de_lecture));
                if (currentGroup != null && currentGroup.equals("Favoris")) {
                    filmsActivity.showFavoritesFilter();
                } else if (isHistory) {
                    filmsActivity.showHistoryFilter();
                } else if (filmsActivity.isShowingFavorites) {
                    filmsActivity.showFavoritesFilter();
                } else if (filmsActivity.isShowingHistory) {
                    filmsActivity.showHistoryFilter();
                }
                break;
            case 6:
                // Cancel on the exit dialog only closes it.
                filmsActivity.exitDialog.dismiss();
                break;
            case 7:
                // Confirm closes the dialog, then finishes this activity and every activity below
                // it in the same task.
                filmsActivity.exitDialog.dismiss();
                filmsActivity.finishAffinity();
                break;
            case 8:
                // Builds the delete-favourites confirmation. Cancel gets only the dialog, while
                // confirm gets both the activity and the dialog, so it can reach both.
                AlertDialog.Builder builder = new AlertDialog.Builder(filmsActivity, R.style.AlertDialogTheme);
                View viewInflate = filmsActivity.getLayoutInflater().inflate(R.layout.delete_favorites_dialog, (ViewGroup) null);
                builder.setView(viewInflate);
                Button button = (Button) viewInflate.findViewById(R.id.btnCancel);
                Button button2 = (Button) viewInflate.findViewById(R.id.btnConfirm);
                AlertDialog alertDialogCreate = builder.create();
                button.setOnClickListener(new DialogButtonListener(alertDialogCreate, 2));
                button2.setOnClickListener(new ActivityDialogListener(filmsActivity, alertDialogCreate, 1));
                alertDialogCreate.show();
                break;
            case 9:
                // Codes 9 and 10 both toggle the menu.
                filmsActivity.toggleMenu();
                break;
            case 10:
                filmsActivity.toggleMenu();
                break;
            case 11:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(filmsActivity, R.style.AlertDialogTheme);
                View viewInflate2 = filmsActivity.getLayoutInflater().inflate(R.layout.sort_dialog, (ViewGroup) null);
                View viewFindViewById = viewInflate2.findViewById(R.id.sortByDate);
                // Date sorting is only offered for favorites and series
                boolean showDateSort = filmsActivity.isShowingFavorites || (filmsActivity.contentType != null && filmsActivity.contentType.equals("series"));
                if (showDateSort) {
                    viewFindViewById.setVisibility(View.VISIBLE);
                } else {
                    viewFindViewById.setVisibility(View.GONE);
                }
                // The type sort row is hidden in every case. It is null-checked, unlike the other
                // rows.
                View viewFindViewById2 = viewInflate2.findViewById(R.id.sortByType);
                if (viewFindViewById2 != null) {
                    viewFindViewById2.setVisibility(View.GONE);
                }
                builder2.setView(viewInflate2);
                AlertDialog alertDialogCreate2 = builder2.create();
                View viewFindViewById3 = viewInflate2.findViewById(R.id.sortByName);
                View viewFindViewById4 = viewInflate2.findViewById(R.id.sortByAddDate);
                View viewFindViewById5 = viewInflate2.findViewById(R.id.sortByRating);
                // Each row gets its own option code: 0 name, 1 date, 2 add date, 3 rating. The
                // date row gets a listener only when it is visible.
                viewFindViewById3.setOnClickListener(new SortOptionListener(filmsActivity, viewInflate2, alertDialogCreate2, 0));
                if (showDateSort) {
                    viewFindViewById.setOnClickListener(new SortOptionListener(filmsActivity, viewInflate2, alertDialogCreate2, 1));
                }
                viewFindViewById4.setOnClickListener(new SortOptionListener(filmsActivity, viewInflate2, alertDialogCreate2, 2));
                viewFindViewById5.setOnClickListener(new SortOptionListener(filmsActivity, viewInflate2, alertDialogCreate2, 3));
                alertDialogCreate2.show();
                // Focus starts on the name row, so remote navigation lands inside the dialog.
                viewFindViewById3.requestFocus();
                break;
            case 12:
                // Collapses the search view before closing the search state. Codes 13 and 14 only
                // close the search.
                filmsActivity.searchView.setIconified(true);
                filmsActivity.closeSearch();
                break;
            case 13:
                filmsActivity.closeSearch();
                break;
            case 14:
                filmsActivity.closeSearch();
                break;
            case 15:
                // Request code 4 identifies this result when it comes back through
                // onActivityResult.
                filmsActivity.startActivityForResult(new Intent(filmsActivity, ProfileSelectionActivity.class), 4);
                break;
            case 16:
                // Switches to films. The previous group is saved before the reload. Then selection
                // mode, the favourites mode and the history mode are turned off, and their banners
                // are hidden if the layout has them.
                filmsActivity.contentType = "films";
                filmsActivity.previousGroup = filmsActivity.currentGroup;
                filmsActivity.loadContent(new FilmsRunnable(filmsActivity, 1));
                filmsActivity.lastFocusedView = view;
                view.requestFocus();
                filmsActivity.setSelectionMode(false);
                filmsActivity.isShowingFavorites = false;
                filmsActivity.isShowingHistory = false;
                View view2 = filmsActivity.favoritesBanner;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                View view3 = filmsActivity.historyBanner;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                }
                break;
            case 17:
                // Same steps as the films branch, but for series and with a different reload task.
                filmsActivity.contentType = "series";
                filmsActivity.previousGroup = filmsActivity.currentGroup;
                filmsActivity.loadContent(new ActivityRunnable(filmsActivity, 27));
                filmsActivity.lastFocusedView = view;
                view.requestFocus();
                filmsActivity.setSelectionMode(false);
                filmsActivity.isShowingFavorites = false;
                filmsActivity.isShowingHistory = false;
                View view4 = filmsActivity.favoritesBanner;
                if (view4 != null) {
                    view4.setVisibility(View.GONE);
                }
                View view5 = filmsActivity.historyBanner;
                if (view5 != null) {
                    view5.setVisibility(View.GONE);
                }
                break;
            case 18:
                filmsActivity.startActivity(new Intent(filmsActivity, MainActivity2.class));
                filmsActivity.lastFocusedView = view;
                view.requestFocus();
                break;
            default:
                // Every remaining code opens favourites, but only after the "favoris" section
                // check.
                AppUtils.runWithSectionAccess(filmsActivity, "favoris", new FavoritesTask(filmsActivity, view));
                break;
        }

    }
}
