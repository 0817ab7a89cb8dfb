package utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import settings.AppSettings;

/** Formate les heures de l'EPG avec le format de l'application dans le fuseau de l'EPG. */
public final class EpgTimeFormatter {
    private static SimpleDateFormat format;
    private static Object source;

    /** Oublie le format en cache (fuseau ou format d'heure changé). */
    public static synchronized void reset() {
        format = null;
    }

    public static synchronized String format(Context context, long millis) {
        Object prefs = EpgTimezone.prefs(context);
        if (format == null || source != prefs) {
            format = new SimpleDateFormat(AppSettings.timeFormat(context), Locale.getDefault());
            format.setTimeZone(EpgTimezone.timeZone(context));
            source = prefs;
        }
        return format.format(new Date(millis));
    }
}
