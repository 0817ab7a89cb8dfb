package app.epg;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of SeasonAdapter, which finds its views. */
public final class SeasonViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView episodeCount;
    public View expandButton;

    public SeasonViewHolder(View view) {
        super(view);
    }
}
