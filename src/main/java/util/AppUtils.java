package util;

import android.app.Activity;
import android.content.Context;

import com.albevo.wave_primecastt.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import core.ParentalCodeManager;
import core.SessionManager;
import dialogs.DialogUtils;
import settings.AppSettings;
import utils.EpgTimezone;
import utils.IptvUtils;

/** Time helpers of the player's mini guide and the parental lock of the films screen's sections. */
public final class AppUtils {
    public static String getTimeFormatPattern(Context context) {
        return AppSettings.timeFormat(context);
    }

    /** Catch-up offset: none when following the EPG's time zone, else the manual offset. */
    public static long getTimeOffsetMinutes(Context context) {
        return IptvUtils.isCatchupFollowEpg(context) ? 0 : IptvUtils.getCatchupOffsetMinutes(context);
    }

    public static TimeshiftState getTimeshiftState(long startUtc, long endUtc, long now) {
        if (now < startUtc) return TimeshiftState.FUTURE;
        return now >= endUtc ? TimeshiftState.PAST : TimeshiftState.LIVE;
    }

    public static String formatTimeRange(Context context, long start, long end, SimpleDateFormat format) {
        format.setTimeZone(EpgTimezone.timeZone(context));
        return format.format(new Date(start)) + " - " + format.format(new Date(end));
    }

    /**
     * Runs action at once unless the section is locked (IPTVPrefs "locked_sections") and the session
     * user has an active PIN; then it runs only once the PIN dialog accepted the PIN.
     */
    public static void runWithSectionAccess(Activity activity, String sectionKey, Runnable action) {
        boolean locked = activity.getSharedPreferences("IPTVPrefs", Context.MODE_PRIVATE)
                .getStringSet("locked_sections", Collections.emptySet()).contains(sectionKey);
        if (!locked || !ParentalCodeManager.getInstance(activity).hasActivePin(SessionManager.getInstance(activity).getUserId())) {
            action.run();
            return;
        }
        DialogUtils.showPinDialog(activity, activity.getString(R.string.dialog_unlock_group_title, sectionKey),
                activity.getString(R.string.dialog_unlock_group_message), activity.getString(R.string.dialog_unlock_group_button), action, null, null);
    }
}
