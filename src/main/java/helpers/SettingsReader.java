package helpers;

import android.content.Context;

import core.SessionManager;

public final class SettingsReader {
    /** The session the live guide applies its data to; null without a context. */
    public static SessionManager read(Context context) {
        return context == null ? null : SessionManager.getInstance(context);
    }
}
