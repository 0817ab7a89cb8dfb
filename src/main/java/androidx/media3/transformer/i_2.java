package androidx.media3.transformer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

/**
 * Shared outlined helpers.
 */
public final class i_2 {
    public static String j(int start, int end, String s) {
        return s.substring(start, s.length() - end);
    }

    public static void r(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void t(Context context, int resId, Context owner, int duration) {
        Toast.makeText(context, owner.getString(resId), duration).show();
    }

    public static void w(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }
}
