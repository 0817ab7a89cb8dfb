package app.epg

import androidx.recyclerview.widget.RecyclerView

sealed interface EpgLoadState

object EpgLoaded : EpgLoadState

class EpgErrorState(val message: String) : EpgLoadState

enum class GuideState { READY, ERROR }

/** The last group whose guide was shown; the live guide opens on it again. */
object EpgGroupHistory {
    @Volatile var last = -1L

    fun record(groupKey: Long) {
        last = groupKey
    }
}

/** Kind 1: after the grid's scroll reset, moves the grid's focus to its first row. */
class GridPostRunnable(private val grid: RecyclerView, kind: Int) : Runnable {
    override fun run() {
        val first = grid.findViewHolderForAdapterPosition(0)
        if (first != null && grid.hasFocus()) first.itemView.requestFocus()
    }
}
