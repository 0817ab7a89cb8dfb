package utils;

import android.content.Context;

public final class DeviceQuirks {
    /** Fire TV devices need the player's surface switch workaround. */
    public static boolean needsSurfaceSwitchWorkaround(Context context) {
        return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }
}
