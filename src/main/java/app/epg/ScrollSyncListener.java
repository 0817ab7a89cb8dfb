package app.epg;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Scroll sync: a scroll of one list of views moves the others by as much; the flag stops the echo. */
public final class ScrollSyncListener extends RecyclerView.OnScrollListener {
    public List<RecyclerView> views;
    private boolean syncing;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (syncing) {
            return;
        }
        syncing = true;
        for (RecyclerView other : views) {
            if (other != recyclerView) {
                other.scrollBy(dx, dy);
            }
        }
        syncing = false;
    }
}
