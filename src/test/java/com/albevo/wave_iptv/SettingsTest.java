/*
 * Robolectric tests for the settings screen. Each test gets a freshly set-up activity, the version
 * fragment found in its version container, and a stub HTTP server that is started on a free port
 * over stubs/data before the test and stopped after it. The helpers pick dialog items, point the
 * update URL preference at the stub server and wait for the check to end, and compare status text
 * or toasts with string resources. Tests cover the catch-up and EPG time zone preferences, the
 * update check and download flow, and the store and unknown-sources buttons.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.epg.AppVersionInfo;
import app.epg.PreferenceUpdater;
import com.albevo.wave_primecastt.R;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import stubserver.StubServer;
import testutil.Fixtures;
import utils.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SettingsActivity act = Robolectric.setupActivity(SettingsActivity.class);
    AppVersionFragment ver = (AppVersionFragment) act.getSupportFragmentManager().findFragmentById(R.id.versionContainer);
    HttpServer server;

    /**
     * Polls up to 500 rounds, about 10 seconds. Each round idles the main looper so posted results
     * run, then sleeps 20 ms before the condition is checked again. The final assert fails the
     * test if the condition never held.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Clicks the preference row to open its dialog, then chooses the item at that position in the
     * most recent alert dialog.
     */
    void pick(int entry, int item) {
        act.findViewById(entry).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    void check(String file) throws Exception {
        // The port is read back from the running server, so the URL follows whichever free port it
        // got; commit writes synchronously, so the value is stored before the click reads it.
        act.getSharedPreferences("IPTVPrefs", 0).edit().putString("update_url", "http://127.0.0.1:" + server.getAddress().getPort() + file).commit();
        ver.checkButton.performClick();
        await(() -> !ver.isChecking);
    }

    void status(int res, Object... args) {
        assertEquals(act.getString(res, args), ver.statusText.getText().toString());
    }

    void toast(int res) {
        assertEquals(act.getString(res), ShadowToast.getTextOfLatestToast());
    }

    PreferenceUpdater updater(int kind) {
        return new PreferenceUpdater(act.getSupportFragmentManager().findFragmentById(R.id.prefsContainer), kind);
    }

    /**
     * Port 0 lets the system pick a free port.
     */
    @Before public void start() throws Exception { server = StubServer.start(0, new File("stubs/data")); }

    @After public void stop() { server.stop(0); }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void catchupZone() {
        Fixtures.focusShows(act.findViewById(R.id.prefCatchup));
        pick(R.id.prefCatchup, 29); // UTC+02:00
        // 120 is the chosen +02:00 expressed as 2 × 60 minutes.
        assertEquals(120, IptvUtils.getCatchupOffsetMinutes(act));
        toast(R.string.prefs_catchup_offset_updated);
        assertTrue(((TextView) act.findViewById(R.id.prefCatchup)).getText().toString().endsWith("+02:00"));
        PreferenceUpdater update = updater(0);
        // Out-of-range values are expected to land on the bounds: 900 becomes 840 and -800 becomes
        // -720.
        update.invoke(900, false);
        assertEquals(840, IptvUtils.getCatchupOffsetMinutes(act));
        ShadowToast.reset();
        // Setting the value already stored must show no toast, which is why the toast shadow is
        // reset just before this call.
        update.invoke(840, false);
        assertEquals(0, ShadowToast.shownToastCount());
        update.invoke(-800, false);
        assertEquals(-720, IptvUtils.getCatchupOffsetMinutes(act));
        // Item 0 switches the catch-up zone back to following the EPG.
        pick(R.id.prefCatchup, 0);
        assertTrue(IptvUtils.isCatchupFollowEpg(act));
    }

    @Test public void epgZone() {
        pick(R.id.prefTimezone, 36); // UTC+05:30
        // Formatting time 0 gives 05:30 only if the chosen +05:30 offset is applied.
        assertEquals("05:30", EpgTimeFormatter.format(act, 0));
        toast(R.string.prefs_timezone_updated);
        // Here 840 is expected to be capped at 720, a lower bound than the catch-up zone's 840.
        updater(1).invoke(840, false);
        assertEquals(720, EpgTimezone.offsetMinutes);
        pick(R.id.prefTimezone, 0);
        assertEquals(java.util.TimeZone.getDefault(), EpgTimezone.timeZone(act));
        PreferenceUpdater late = updater(1);
        // The updater is created before its fragment is removed, so invoke runs against a detached
        // fragment; the EPG zone must still follow the system afterwards.
        act.getSupportFragmentManager().beginTransaction().remove(act.getSupportFragmentManager().findFragmentById(R.id.prefsContainer)).commitNow();
        late.invoke(60, false);
        assertTrue(EpgTimezone.followSystem);
    }

    @Test public void updateCheck() throws Exception {
        check("/version.json");
        assertTrue(ver.updateAvailable && ver.downloadButton.isEnabled());
        // 99.0 is the version offered by the stub's version.json; the missing file must give the
        // error status, and the old file must give the up-to-date status.
        status(R.string.app_version_available, "99.0");
        check("/missing.json");
        status(R.string.app_version_error);
        check("/version-old.json");
        assertFalse(ver.updateAvailable);
        status(R.string.app_version_up_to_date);
        // The latch pair keeps an executor worker busy: started confirms the blocker is running,
        // and gate releases it at the end.
        CountDownLatch started = new CountDownLatch(1), gate = new CountDownLatch(1);
        ver.executor.submit(() -> { started.countDown(); gate.await(); return null; });
        started.await();
        ver.checkButton.performClick();
        ver.checkButton.performClick();
        // While the worker is blocked, two clicks must leave a single queued task, so a click made
        // while a check is pending adds nothing.
        assertEquals(1, ((ThreadPoolExecutor) ver.executor).getQueue().size());
        // Releasing the gate lets the blocked worker finish instead of staying stuck after the
        // test.
        gate.countDown();
    }

    @Test public void downloadAndInstall() throws Exception {
        check("/version.json");
        ver.downloadButton.performClick();
        await(() -> !ver.isDownloading);
        // The APK must be saved in the updates folder under the app's internal files directory,
        // and the install intent must carry a file provider URI.
        assertEquals(new File(act.getFilesDir(), "updates"), ver.downloadedApk.getParentFile());
        Intent install = shadowOf(act).getNextStartedActivity();
        assertEquals("com.albevo.wave_primecastt.fileprovider", install.getData().getAuthority());
        // A second click, with the APK already downloaded, must start an install of the same file
        // again.
        ver.downloadButton.performClick();
        assertEquals(install.getData(), shadowOf(act).getNextStartedActivity().getData());
        // Swapping in new version info and clearing the downloaded file makes the next click end
        // in the error toast.
        ver.versionInfo = new AppVersionInfo("100", "");
        ver.downloadedApk = null;
        ver.downloadButton.performClick();
        toast(R.string.app_version_error);
    }

    @Test public void storeAndUnknownSources() {
        // The store button must open the store page for the app's package, and the unknown-sources
        // button must open the per-app install permission settings for that package.
        act.findViewById(R.id.btnStore).performClick();
        assertEquals("market://details?id=com.albevo.wave_primecastt", shadowOf(act).getNextStartedActivity().getDataString());
        act.findViewById(R.id.btnUnknownSources).performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", page.getAction());
        assertEquals("package:com.albevo.wave_primecastt", page.getDataString());
    }
}
