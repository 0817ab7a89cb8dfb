package app.epg;

/** Contenu du JSON de version publié : numéro et adresse de l'APK. */
public final class AppVersionInfo {
    public final String version;
    public final String downloadUrl;

    public AppVersionInfo(String version, String downloadUrl) {
        this.version = version;
        this.downloadUrl = downloadUrl;
    }
}
