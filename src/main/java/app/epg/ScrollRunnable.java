/*
 * Moves focus to a list row once it is laid out, used after a scroll to that position.
 */
package app.epg;

import android.view.View;

import androidx.recyclerview.widget.*;

/** Kind 0: focuses the row after a scroll, else the list. */
public final class ScrollRunnable implements Runnable {
    public final LinearLayoutManager layoutManager;
    public final int position;
    public final RecyclerView recyclerView;

    public ScrollRunnable(LinearLayoutManager layoutManager, int position, RecyclerView recyclerView, int kind) {
        this.layoutManager = layoutManager;
        this.position = position;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // findViewByPosition gives null while the row is not laid out; focusing the list then
        // keeps focus inside it.
        View row = layoutManager.findViewByPosition(position);
        (row != null ? row : recyclerView).requestFocus();
    }
}
