/*
 * Turns a gained focus into MiniEpgAdapter.setSelectedPosition for the holder's live position.
 * Losing focus changes nothing.
 */
package app.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Kind 6: a focused row becomes the selected, centred one. */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final MiniEpgAdapter adapter;
    public final EpgViewHolder holder;

    public FocusChangeHandler(MiniEpgAdapter adapter, EpgViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Skips NO_POSITION, which the holder reports while it is being removed or rebound.
        if (hasFocus && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.setSelectedPosition(holder.getBindingAdapterPosition());
        }
    }
}
