/*
 * Applies guide data for one channel group to the EPG fragment, unless a newer group request has
 * replaced it. run() hands the channels and program counts to the fragment's controller and marks
 * the load done. It records the group in history and may reset the grid to its top. For the
 * default load source it also asks the controller to load again from the current time.
 */
package app.epg

import androidx.recyclerview.widget.RecyclerView
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_primecastt.R
import helpers.SettingsReader
import models.EpgLoadSource

class ApplyEpgDataLambda(
    val fragment: EpgFragment,
    val groupId: Long?,
    val groupKey: Long,
    val channels: ArrayList<Any?>,
    val programCounts: Map<Any?, Any?>,
    val loadSource: EpgLoadSource,
) {
    fun run() {
        // A stale result only clears the loading flag and nothing is applied, so an older group
        // cannot overwrite the guide now shown.
        if (fragment.isGroupRequestOutdated(groupId, groupKey)) {
            fragment.isEpgLoading = false
            return
        }

        val session = SettingsReader.read(fragment.context)
        fragment.epgController.applyGuideData(channels, programCounts, loadSource, session)
        fragment.updateLoadState(EpgLoaded)
        fragment.logEpgTrace(
            "loadEpgDataSilently:dbApplied",
            "group=$groupKey channels=${channels.size} programs=${programCounts.size}",
        )
        EpgGroupHistory.record(groupKey)

        // The flag is cleared first so the reset runs once per request, and the anchor is dropped
        // even when the grid view is absent.
        if (fragment.resetGridScrollPending) {
            fragment.resetGridScrollPending = false
            val grid = fragment.view?.findViewById<RecyclerView>(R.id.programguide_grid)
            if (grid != null) {
                grid.stopScroll()
                grid.scrollToPosition(0)
                grid.post(GridPostRunnable(grid, 1))
            }
            fragment.pendingGridAnchor = null
        }

        if (loadSource == EpgLoadSource.defaultSource()) {
            val requestTime = System.currentTimeMillis()
            fragment.isEpgLoading = true
            fragment.epgController.loadFrom(requestTime)
        }
        fragment.isEpgLoading = false
    }
}
