/*
 * Reads the time format and the soft input flag from IPTVPrefs into AppSettings on the first call
 * and skips them on later calls. The method is synchronized, so concurrent first calls load only
 * once.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppInitializer {
    private static boolean loaded;

    /** Loads what AppSettings reads from IPTVPrefs, once per process. */
    public static synchronized void init(Context context) {
        if (!loaded) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("IPTVPrefs", Context.MODE_PRIVATE);
            AppSettings.timePattern = prefs.getString("time_format", "HH:mm");
            AppSettings.useSoftInputAdjust = prefs.getBoolean("use_soft_input_adjust", false);
            loaded = true;
        }
    }
}
