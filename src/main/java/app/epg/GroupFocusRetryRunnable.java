/*
 * Makes one more try to focus the EPG fragment's group row at index, and does nothing if that row
 * has no holder yet. On success it records group focus and its time, then calls onGroupFocused.
 */
package app.epg;

import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.EpgFragment;

/** Kind 7: the delayed retry of focusCurrentGroup (firestore local t_2 kind 1). */
public final class GroupFocusRetryRunnable implements Runnable {
    private final RecyclerView view;
    private final int index;
    private final EpgFragment fragment;

    public GroupFocusRetryRunnable(RecyclerView view, int index, EpgFragment fragment, int kind) {
        this.view = view;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(index);
        if (holder == null) {
            return;
        }
        // Set before requestFocus so that listeners fired by the focus change see a restore in
        // progress. It is cleared again only if focus is refused.
        fragment.isRestoringFocus = true;
        if (holder.itemView.requestFocus()) {
            fragment.hasGroupFocus = true;
            fragment.lastGroupFocusTime = SystemClock.uptimeMillis();
            fragment.onGroupFocused();
        } else {
            fragment.isRestoringFocus = false;
        }
    }
}
