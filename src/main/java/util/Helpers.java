/*
 * Unrelated helpers for trimming strings, saving boolean preferences and showing toasts.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/** Small helpers shared by several screens. */
public final class Helpers {
    public static String trimEnds(int start, int end, String s) {
        // Example: trimEnds(1, 2, "abcdef") is substring(1, 4), which is "bcd". A start plus end
        // larger than the length throws.
        return s.substring(start, s.length() - end);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void toast(Context context, int resId, Context owner, int duration) {
        // The text comes from owner's resources, and context only hosts the toast.
        Toast.makeText(context, owner.getString(resId), duration).show();
    }
}
