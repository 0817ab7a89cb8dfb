/*
 * Decides the time zone that EPG times are shown in: the device zone or a fixed UTC offset in
 * minutes. The values go from IPTVPrefs into static fields. prefs reloads them whenever a
 * SharedPreferences instance other than the last loaded one comes in. timeZone calls prefs first,
 * so it reads loaded fields. Listeners run only through notifyListeners, which callers invoke
 * after changing the zone.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** Fuseau d'affichage de l'EPG : celui du système ou un décalage UTC (IPTVPrefs epg_timezone_*). */
public final class EpgTimezone {
    public static boolean followSystem = true;
    public static int offsetMinutes;
    /** Appelés après chaque changement de fuseau. */
    public static final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private static SharedPreferences loaded;

    /** Préférences de l'application, chargées dans les champs au premier appel. */
    public static synchronized SharedPreferences prefs(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("IPTVPrefs", Context.MODE_PRIVATE);
        // The same instance skips reading, so a change written to that instance reaches the fields
        // only through a direct reload call.
        if (prefs != loaded) {
            reload(prefs);
        }
        return prefs;
    }

    public static synchronized void reload(SharedPreferences prefs) {
        followSystem = prefs.getBoolean("epg_timezone_follow_system", true);
        offsetMinutes = prefs.getInt("epg_timezone_offset_minutes", 0);
        loaded = prefs;
    }

    /** Décalage UTC en vigueur, en minutes. */
    public static int currentOffsetMinutes(Context context) {
        // getOffset returns milliseconds, so an offset of +5:30 gives 19800000 / 60000 = 330. In
        // device mode this includes daylight saving at the current instant.
        return timeZone(context).getOffset(System.currentTimeMillis()) / 60000;
    }

    public static TimeZone timeZone(Context context) {
        prefs(context);
        if (followSystem) {
            return TimeZone.getDefault();
        }
        int m = Math.abs(offsetMinutes);
        // Example: offsetMinutes -330 gives m = 330, a raw offset of -19800000 ms and the id
        // "GMT-05:30".
        return new SimpleTimeZone(offsetMinutes * 60000,
                String.format(Locale.US, "GMT%c%02d:%02d", offsetMinutes < 0 ? '-' : '+', m / 60, m % 60));
    }

    public static void notifyListeners() {
        // The copy-on-write list lets a listener add or remove listeners while this loop runs.
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
