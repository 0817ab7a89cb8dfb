/*
 * Appends the value to the caller's builder, which stays changed, then logs the whole text at
 * debug level under the tag.
 */
package logging;

import android.util.Log;

public final class LogUtils {
    public static void appendAndLog(StringBuilder message, int value, String tag) {
        Log.d(tag, message.append(value).toString());
    }

    public static void appendAndLog(StringBuilder message, boolean value, String tag) {
        Log.d(tag, message.append(value).toString());
    }
}
