/*
 * Collects a playlist source through three ViewPager2 tabs: pairing code, credentials and direct
 * URL. Each tab fragment stores itself in a public field of this activity when its view is
 * created, and the buttons and overlay hand their clicks to M3uLoadClickListener. startLoading
 * runs an M3uLoadTask on a new thread while the overlay is shown. It then either shows the error
 * or opens FilmsActivity and closes this screen. loadTask names the only load whose result still
 * counts: replacing or cancelling it makes the finished thread's callback do nothing.
 */
package com.albevo.wave_iptv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.albevo.wave_primecastt.R;
import com.google.android.material.tabs.TabLayoutMediator;

import java.net.URL;

import app.epg.*;
import core.SessionManager;

/** Adds a playlist: tabs QR (0), ID (1) and URL (2), a load button and a cancellable loading overlay. */
public class M3ULoadingActivity extends AppCompatActivity {
    public static int STATE;
    public M3uLoadTask loadTask;
    public ViewPager2 viewPager;
    public QRConnectionFragment qrConnectionFragment;
    public IdFragment idFragment;
    public DirectUrlFragment directUrlFragment;
    public long newProfileUserId = -1;
    public SessionManager sessionManager;
    public TextView errorText;
    public View loadingOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u_loading);
        sessionManager = SessionManager.getInstance(this);
        errorText = findViewById(R.id.errorText);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        viewPager = findViewById(R.id.viewPager);
        // The three tabs stay created, so their inputs are there whatever the tab shown.
        viewPager.setOffscreenPageLimit(2);
        // Pages are created by position, and getItemCount fixes their number at three.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Any position other than 0 and 1 gets the URL tab; with three items that is only
                // position 2.
                return position == 0 ? new QRConnectionFragment() : position == 1 ? new IdFragment() : new DirectUrlFragment();
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Labels follow the same position order as createFragment, so tab i shows the fragment
        // made for position i.
        new TabLayoutMediator(findViewById(R.id.tabs), viewPager, (tab, i) -> tab.setText(i == 0 ? "QR" : i == 1 ? "ID" : "URL")).attach();
        // One listener class serves all three views, told apart by the number passed: 1 for the
        // load button, 0 for cancel and 2 for the overlay.
        findViewById(R.id.btnLoad).setOnClickListener(new M3uLoadClickListener(this, 1));
        findViewById(R.id.btnCancelLoad).setOnClickListener(new M3uLoadClickListener(this, 0));
        loadingOverlay.setOnClickListener(new M3uLoadClickListener(this, 2));
    }

    /**
     * Shared with IdFragment. Creates a single-line text field in the parent's context, sets its
     * hint from a string resource, and appends it to the parent at full width and content height.
     */
    static EditText input(ViewGroup parent, int hint, int variation) {
        EditText e = new EditText(parent.getContext());
        e.setHint(hint);
        // A variation only takes effect together with an input class, so TYPE_CLASS_TEXT is or-ed
        // in; with the password variation, for example, the typed text is masked.
        e.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        parent.addView(e, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return e;
    }

    /**
     * Jumps to tab 1 without animation and fills its fields. This needs idFragment to be set,
     * which happens once the ID tab has created its view; the offscreen limit keeps that view
     * alive.
     */
    public void showIdTab(String server, String username, String password) {
        viewPager.setCurrentItem(1, false);
        idFragment.serverInput.setText(server);
        idFragment.usernameInput.setText(username);
        idFragment.passwordInput.setText(password);
    }

    /**
     * Hides the overlay first, so a failed load leaves the form usable with the message shown.
     */
    public void showError(String message) {
        loadingOverlay.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts only a string that java.net.URL can parse, whose protocol starts with "http" (so
     * http or https) and whose host is not empty. Everything else, including a
     * MalformedURLException, ends in the throw below.
     */
    public void validateM3uUrl(String url) throws InvalidUrlException {
        try {
            URL u = new URL(url);
            if (u.getProtocol().startsWith("http") && !u.getHost().isEmpty()) return;
        } catch (java.net.MalformedURLException ignored) {
        }
        throw new InvalidUrlException(getString(R.string.m3u_url_invalide, url));
    }

    /**
     * Takes the last path segment and removes its final extension only, so ".../lists/my.list.m3u"
     * gives "my.list". A name without a dot stays whole, and a URL with no path segment falls back
     * to its host.
     */
    public String playlistNameFromUrl(String url) {
        Uri u = Uri.parse(url);
        String file = u.getLastPathSegment();
        return file == null ? u.getHost() : file.replaceFirst("\\.[^.]*$", "");
    }

    /**
     * Shows the overlay and runs the import on a new thread. The outcome is applied on the UI
     * thread only if this task is still the current loadTask.
     */
    public void startLoading(String url, String playlistName, String playlistType, String server, String username, String password, long userId) {
        // The local copy lets the callback compare its own task with whatever loadTask holds when
        // the import ends, after a cancel or a newer load.
        M3uLoadTask task = loadTask = new M3uLoadTask(this, url, playlistName, playlistType, server, username, password, userId);
        errorText.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.VISIBLE);
        new Thread(() -> {
            String error = null;
            try {
                task.importPlaylist();
            } catch (Exception e) {
                // An exception without a message falls back to toString, which at least names its
                // class.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            // Copied into an effectively final local so the UI lambda below can capture it.
            String failure = error;
            runOnUiThread(() -> {
                // A cancelled or replaced load shows nothing more.
                if (task != loadTask) return;
                // Cleared before acting, so a later cancel does not touch a finished task.
                loadTask = null;
                if (failure != null) {
                    showError(getString(R.string.m3u_echec, failure));
                } else {
                    // CLEAR_TOP brings back an existing FilmsActivity instance in the task and
                    // drops the screens above it; finish then removes this loader.
                    startActivity(new Intent(this, FilmsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            });
        }).start();
    }

    /**
     * Needs a running load, since loadTask is dereferenced. The cancelled flag goes to the task
     * itself, and nulling the field makes the pending UI callback's identity check drop the
     * result.
     */
    public void cancelLoadTask() {
        loadTask.cancelled = true;
        loadTask = null;
        loadingOverlay.setVisibility(View.GONE);
    }
}
