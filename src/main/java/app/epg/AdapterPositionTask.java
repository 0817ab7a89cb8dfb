package app.epg;

/** Kind 0 centres the row once laid out; kinds 1 to 4 redraw a row. */
public final class AdapterPositionTask implements Runnable {
    public final MiniEpgAdapter adapter;
    public final int position;
    public final int kind;

    public AdapterPositionTask(MiniEpgAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) {
            // the list may have shrunk meanwhile
            if (position >= 0 && position < adapter.getItemCount()) {
                adapter.notifyItemChanged(position, "SELECTION_CHANGED");
            }
        } else if (adapter.recyclerView != null && adapter.recyclerView.findViewHolderForAdapterPosition(position) instanceof EpgViewHolder) {
            adapter.centerItem((EpgViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position));
        }
    }
}
