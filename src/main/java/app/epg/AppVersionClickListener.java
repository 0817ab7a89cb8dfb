/*
 * Handles clicks on the app-version screen. The action code given at construction decides what a
 * click does. Code 0 starts an update check and code 2 starts an APK download or installs one
 * already fetched. Both set a busy flag on the fragment (isChecking or isDownloading), disable
 * their button and hand the work to the fragment's executor, so a repeated click returns at once
 * instead of queueing duplicate work. Code 1 opens the app's store listing, and any other code
 * opens the system screen for allowing installs from this app.
 */
package app.epg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.albevo.wave_iptv.AppVersionFragment;
import com.albevo.wave_primecastt.R;

import java.io.File;

public final class AppVersionClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 checks for updates, 1 opens the store page, 2 downloads or
     * installs, and any other value opens the unknown-sources setting.
     */
    public final int action;
    public final AppVersionFragment fragment;

    public AppVersionClickListener(AppVersionFragment appVersionFragment, int i) {
        this.action = i;
        this.fragment = appVersionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        AppVersionFragment appVersionFragment = this.fragment;
        switch (i) {
            case 0:
                // Returns early when a check is already running or the fragment is detached,
                // because requireContext below throws on a detached fragment.
                if (appVersionFragment.isChecking || appVersionFragment.getContext() == null) {
                    return;
                }
                // Set before the task is submitted, so a second click during the check hits the
                // early return above.
                appVersionFragment.isChecking = true;
                appVersionFragment.checkButton.setEnabled(false);
                appVersionFragment.setStatusText(appVersionFragment.getString(R.string.app_version_checking));
                // While a download is running, the progress display is left as it is, so the check
                // does not replace the download's progress.
                if (!appVersionFragment.isDownloading) {
                    appVersionFragment.showProgress(0, true, true);
                }
                // The task is given the application context, which outlives the fragment.
                appVersionFragment.executor.submit(new VersionCheckRunnable(appVersionFragment, appVersionFragment.requireContext().getApplicationContext(), 25));
                break;
            case 1:
                if (appVersionFragment.getContext() != null) {
                    String packageName = appVersionFragment.requireContext().getPackageName();
                    // First tries the market: URI restricted to the store package. If no activity
                    // handles it, the web listing is tried, and if that also fails an error toast
                    // is shown.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        appVersionFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                        Intent intent2 = new Intent("android.intent.action.VIEW", uri2);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            appVersionFragment.startActivity(intent2);
                        } catch (ActivityNotFoundException e2) {
                            // Re-read here because a toast needs a live context, and the fragment
                            // may no longer be attached.
                            Context context = appVersionFragment.getContext();
                            if (context != null) {
                                Toast.makeText(context, R.string.app_version_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case 2:
                // Ignored unless the fragment is attached, an update was found and no download is
                // already running.
                if (appVersionFragment.getContext() == null || !appVersionFragment.updateAvailable || appVersionFragment.isDownloading) {
                    return;
                }
                AppVersionInfo appVersionInfo = appVersionFragment.versionInfo;
                // With no version info or an empty download URL there is nothing to fetch, so only
                // an error toast is shown.
                if (appVersionInfo == null || TextUtils.isEmpty(appVersionInfo.downloadUrl)) {
                    Context context2 = appVersionFragment.getContext();
                    if (context2 != null) {
                        Toast.makeText(context2, R.string.app_version_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    File file = appVersionFragment.downloadedApk;
                    // An APK from an earlier download that is still on disk is installed directly
                    // instead of being fetched again.
                    if (file != null && file.exists()) {
                        appVersionFragment.installApk(appVersionFragment.downloadedApk);
                    } else {
                        // The flag and the disabled button block re-entry through the guard above
                        // while the download task runs.
                        appVersionFragment.isDownloading = true;
                        appVersionFragment.downloadButton.setEnabled(false);
                        appVersionFragment.setStatusText(appVersionFragment.getString(R.string.app_version_download_progress, 0));
                        appVersionFragment.showProgress(0, true, false);
                        // The version is passed along, or "latest" when it is empty, so an empty
                        // version string becomes "latest".
                        appVersionFragment.executor.submit(new ApkDownloadRunnable(3, appVersionFragment, appVersionFragment.requireContext().getApplicationContext(), appVersionFragment.versionInfo.downloadUrl, !TextUtils.isEmpty(appVersionFragment.versionInfo.version) ? appVersionFragment.versionInfo.version : "latest"));
                    }
                }
                break;
            default:
                if (appVersionFragment.getContext() != null) {
                    // Opens the per-app setting for installing unknown apps, with a package: URI
                    // naming this app.
                    appVersionFragment.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + appVersionFragment.requireContext().getPackageName())));
                }
                break;
        }
    }
}
