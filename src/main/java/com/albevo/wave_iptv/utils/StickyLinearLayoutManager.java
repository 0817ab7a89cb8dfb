/*
 * A vertical list layout that, once stickyEnabled is set, scrolls a newly focused row so its top
 * lands at a fixed fraction of the list height.
 */
package com.albevo.wave_iptv.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Scrolls a focused row past the first stickyCount to stickyRatio of the height. */
public class StickyLinearLayoutManager extends LinearLayoutManager {
    public boolean stickyEnabled;
    public int stickyCount;
    public float stickyRatio;

    public StickyLinearLayoutManager() {
        super(null);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if (!stickyEnabled || getPosition(child) < stickyCount) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        // Example: height 1000, stickyRatio 0.3 and a row top at 650 give a 350 px scroll, leaving
        // the top at 300; returning true tells RecyclerView the request was handled.
        parent.smoothScrollBy(0, getDecoratedTop(child) - (int) (getHeight() * stickyRatio));
        return true;
    }
}
