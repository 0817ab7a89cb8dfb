/*
 * Builds the app version screen. It shows the installed versionName and wires four buttons to
 * AppVersionClickListener by kind: 0 check, 1 store, 2 download, 3 unknown sources. It also
 * exposes flags, views and helpers that VersionCheckRunnable updates on the main thread; that
 * runnable enables the download button only when updateAvailable is true and isDownloading is
 * false. installApk ends the flow by handing a downloaded file to the package installer.
 */
package com.albevo.wave_iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.albevo.wave_primecastt.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.epg.AppVersionClickListener;
import app.epg.AppVersionInfo;

/** Version installée, recherche de mise à jour, téléchargement et installation de l'APK. */
public class AppVersionFragment extends Fragment {
    /**
     * A single worker thread, so background tasks submitted here run one at a time.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    public boolean isChecking;
    public boolean isDownloading;
    public boolean updateAvailable;
    public AppVersionInfo versionInfo;
    public File downloadedApk;
    public View checkButton;
    public View downloadButton;
    public TextView statusText;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_version, container, false);
        ((TextView) view.findViewById(R.id.tvInstalledVersion)).setText(getString(R.string.app_version_installed, installedVersion()));
        // These views must be assigned before any listener or posted check uses them, since
        // setStatusText and showProgress rely on them.
        statusText = view.findViewById(R.id.tvVersionStatus);
        progressBar = view.findViewById(R.id.progressVersion);
        checkButton = view.findViewById(R.id.btnCheckUpdate);
        downloadButton = view.findViewById(R.id.btnDownloadUpdate);
        checkButton.setOnClickListener(new AppVersionClickListener(this, 0));
        view.findViewById(R.id.btnStore).setOnClickListener(new AppVersionClickListener(this, 1));
        downloadButton.setOnClickListener(new AppVersionClickListener(this, 2));
        view.findViewById(R.id.btnUnknownSources).setOnClickListener(new AppVersionClickListener(this, 3));
        return view;
    }

    /** versionName du paquet installé ("" si absent). */
    public String installedVersion() {
        try {
            // Any failure, including a missing package, yields "", which compareVersions treats as
            // 0.
            String name = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }

    public void setStatusText(String text) {
        statusText.setText(text);
    }

    public void showProgress(int percent, boolean visible, boolean indeterminate) {
        // showProgress(0, false, false) is how callers hide the bar and reset it to a determinate
        // 0.
        progressBar.setIndeterminate(indeterminate);
        progressBar.setProgress(percent);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Ouvre l'installateur de paquets sur l'APK, par le FileProvider. */
    public void installApk(File apk) {
        // The URI authority must match the FileProvider declared for the app; the read grant lets
        // the installer open the file, and NEW_TASK starts it as its own task.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(requireContext(), "com.albevo.wave_primecastt.fileprovider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
