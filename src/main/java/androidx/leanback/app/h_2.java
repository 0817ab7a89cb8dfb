package androidx.leanback.app;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Scroll sync: a scroll of one list of b moves the others by as much; the flag stops the echo. */
public final class h_2 extends RecyclerView.OnScrollListener {
    public List<RecyclerView> b;
    private boolean syncing;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (syncing) {
            return;
        }
        syncing = true;
        for (RecyclerView other : b) {
            if (other != recyclerView) {
                other.scrollBy(dx, dy);
            }
        }
        syncing = false;
    }
}
