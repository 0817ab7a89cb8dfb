/*
 * Lists the guide entries shown in the player's mini guide. Each row gets a title, a local time
 * range and a progress bar, and one row at a time can be highlighted. Times arrive as
 * "yyyyMMddHHmmss Z" strings, are parsed with a UTC formatter, and are shown with the device's
 * time pattern in the default zone. Selection changes are posted to the main looper as
 * AdapterPositionTask runnables, and a MinuteTicker runs on the main-thread handler while the
 * adapter is attached. Partial binds with the SELECTION_CHANGED and PROGRESS_CHANGED payloads
 * update only the highlight or the progress, without a full rebind.
 */
package app.epg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.wave_iptv.EPGEntity;
import com.albevo.wave_iptv.VideoPlayerActivity_TV;
import com.albevo.wave_iptv.utils.recyclerview.StickyFocusLinearLayoutManager;
import com.albevo.wave_primecastt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import util.AppUtils;
import util.ProgramProgress;
import util.TimeshiftState;

public final class MiniEpgAdapter extends androidx.recyclerview.widget.ListAdapter {
    private static final String TAG = "MiniEpgAdapter";

    /**
     * Device time pattern in the default zone, used only to display ranges.
     */
    public final SimpleDateFormat displayFormat;
    public final VideoPlayerActivity_TV activity;
    /**
     * Shared parser for guide timestamps. SimpleDateFormat is not thread-safe, so this instance
     * must only be used on the main thread, where binding runs.
     */
    public final SimpleDateFormat utcFormat;
    public final Handler handler;
    public RecyclerView recyclerView;
    /**
     * Adapter position of the highlighted row, or -1 when nothing is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Keeps a second attach from posting another ticker.
     */
    public boolean progressRunning;
    public final VideoPlayerActivity_TV player;
    public MinuteTicker progressUpdater;

    public MiniEpgAdapter(VideoPlayerActivity_TV videoPlayerActivity_TV, ItemDiffCallback diffCallback, VideoPlayerActivity_TV videoPlayerActivity_TV2) {
        super(diffCallback);
        this.handler = new Handler(Looper.getMainLooper());
        this.progressRunning = false;
        this.activity = videoPlayerActivity_TV;
        this.player = videoPlayerActivity_TV2;
        String timePattern = AppUtils.getTimeFormatPattern(videoPlayerActivity_TV);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        this.displayFormat = simpleDateFormat;
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.getDefault());
        this.utcFormat = simpleDateFormat2;
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Centres a row through StickyFocusLinearLayoutManager. Does nothing when there is no
     * RecyclerView, when another layout manager is used, or when the holder is no longer bound
     * (position -1).
     */
    public final void centerItem(EpgViewHolder epgViewHolder) {
        if (this.recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (!(layoutManager instanceof StickyFocusLinearLayoutManager)) {
            return;
        }
        int bindingAdapterPosition = epgViewHolder.getBindingAdapterPosition();
        if (bindingAdapterPosition == -1) {
            return;
        }
        ((StickyFocusLinearLayoutManager) layoutManager).scrollToCenter(this.recyclerView, bindingAdapterPosition);
    }

    /**
     * Returns the index of the first entry whose ProgramProgress reports it as current, or -1 for
     * an empty list or no match. Null entries and entries with unparsable times are skipped rather
     * than ending the search.
     */
    public final int findCurrentProgramIndex() {
        List<EPGEntity> list = getCurrentList();
        if (list == null || list.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            EPGEntity entity = list.get(i);
            if (entity != null) {
                SimpleDateFormat simpleDateFormat = this.utcFormat;
                try {
                    Date dateParse = simpleDateFormat.parse(entity.startTime);
                    Date dateParse2 = simpleDateFormat.parse(entity.endTime);
                    if (dateParse != null && dateParse2 != null) {
                        ProgramProgress progress = ProgramProgress.from(this.activity, dateParse.getTime(), dateParse2.getTime());
                        if (progress != null && progress.isCurrent) {
                            return i;
                        }
                    }
                } catch (Exception e) {
                    // programmes with unparsable dates are skipped
                }
            }
        }
        return -1;
    }

    /**
     * If the row's holder is on screen it is centred now. Otherwise a task posted to the
     * RecyclerView retries later, once the row may exist.
     */
    public final void centerPosition(int i) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && i != -1) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof EpgViewHolder) {
                centerItem((EpgViewHolder) viewHolder);
            } else {
                recyclerView.post(new AdapterPositionTask(this, i, 0));
            }
        }
    }

    /**
     * Only logs. It computes the timeshift window for an entry, writes it to debug output and
     * returns nothing.
     */
    public final void logTimeshiftMetadata(EPGEntity entity) {
        if (entity.startTime == null || entity.endTime == null) {
            return;
        }
        try {
            // A fresh US-locale parser is built here rather than reusing the shared one, so digits
            // parse the same whatever the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateParse = simpleDateFormat.parse(entity.startTime);
            Date dateParse2 = simpleDateFormat.parse(entity.endTime);
            if (dateParse == null || dateParse2 == null) {
                return;
            }
            long startUtc = dateParse.getTime();
            long endUtc = dateParse2.getTime();
            // A zero or negative length becomes one minute: start 10:00 with end 09:55 gives end
            // 10:01.
            if (endUtc <= startUtc) {
                endUtc = startUtc + 60000;
            }
            long offsetMinutes = AppUtils.getTimeOffsetMinutes(this.activity);
            // The offset shifts both ends equally, so the duration ignores it. Start 20:00 UTC,
            // end 21:30 UTC and an offset of 60 give a start param of 21:00 and a duration of 90
            // minutes.
            long startParamMillis = startUtc + (offsetMinutes * 60000);
            long durationMinutes = (((endUtc + (60000 * offsetMinutes)) - startParamMillis) / 60000);
            // Applied after integer division: a 30-second window divides to 0 and is raised to 1.
            if (durationMinutes <= 0) {
                durationMinutes = 1;
            }
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
            String startParam = simpleDateFormat2.format(new Date(startParamMillis));
            TimeshiftState state = AppUtils.getTimeshiftState(startUtc, endUtc, System.currentTimeMillis());
            Log.d(TAG, "buildTimeshiftMetadata: program=\"" + entity.title + "\" startUtc=" + startUtc + " endUtc=" + endUtc + " durationMinutes=" + durationMinutes + " startParam=" + startParam + " state=" + state + " offsetMinutes=" + offsetMinutes);
            Log.d(TAG, "Computed timeshift URL preview: timeshift.php?stream=<ID>&start=" + startParam + "&duration=" + durationMinutes + " (offsetMinutes=" + offsetMinutes + ")");
        } catch (Exception e) {
            Log.e(TAG, "buildTimeshiftMetadata: unable to compute UTC window", e);
        }
    }

    /**
     * After a new list is committed, the stored selection is centred again by index. That index
     * may now refer to a different programme.
     */
    @Override // androidx.recyclerview.widget.ListAdapter
    public final void onCurrentListChanged(List previousList, List currentList) {
        int i = this.selectedPosition;
        if (i != -1) {
            centerPosition(i);
        }
    }

    /**
     * Full bind of title, highlight, time range and progress, plus fresh listeners. A parse
     * failure shows fallback text and hides the progress bar. The finally block logs timeshift
     * metadata on both paths.
     */
    public final void bindItem(final EpgViewHolder epgViewHolder, final int position) {
        final Context context = this.activity;
        final EPGEntity entity = (EPGEntity) getItem(position);
        epgViewHolder.titleView.setText(entity.title);
        epgViewHolder.setHighlighted(position == this.selectedPosition);
        TextView textView = epgViewHolder.timeView;
        SimpleDateFormat simpleDateFormat = this.utcFormat;
        try {
            Date dateParse = simpleDateFormat.parse(entity.startTime);
            Date dateParse2 = simpleDateFormat.parse(entity.endTime);
            if (dateParse == null || dateParse2 == null) {
                // Thrown so that null dates share the catch block's fallback display.
                throw new IllegalStateException("Parsed dates are null");
            }
            long jTime = dateParse.getTime();
            long jTime2 = dateParse2.getTime();
            textView.setText(AppUtils.formatTimeRange(this.activity, jTime, jTime2, this.displayFormat));
            epgViewHolder.bindProgress(ProgramProgress.from(context, jTime, jTime2));
        } catch (Exception e) {
            textView.setText(context.getString(R.string.text__3));
            epgViewHolder.progressBar.setVisibility(View.GONE);
        } finally {
            logTimeshiftMetadata(entity);
        }
        // Listeners are replaced on every full bind, so a recycled holder never keeps the previous
        // entry's handlers.
        epgViewHolder.itemView.setOnClickListener(new EpgItemClickListener(this, epgViewHolder, entity));
        epgViewHolder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, epgViewHolder, 6));
        epgViewHolder.itemView.setOnKeyListener(new KeyHandler(this, epgViewHolder, 9));
    }

    /**
     * Rules: the same position does nothing. A position below -1, or at or past the list size,
     * clears any selection and redraws the old row. -1 clears the selection through the normal
     * path. Any other position redraws both the old row and the new row, then centres the new row.
     */
    public final void setSelectedPosition(int i) {
        int i2 = this.selectedPosition;
        // On this path, a stored selection is cleared and its old row refreshed, and with nothing
        // stored nothing happens. A repeat of the current position also returns here, because it
        // is at least -1.
        if (i == i2 || i < -1) {
            if (i >= -1 || i2 == -1) {
                return;
            }
            this.selectedPosition = -1;
            new Handler(Looper.getMainLooper()).post(new AdapterPositionTask(this, i2, 1));
            return;
        }
        // An out-of-range position, such as 12 on a 10-row list, clears the selection the same
        // way.
        if (i >= getCurrentList().size()) {
            if (i2 != -1) {
                this.selectedPosition = -1;
                new Handler(Looper.getMainLooper()).post(new AdapterPositionTask(this, i2, 2));
                return;
            }
            return;
        }
        this.selectedPosition = i;
        if (i2 != -1) {
            // Row refreshes are posted to the main looper rather than run inline, so they happen
            // after this call returns.
            new Handler(Looper.getMainLooper()).post(new AdapterPositionTask(this, i2, 3));
        }
        new Handler(Looper.getMainLooper()).post(new AdapterPositionTask(this, this.selectedPosition, 4));
        Log.d(TAG, "setSelectedPosition: Nouvelle position = " + i);
        if (this.selectedPosition != -1) {
            centerPosition(this.selectedPosition);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (this.progressRunning) {
            return;
        }
        this.progressUpdater = new MinuteTicker(this, 14);
        this.handler.post(this.progressUpdater);
        this.progressRunning = true;
        Log.d(TAG, "Progress updater démarré");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((EpgViewHolder) viewHolder, i);
    }

    /**
     * An empty payload list means a full bind. Recognised payloads update only the highlight or
     * the progress. Any other payload goes to the default, which performs a full bind through the
     * two-argument overload.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        EpgViewHolder epgViewHolder = (EpgViewHolder) viewHolder;
        if (list.isEmpty()) {
            bindItem(epgViewHolder, i);
            return;
        }
        boolean progressChanged = false;
        boolean selectionChanged = false;
        for (Object obj : list) {
            if ("SELECTION_CHANGED".equals(obj)) {
                epgViewHolder.setHighlighted(i == this.selectedPosition);
                selectionChanged = true;
            }
            if ("PROGRESS_CHANGED".equals(obj)) {
                // Progress is recomputed from the entry's times. A missing or unparsable time
                // clears it through bindProgress(null).
                final EPGEntity entity = (EPGEntity) getItem(i);
                final SimpleDateFormat simpleDateFormat = this.utcFormat;
                try {
                    Date dateParse = simpleDateFormat.parse(entity.startTime);
                    Date dateParse2 = simpleDateFormat.parse(entity.endTime);
                    if (dateParse != null && dateParse2 != null) {
                        epgViewHolder.bindProgress(ProgramProgress.from(this.activity, dateParse.getTime(), dateParse2.getTime()));
                    } else {
                        epgViewHolder.bindProgress(null);
                    }
                } catch (Exception e) {
                    epgViewHolder.bindProgress(null);
                }
                progressChanged = true;
            }
        }
        if (selectionChanged || progressChanged) {
            // After a progress-only update the highlight is applied again, so the row still shows
            // the current selection.
            if (!selectionChanged) {
                epgViewHolder.setHighlighted(i == this.selectedPosition);
            }
        } else {
            super.onBindViewHolder(epgViewHolder, i, list);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate = LayoutInflater.from(this.activity).inflate(R.layout.item_epg_mini, viewGroup, false);
        EpgViewHolder epgViewHolder = new EpgViewHolder(viewInflate);
        epgViewHolder.timeView = (TextView) viewInflate.findViewById(R.id.epg_time);
        epgViewHolder.titleView = (TextView) viewInflate.findViewById(R.id.epg_title);
        epgViewHolder.progressBar = (ProgressBar) viewInflate.findViewById(R.id.epg_progress);
        return epgViewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
        if (this.progressRunning) {
            this.handler.removeCallbacks(this.progressUpdater);
            this.progressRunning = false;
            Log.d(TAG, "Progress updater arrêté");
        }
    }
}
