/*
 * Positions the time ruler on the 30-minute slot holding the current time, counted from the first
 * whole hour at or after EPGGuideActivity.selectedDate.
 */
package app.epg;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.EPGGuideActivity;

import java.util.*;

/** Kind 21: scrolls the ruler to the slot of now, or to the first slot when now is outside it. */
public final class TimelinePostRunnable implements Runnable {
    private final ArrayList<String> timeSlots;
    private final RecyclerView rvTimeline;

    public TimelinePostRunnable(EPGGuideActivity activity, ArrayList<String> timeSlots, RecyclerView rvTimeline, int kind) {
        this.timeSlots = timeSlots;
        this.rvTimeline = rvTimeline;
    }

    @Override
    public void run() {
        Calendar first = Calendar.getInstance();
        first.setTime(EPGGuideActivity.selectedDate);
        // Rounds up to the next whole hour: 14:20 becomes 15:00, while 14:00 stays.
        if (first.get(Calendar.MINUTE) != 0) {
            first.add(Calendar.HOUR, 1);
            first.set(Calendar.MINUTE, 0);
        }
        long elapsed = System.currentTimeMillis() - first.getTimeInMillis();
        // Example: first at 15:00 and now 16:10 give 70 minutes, slot 2; a negative elapsed or a
        // slot past the end of the list falls back to position 0.
        long slot = elapsed / 1_800_000L;
        ((LinearLayoutManager) rvTimeline.getLayoutManager()).scrollToPositionWithOffset(elapsed >= 0 && slot < timeSlots.size() ? (int) slot : 0, 0);
    }
}
