/*
 * Drives M3ULoadingActivity by switching the pager and pressing the load button: QR at index 0, ID
 * at 1 and direct URL at 2. Each test then checks either the error text or the finished import.
 * Loads complete asynchronously, so waitFor polls while draining the main looper. loaded() is the
 * shared success check: the activity finishes, FilmsActivity starts, and the first stored playlist
 * becomes the session's playlist.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.albevo.wave_iptv.entity.PlaylistEntity;
import com.albevo.wave_primecastt.R;

import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import stubsignin.PairingService;
import testutil.Fixtures;

/** M3ULoadingActivity adds a playlist by URL, ID or QR; cancel. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistLoadingTest {
    /**
     * Built anew for each test, since JUnit creates a fresh instance per test method.
     */
    M3ULoadingActivity a = Robolectric.buildActivity(M3ULoadingActivity.class).setup().visible().get();
    String base = Fixtures.base();

    {
        idle(); // lays the tabs out
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s, idling the main looper each round so posted
     * results apply, then asserts the condition.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void load(int tab) {
        // Without smooth scrolling, the tab is current before the button is clicked.
        a.viewPager.setCurrentItem(tab, false);
        a.findViewById(R.id.btnLoad).performClick();
    }

    void url(String url) {
        a.directUrlFragment.urlInput.setText(url);
        load(2);
    }

    void codes(String server, String password) {
        // The username is always demo here; only server and password vary.
        a.showIdTab(server, "demo", password);
        load(1);
    }

    String error() {
        // Prefixing "" turns the CharSequence into a String for comparison.
        return "" + a.errorText.getText();
    }

    void dialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    PlaylistEntity loaded() throws InterruptedException {
        waitFor(a::isFinishing);
        assertEquals(FilmsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        PlaylistEntity p = AppDatabase.getInstance(a).playlistDao().getAll().get(0);
        assertEquals(p.id, core.SessionManager.getInstance(a).getPlaylistId());
        return p;
    }

    @Test
    public void urlWithPortAsksThenLoadsAsM3u() throws Exception {
        // This URL raises a dialog; the negative button keeps it as an M3U playlist, stored with
        // its EPG URL and eight programs.
        url(base + "/playlist.m3u");
        dialog(AlertDialog.BUTTON_NEGATIVE);
        PlaylistEntity p = loaded();
        assertEquals("M3U " + base + "/epg.xml", p.type + " " + p.epgUrl);
        assertEquals(8, AppDatabase.getInstance(a).epgDao().getByPlaylist(p.id).size());
    }

    @Test
    public void urlTabRules() throws Exception {
        url("");
        assertEquals(a.getString(R.string.toast_veuillez_saisir_une_url), error());
        url("ftp://h.invalid/l.m3u");
        assertEquals(a.getString(R.string.m3u_url_invalide, "ftp://h.invalid/l.m3u"), error());
        url("http://h.invalid/sport.m3u");
        // The playlist name comes from the file name without its extension.
        assertEquals("sport", a.loadTask.playlist.name);
        a.findViewById(R.id.btnCancelLoad).performClick();
        // A URL carrying credentials raises a dialog; accepting it moves to the ID tab with the
        // server without its path, and the password.
        url("http://h.invalid:8080/c/?username=u&password=p");
        dialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals("http://h.invalid:8080 p", a.idFragment.serverInput.getText() + " " + a.idFragment.passwordInput.getText());
        // A get.php URL with credentials loads straight away as an ID playlist.
        url(base + "/get.php?username=demo&password=demo123");
        assertEquals("ID", loaded().type);
    }

    @Test
    public void idLoadsAccountWithPanelEpg() throws Exception {
        // The trailing slash is dropped from the server in the name, the playlist URL and the EPG
        // URL.
        codes(base + "/", "demo123");
        PlaylistEntity p = loaded();
        assertEquals("ID : " + base, p.name);
        assertEquals(base + "/get.php?username=demo&password=demo123&type=m3u_plus", p.url);
        assertEquals(base + "/xmltv.php?username=demo&password=demo123", p.epgUrl);
        assertEquals(8, AppDatabase.getInstance(a).epgDao().getByPlaylist(p.id).size());
    }

    @Test
    public void idErrorsStoreNothing() throws Exception {
        codes(base, "");
        assertTrue(error().startsWith("Veuillez remplir"));
        codes("http://a b", "x");
        assertTrue(error().startsWith("Adresse du serveur invalide"));
        codes(base, "faux");
        // A wrong password shows the server's 403 in the error text and stores no playlist.
        waitFor(() -> error().endsWith("HTTP 403"));
        assertTrue(AppDatabase.getInstance(a).playlistDao().getAll().isEmpty());
    }

    @Test
    public void qrCodeCredentialsStartTheIdLoad() throws Exception {
        load(0);
        String code = a.qrConnectionFragment.pairingCode;
        assertEquals(a.getString(R.string.qr_code, code), a.qrConnectionFragment.codeText.getText().toString());
        // deliver returns true for the shown pairing code, and the delivered credentials start an
        // ID load.
        assertTrue(PairingService.deliver(code, base, "demo", "demo123"));
        assertEquals("demo", loaded().username);
    }

    @Test
    public void cancelReturnsToInputAndStoresNothing() throws Exception {
        codes(base, "demo123");
        app.epg.M3uLoadTask task = a.loadTask;
        a.findViewById(R.id.btnCancelLoad).performClick();
        // Cancelling flags the running task and hides the overlay.
        assertTrue(task.cancelled);
        assertEquals(View.GONE, a.loadingOverlay.getVisibility());
        load(1);
        // A click on the overlay during the second load drops the task.
        a.loadingOverlay.performClick();
        assertNull(a.loadTask);
        // Waits past any late completion to show nothing finishes or gets stored.
        Thread.sleep(900);
        idle();
        assertFalse(a.isFinishing());
        assertTrue(AppDatabase.getInstance(a).playlistDao().getAll().isEmpty());
    }
}
