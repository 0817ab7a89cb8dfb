/*
 * Holds display settings. timeFormat loads them on first use, so it works before any explicit
 * init.
 */
package settings;

import android.content.Context;

/** Display settings, loaded once by AppInitializer. */
public final class AppSettings {
    public static boolean useSoftInputAdjust;
    static String timePattern = "HH:mm";

    public static String timeFormat(Context context) {
        AppInitializer.init(context);
        return timePattern;
    }
}
