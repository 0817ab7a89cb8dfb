/*
 * Works out whether a programme is on air now and how far it has run, as a whole percent kept
 * between 0 and 100.
 */
package util;

import android.content.Context;

public final class ProgramProgress {
    public final boolean isCurrent;
    public final int percent;

    private ProgramProgress(boolean isCurrent, int percent) {
        this.isCurrent = isCurrent;
        this.percent = percent;
    }

    public static ProgramProgress from(Context context, long startMs, long endMs) {
        if (endMs <= startMs) {
            // An empty or reversed span has no progress, so callers get null.
            return null;
        }
        long now = System.currentTimeMillis();
        // Example: start 0, end 200000 and now 50000 give 25. Before the start the value is
        // negative and is clamped to 0.
        long p = (now - startMs) * 100 / (endMs - startMs);
        return new ProgramProgress(now >= startMs && now < endMs, (int) Math.max(0, Math.min(100, p)));
    }
}
