/*
 * Turns up and down presses on a mini EPG row into a selection one row before or after it.
 */
package app.epg;

import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

/** Kind 9: up and down move the selection a row, by setSelectedPosition's rules. */
public final class KeyHandler implements View.OnKeyListener {
    public final MiniEpgAdapter adapter;
    public final EpgViewHolder holder;

    public KeyHandler(MiniEpgAdapter adapter, EpgViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int position = holder.getBindingAdapterPosition();
        if (event.getAction() == KeyEvent.ACTION_DOWN && position != RecyclerView.NO_POSITION
                && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // No bounds check here: up on row 0 asks for -1, and setSelectedPosition decides what
            // happens.
            adapter.setSelectedPosition(keyCode == KeyEvent.KEYCODE_DPAD_UP ? position - 1 : position + 1);
        }
        // Returns false even after moving the selection, so the platform's own focus handling
        // still gets the same key.
        return false;
    }
}
