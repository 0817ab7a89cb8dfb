/*
 * Runs an update check off the main thread and reports it on AppVersionFragment. It reads the
 * check address from IPTVPrefs and parses version and downloadUrl from the JSON text JsonUtils
 * returns. All view work is then posted to the main looper, where isChecking is cleared, the check
 * button re-enabled and the fetched version compared with the installed one.
 */
package app.epg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.albevo.wave_iptv.AppVersionFragment;
import com.albevo.wave_primecastt.R;
import com.renvavo.w.a.v.e.id.JsonUtils;

import org.json.JSONObject;


/** kind 25 : lit le JSON de version à l'adresse IPTVPrefs "update_url" et met à jour l'écran de version. */
public final class VersionCheckRunnable implements Runnable {
    public final Object target;
    public final Object appContext;
    public final int kind;

    public VersionCheckRunnable(Object target, Object appContext, int kind) {
        this.target = target;
        this.appContext = appContext;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppVersionFragment fragment = (AppVersionFragment) target;
        Context context = (Context) appContext;
        String url = context.getSharedPreferences("IPTVPrefs", Context.MODE_PRIVATE).getString("update_url", "http://127.0.0.1:8080/version.json");
        AppVersionInfo info = null;
        // Any failure in loading or parsing, or a missing version key, leaves info null, which the
        // main-thread step shows as the error status; a missing downloadUrl only gives an empty
        // string.
        try {
            JSONObject json = new JSONObject(JsonUtils.loadJSONFromAsset(context, url));
            info = new AppVersionInfo(json.getString("version"), json.optString("downloadUrl"));
        } catch (Exception e) {
            Log.e("AppVersionFragment", "Erreur de lecture de la version", e);
        }
        AppVersionInfo result = info;
        new Handler(Looper.getMainLooper()).post(() -> {
            // isChecking is cleared before the isAdded test, so it resets even when the fragment
            // is gone; views are touched only while it is added.
            fragment.isChecking = false;
            if (!fragment.isAdded()) {
                return;
            }
            fragment.checkButton.setEnabled(true);
            // The progress bar is hidden only when no download is using it.
            if (!fragment.isDownloading) {
                fragment.showProgress(0, false, false);
            }
            if (result == null) {
                fragment.setStatusText(fragment.getString(R.string.app_version_error));
                return;
            }
            fragment.versionInfo = result;
            // Only a strictly newer fetched version counts as an update.
            fragment.updateAvailable = compareVersions(result.version, fragment.installedVersion()) > 0;
            fragment.downloadButton.setEnabled(fragment.updateAvailable && !fragment.isDownloading);
            fragment.setStatusText(fragment.updateAvailable
                    ? fragment.getString(R.string.app_version_available, result.version)
                    : fragment.getString(R.string.app_version_up_to_date));
        });
    }

    /** Compare deux versions "1.2.10" partie par partie. */
    static int compareVersions(String a, String b) {
        // Parts are compared in order until one differs: "1.2.10" against "1.2.9" gives 10 > 9, so
        // the result is positive. Missing or non-numeric parts count as 0, so "1.2" equals
        // "1.2.0", and an empty installed version makes any version with a non-zero part newer.
        String[] x = a.split("\\."), y = b.split("\\.");
        int c = 0;
        for (int i = 0; c == 0 && i < Math.max(x.length, y.length); i++) {
            c = Integer.compare(part(x, i), part(y, i));
        }
        return c;
    }

    private static int part(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
