/*
 * Downloads a file from a URL into an updates folder under the app's files directory on the
 * calling thread, posting percentage updates and a final result to the main looper. Fragment
 * fields are touched only inside these main-thread posts, and each progress post first checks
 * isAdded. The final post always clears isDownloading, and when the fragment is attached it
 * re-enables the button, hides the bar, then installs the file or shows an error.
 */
package app.epg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.albevo.wave_iptv.AppVersionFragment;
import com.albevo.wave_primecastt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** kind 3 : télécharge l'APK dans files/updates/ en montrant la progression, puis l'installe. */
public final class ApkDownloadRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object context;
    public final Object url;
    public final Object version;

    public ApkDownloadRunnable(int kind, Object target, Object context, Object url, Object version) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.url = url;
        this.version = version;
    }

    @Override
    public void run() {
        AppVersionFragment fragment = (AppVersionFragment) target;
        Handler main = new Handler(Looper.getMainLooper());
        File dir = new File(((Context) context).getFilesDir(), "updates");
        // The name embeds the version's string form; version 2.3 gives update-2.3.apk, and an
        // existing file of that name is overwritten.
        File apk = new File(dir, "update-" + version + ".apk");
        boolean ok = false;
        // downloadedApk n'est posé qu'après un téléchargement complet
        try {
            // If the folder cannot be made, opening the output stream throws and the catch below
            // records a failure.
            dir.mkdirs();
            URLConnection connection = new URL((String) url).openConnection();
            // getContentLength is -1 when the server sends no length; percent then stays 0, equal
            // to shown, so no progress post is ever made.
            long total = connection.getContentLength(), done = 0;
            int shown = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: total 1,000,000 and done 250,000 give 25; done is a long, so done *
                    // 100 does not overflow for large files.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes, so progress posts stay near 100
                    // however small the chunks are.
                    if (percent != shown) {
                        shown = percent;
                        main.post(() -> {
                            if (fragment.isAdded()) {
                                fragment.setStatusText(fragment.getString(R.string.app_version_download_progress, percent));
                                fragment.showProgress(percent, true, false);
                            }
                        });
                    }
                }
            }
            // Reached only after try-with-resources has closed both streams, so an exception from
            // close also counts as failure.
            ok = true;
        } catch (Exception e) {
            Log.e("AppVersionFragment", "Erreur lors du téléchargement", e);
        }
        // Copied into an effectively final local because the lambda cannot capture ok, which is
        // reassigned.
        boolean downloaded = ok;
        main.post(() -> {
            // Reset before the isAdded check, so it is cleared even when the fragment has been
            // detached; downloadedApk is likewise kept then.
            fragment.isDownloading = false;
            if (downloaded) {
                fragment.downloadedApk = apk;
            }
            if (fragment.isAdded()) {
                fragment.downloadButton.setEnabled(true);
                fragment.showProgress(0, false, false);
                if (downloaded) {
                    fragment.installApk(apk);
                } else {
                    fragment.setStatusText(fragment.getString(R.string.app_version_error));
                }
            }
        });
    }
}
