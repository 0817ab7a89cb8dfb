/*
 * DiffUtil rules for EPGEntity lists: rows match by id, and a matched row counts as unchanged when
 * its title is equal, so changes to other fields are not redrawn.
 */
package app.epg;

import androidx.recyclerview.widget.DiffUtil;

import com.albevo.wave_iptv.EPGEntity;

import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.ItemCallback<EPGEntity> {
    @Override
    public boolean areItemsTheSame(EPGEntity a, EPGEntity b) {
        return a.id == b.id;
    }

    @Override
    public boolean areContentsTheSame(EPGEntity a, EPGEntity b) {
        return Objects.equals(a.title, b.title);
    }
}
