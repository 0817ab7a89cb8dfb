/*
 * Base holder for guide rows; its three views are public fields that subclasses must assign, since
 * this constructor leaves them null.
 */
package app.epg;

import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import util.ProgramProgress;

public class EpgViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView timeView;
    public ProgressBar progressBar;

    public EpgViewHolder(View view) {
        super(view);
    }

    public final void setHighlighted(boolean highlighted) {
        itemView.setActivated(highlighted);
    }

    public final void bindProgress(ProgramProgress progress) {
        // The bar shows only for a programme airing now; otherwise it is hidden and reset to 0.
        boolean show = progress != null && progress.isCurrent;
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.setProgress(show ? progress.percent : 0);
    }
}
