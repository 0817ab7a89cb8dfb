/*
 * RecyclerView adapter for a guide grid where each row is one channel. applyGuideData replaces the
 * channels and per-channel programme counts, takes the playlist id from the session and empties
 * the schedule cache. loadFrom then refills the cache on the IO dispatcher for a six-hour window
 * and redraws. Each bind builds a row header, a launched updater and one cell per cached
 * programme. Every coroutine runs in the fragment's view lifecycle scope, so all are cancelled
 * when the view is destroyed.
 */
package app.epg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.albevo.wave_iptv.AppDatabase
import com.albevo.wave_iptv.ChaineTVEntity
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_primecastt.R
import core.SessionManager
import kotlinx.coroutines.*
import models.EpgLoadSource
import utils.EpgTimeFormatter
import kotlin.jvm.internal.Ref

/** The live guide grid: the selected group's channels with their next six hours. */
class EpgController(private val fragment: EpgFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var channels: List<ChaineTVEntity> = emptyList()
    /**
     * Maps a channel id to its count of guide entries; channels without a positive count are never
     * queried.
     */
    private var programCounts: Map<Any?, Any?> = emptyMap()
    /**
     * -1 stands for no session supplied to applyGuideData.
     */
    private var playlistId = -1L
    /**
     * Channel id to the programmes of the last loaded window; emptied on new data and merged into
     * by each loadFrom.
     */
    private val programmes = HashMap<Int, List<ScheduleItem>>()

    fun applyGuideData(channels: ArrayList<Any?>, programCounts: Map<Any?, Any?>, source: EpgLoadSource, session: SessionManager?) {
        this.channels = channels.map { it as ChaineTVEntity }
        this.programCounts = programCounts
        playlistId = session?.playlistId ?: -1L
        programmes.clear()
        notifyDataSetChanged()
        fragment.logEpgTrace("applyGuideData", "source=$source")
    }

    fun loadFrom(timeMillis: Long) {
        // Channels and group are captured before launching, so the job uses the list as it was at
        // call time even if applyGuideData swaps it meanwhile.
        val rows = channels
        val groupId = fragment.selectedGroupId
        val dao = AppDatabase.getInstance(fragment.requireContext()).epgDao()
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            try {
                // += merges the result, so cached channels left out of this batch keep their old
                // window.
                programmes += withContext(Dispatchers.IO) {
                    // A channel missing from programCounts counts as 0 and is skipped.
                    rows.filter { programCounts[it.channelId] as Int? ?: 0 > 0 }.associate { ch ->
                        ch.channelId to dao.getByChannel(playlistId, ch.epgId).map {
                            // Times are converted from XMLTV strings to epoch millis. Example:
                            // from 12:00, a 11:30–12:30 show and one starting 17:59 are kept, but
                            // one starting 18:00 is dropped, as start must be before timeMillis +
                            // 21,600,000.
                            ScheduleItem(it.title, ProgramDetails(it.description), ScheduleItem.xmltvMillis(it.startTime), ScheduleItem.xmltvMillis(it.endTime), ch.logoUrl)
                        }.filter { it.endTime > timeMillis && it.startTime < timeMillis + 6 * 3_600_000L }
                    }
                }
                // lifecycleScope resumes on the main dispatcher after withContext returns, so the
                // notify happens on the UI thread.
                notifyDataSetChanged()
            } catch (e: Exception) {
                // Cancellation is swallowed without a report. Other failures go to the error
                // handler with whether the captured list was empty and the captured group.
                if (e !is CancellationException) HandleEpgRequestErrorLambda(rows.isEmpty(), fragment, e, groupId).run()
            }
        }
    }

    override fun getItemCount() = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_epg_grid_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ch = channels[position]
        val row = holder.itemView
        // A channel not loaded yet gets no cells.
        val items = programmes[ch.channelId].orEmpty()
        val now = System.currentTimeMillis()
        // The placeholder has zero start and end, so it matches no time range and only carries the
        // logo.
        val current = items.firstOrNull { it.startTime <= now && now < it.endTime } ?: ScheduleItem(null, null, 0L, 0L, ch.logoUrl)
        val updater = EpgItemUpdater(Ref.ObjectRef<ChaineTVEntity>().apply { element = ch }, row.findViewById(R.id.channel_name), ch.name ?: "",
            ch.epgId ?: "", current, fragment, row.findViewById(R.id.epg_logo), row.findViewById(R.id.epg_row_progress), row, row.findViewById(R.id.epg_row_desc))
        // Launched on each bind in the view's lifecycle scope; it lives until that scope ends.
        fragment.viewLifecycleOwner.lifecycleScope.launch { updater.run() }
        row.findViewById<View>(R.id.epg_row_header).apply {
            setOnClickListener(playListener(ch, current, row))
            // Focusing a row header starts a preview of that channel's stream.
            setOnFocusChangeListener { _, focused -> if (focused) fragment.preview(ch.streamUrl) }
        }
        val cells = row.findViewById<ViewGroup>(R.id.epg_cells)
        // Rows are recycled, so the previous channel's cells are removed before this channel's are
        // added.
        cells.removeAllViews()
        for (item in items) {
            val cell = LayoutInflater.from(row.context).inflate(R.layout.item_epg_cell, cells, false) as TextView
            cell.text = "${EpgTimeFormatter.format(row.context, item.startTime)} ${item.title}"
            cell.setOnClickListener(playListener(ch, item, row))
            // Kind 1 handler receives the stream URL, empty when null, and this programme.
            cell.setOnLongClickListener(LongClickHandler(fragment, ch.streamUrl ?: "", item, 1))
            cells.addView(cell)
        }
    }

    /**
     * Values are wrapped in Kotlin Ref holders, the types the listener's constructor takes; the
     * header passes the current programme and each cell its own.
     */
    private fun playListener(ch: ChaineTVEntity, item: ScheduleItem, row: View) = ProgramClickListener(
        Ref.ObjectRef<String?>().apply { element = ch.streamUrl }, fragment, item, row, ch.epgId ?: "",
        Ref.IntRef().apply { element = ch.channelId }, ch.channelId, Ref.LongRef().apply { element = ch.groupId },
        Ref.ObjectRef<String?>().apply { element = ch.groupTitle })
}
