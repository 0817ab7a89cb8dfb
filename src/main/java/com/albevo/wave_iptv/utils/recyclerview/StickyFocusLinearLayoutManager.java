/*
 * A list layout that keeps the focused row's centre on a line at stickyFocusRatio of the list
 * height, by default the middle, while scrollToCenter jumps a given position onto that same line.
 */
package com.albevo.wave_iptv.utils.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.*;

/** Keeps the focused row at stickyFocusRatio of the height, past the first stickyItemOffset rows. */
public class StickyFocusLinearLayoutManager extends LinearLayoutManager {
    public int stickyItemOffset;
    public float stickyFocusRatio = 0.5f;

    public StickyFocusLinearLayoutManager() {
        super(null); // LinearLayoutManager does not use it
    }

    public void setStickyItemOffset(int offset) {
        stickyItemOffset = offset;
    }

    public void setStickyFocusRatio(float ratio) {
        stickyFocusRatio = ratio;
    }

    public void scrollToCenter(RecyclerView recyclerView, int position) {
        View row = findViewByPosition(position);
        // The offset is the line minus half the row height: height 1000, ratio 0.5 and a 100 px
        // row give 450, so the row spans 450 to 550. A row not laid out counts as height 0, which
        // puts its top on the line.
        scrollToPositionWithOffset(position, (int) (recyclerView.getHeight() * stickyFocusRatio) - (row != null ? row.getHeight() / 2 : 0));
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Example: a 100 px row with its top at 600 in a 1000 px list at ratio 0.5 has its centre
        // at 650, so the list scrolls by 150.
        int dy = child.getTop() + child.getHeight() / 2 - (int) (parent.getHeight() * stickyFocusRatio);
        // Leading rows and a row already centred keep the default behaviour.
        if (getPosition(child) < stickyItemOffset || dy == 0) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        parent.smoothScrollBy(0, dy);
        return true;
    }
}
