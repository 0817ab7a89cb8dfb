/*
 * Runs the live TV guide screen, with the live groups in a drawer, the selected group's channels
 * in a grid and an ExoPlayer preview. onViewCreated wires the drawer, the three menu buttons and
 * both lists, then loadGroups reads the session playlist's live groups and selects one.
 * onGroupSelected closes the drawer and calls loadEpgDataSilently. That method reads the group's
 * channels and a programme count per channel on the IO dispatcher, then hands them to
 * ApplyEpgDataLambda, or hands a non-cancellation failure to ShowEpgLoadErrorLambda. The player
 * lives with the view: it is paused in onStop and released in onDestroyView. The one-shot resume
 * flags are read once in onResume and then cleared.
 */
package com.albevo.wave_iptv

import android.app.*
import android.os.Bundle
import android.util.Log
import android.view.*
import android.widget.*
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.*
import app.epg.*
import com.albevo.wave_primecastt.R
import com.google.firebase.firestore.local.t_2
import core.SessionManager
import kotlinx.coroutines.*
import models.EpgLoadSource
import util.ProgramProgress
import utils.EpgTimeFormatter

/** Live TV guide: live groups in a drawer, the selected group's channels in the grid. */
class EpgFragment : Fragment(R.layout.fragment_epg), ProgramLongClickCallback {
    /**
     * Last URL passed to preview, including null; currentStreamUrl is the one actually loaded into
     * the player.
     */
    var selectedStreamUrl: String? = null
    var currentStreamUrl: String? = null
    var player: Player? = null
    /**
     * -1 means no group is selected; reloadGuide ignores every id that is not positive.
     */
    var selectedGroupId = -1L
    var isCustomGroupSelected = false
    var currentGroupName: String? = null
    var focusReturnView: View? = null
    var lastMenuAnchorView: View? = null
    /**
     * These three flags are read in onResume and always reset at its end, so each applies to one
     * resume only.
     */
    var reopenDrawerOnResume = false
    var refocusGroupsOnResume = false
    var refreshGroupsOnResume = false
    var isEpgLoading = false
    var resetGridScrollPending = false
    var pendingGridAnchor: View? = null
    @JvmField var isRestoringFocus = false
    @JvmField var hasGroupFocus = false
    @JvmField var lastGroupFocusTime = 0L
    var guideState = GuideState.READY
    val epgController = EpgController(this)
    lateinit var groupAdapter: ChannelGroupAdapter
    private var drawer: DrawerLayout? = null
    private var programPopup: Dialog? = null
    private var loadError: String? = null
    /**
     * 0 means no view id was saved.
     */
    private var savedFocusId = 0
    val isGroupDrawerOpen get() = drawer?.isDrawerOpen(Gravity.START) == true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        drawer = view.findViewById(R.id.epg_drawer)
        // One player per view, shown in the preview PlayerView; onDestroyView releases it and sets
        // it to null.
        player = ExoPlayer.Builder(requireContext()).build().also { view.findViewById<PlayerView>(R.id.epg_preview).player = it }
        // The order matters: index 0 opens the drawer, and indexes 1 and 2 get
        // EpgMenuClickListener actions 0 and 1. The whole list also goes to GroupDrawerListener.
        val menus = listOf(R.id.menuChainesClickable, R.id.menu_playlists, R.id.menu_custom_groups).map { view.findViewById<View>(it) }
        menus[0].setOnClickListener {
            drawer?.openDrawer(Gravity.START, false)
            focusCurrentGroup()
        }
        menus[1].setOnClickListener(EpgMenuClickListener(0, menus[1], this))
        menus[2].setOnClickListener(EpgMenuClickListener(1, menus[2], this))
        drawer?.addDrawerListener(GroupDrawerListener(this, menus))
        // The last callback resets the selection to -1.
        groupAdapter = ChannelGroupAdapter(requireContext(), this, emptyList(), ::onGroupSelected, { selectedGroupId = -1L })
        list(R.id.recyclerViewChannelGroups).adapter = groupAdapter
        list(R.id.programguide_grid).adapter = epgController
        view.findViewById<View>(R.id.epg_status).setOnClickListener { FragmentActions(1, this)() }
        loadGroups()
    }

    /**
     * Each call gives the RecyclerView a new LinearLayoutManager, so it is meant for one call per
     * list when the view is created.
     */
    private fun list(id: Int) = requireView().findViewById<RecyclerView>(id).apply { layoutManager = LinearLayoutManager(context) }

    override fun onResume() {
        super.onResume()
        // A refresh passes the refocus flag to loadGroups, so focus is placed once the reloaded
        // list is applied.
        if (refreshGroupsOnResume) loadGroups(refocusGroupsOnResume)
        if (reopenDrawerOnResume) drawer?.openDrawer(Gravity.START, false)
        if (refocusGroupsOnResume) {
            // Only refocus directly when no reload is pending; otherwise the rows are about to be
            // replaced.
            if (!refreshGroupsOnResume) focusCurrentGroup()
        } else if (savedFocusId != 0) {
            focusReturnView = view?.findViewById(savedFocusId)
            FragmentActions(8, this)()
        }
        reopenDrawerOnResume = false
        refocusGroupsOnResume = false
        refreshGroupsOnResume = false
        savedFocusId = 0
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
        player = null
    }

    /** A focused channel plays in the preview; a programme clicked while it plays asks before switching. */
    fun preview(url: String?) {
        selectedStreamUrl = url
        // A null URL, or the URL already playing, is only recorded, so focusing the playing
        // channel again does not restart it.
        if (url == null || url == currentStreamUrl) return
        player?.run {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
        currentStreamUrl = url
    }

    /** With [refocus], the current group's row takes the focus once the reloaded list is applied. */
    fun loadGroups(refocus: Boolean = false) {
        val db = AppDatabase.getInstance(requireContext())
        // Read before launching, so the whole load uses the playlist current at the call.
        val playlistId = SessionManager.getInstance(requireContext()).playlistId
        viewLifecycleOwner.lifecycleScope.launch {
            val groups = withContext(Dispatchers.IO) { db.groupDao().getByPlaylistAndType(playlistId, "live") }
            // The counts map each group id to its channel count, with one query per group, also
            // off the main thread.
            groupAdapter.submitGroupsWithCounts(groups, withContext(Dispatchers.IO) { groups.associate { it.id to db.chaineTVDao().countByGroup(it.id) } })
            // When the selection is not in the new list (-1 on the first load, or a removed
            // group), the group in EpgGroupHistory.last is chosen, else the first group. An empty
            // list selects nothing.
            if (groupAdapter.findPosition(selectedGroupId) == null) {
                (groups.firstOrNull { it.id == EpgGroupHistory.last } ?: groups.firstOrNull())?.let { onGroupSelected(it.id) }
            } else if (refocus) {
                focusCurrentGroup()
            }
        }
    }

    fun onGroupSelected(groupId: Long) {
        // Ids unknown to the adapter are ignored. A locked group runs FragmentActions(2) and
        // leaves the current selection as it was.
        val group = groupAdapter.groups.firstOrNull { it.id == groupId } ?: return
        if (group.isLocked) {
            FragmentActions(2, this)()
            return
        }
        groupAdapter.setSelectedGroup(groupId)
        selectedGroupId = groupId
        isCustomGroupSelected = group.isCustom
        // A non-null customName wins over originalName.
        currentGroupName = group.customName ?: group.originalName
        drawer?.closeDrawer(Gravity.START, false)
        focusReturnView = view?.findViewById(R.id.programguide_grid)
        // The grid becomes the focus target, and its scroll is reset once the new group's data is
        // applied.
        resetGridScrollPending = true
        loadEpgDataSilently(groupId)
    }

    private fun loadEpgDataSilently(groupId: Long) {
        isEpgLoading = true
        showOverlay(getString(R.string.epg_loading))
        val db = AppDatabase.getInstance(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Keyed by channelId, each value is the number of guide rows matching that
                // channel's playlistId and epgId.
                val counts = HashMap<Any?, Any?>()
                val channels = withContext(Dispatchers.IO) {
                    // onEach fills counts while passing the list through, so one pass over the
                    // channels yields both.
                    ArrayList<Any?>(db.chaineTVDao().getByGroup(groupId).onEach { counts[it.channelId] = db.epgDao().countByChannel(it.playlistId, it.epgId) })
                }
                // The group id is passed twice; isGroupRequestOutdated takes the same pair to
                // compare against the current selection.
                ApplyEpgDataLambda(this@EpgFragment, groupId, groupId, channels, counts, EpgLoadSource.defaultSource()).run()
            } catch (e: Exception) {
                // Cancellation happens when the view's lifecycle scope ends and is not reported as
                // a load error.
                if (e !is CancellationException) ShowEpgLoadErrorLambda(this@EpgFragment, groupId, e).run()
            }
        }
    }

    fun focusCurrentGroup() {
        val list = view?.findViewById<RecyclerView>(R.id.recyclerViewChannelGroups) ?: return
        val index = groupAdapter.indexOfGroupId(selectedGroupId)
        // -1 means the group is not in the list. post waits until the list can lay out the row.
        if (index >= 0) list.post(t_2(list, index, this, groupAdapter, selectedGroupId))
    }

    /**
     * True when either id differs from the selection. With group 5 selected, (5, 5) is current;
     * after switching to 7, the same pair is outdated.
     */
    fun isGroupRequestOutdated(groupId: Long?, groupKey: Long) = groupId != selectedGroupId || groupKey != selectedGroupId

    fun reloadGuide() { if (selectedGroupId > 0) loadEpgDataSilently(selectedGroupId) }

    fun updateLoadState(state: EpgLoadState) {
        // Only an EpgErrorState carries a message; every other state clears loadError.
        loadError = (state as? EpgErrorState)?.message
        // On error the overlay shows the message and guideState is left unchanged.
        if (loadError != null) return showOverlay(loadError)
        guideState = GuideState.READY
        FragmentActions(3, this)()
        focusReturnView = null
    }

    fun updateProgramProgress(schedule: ScheduleItem, progressBar: ProgressBar, rowView: View, descView: TextView?) {
        // Only a programme that is currently airing gets a progress; otherwise the bar is hidden
        // but keeps its space, and the text is emptied.
        val progress = ProgramProgress.from(requireContext(), schedule.startTime, schedule.endTime)?.takeIf { it.isCurrent }
        progressBar.visibility = if (progress != null) View.VISIBLE else View.INVISIBLE
        progressBar.progress = progress?.percent ?: 0
        descView?.text = if (progress != null) "${times(schedule)}  ${schedule.title}" else ""
    }

    private fun times(item: ScheduleItem) =
        "${EpgTimeFormatter.format(requireContext(), item.startTime)} - ${EpgTimeFormatter.format(requireContext(), item.endTime)}"

    override fun onProgramLongClick(view: View, link: String, item: ScheduleItem): Boolean {
        focusReturnView = view
        // The message is the time range, a blank line, then the description, or nothing when there
        // is no description.
        programPopup = AlertDialog.Builder(requireContext()).setTitle(item.title)
            .setMessage("${times(item)}\n\n${item.details?.description ?: ""}")
            .setPositiveButton(R.string.epg_watch) { _, _ -> view.performClick() }
            .setOnDismissListener { FragmentActions(6, this)() }
            .show()
        // Consumes the long click so no normal click follows it.
        return true
    }

    fun dismissProgramPopup() { programPopup?.dismiss() }

    fun onGroupDrawerClosed() {
        hasGroupFocus = false
        FragmentActions(4, this)()
    }

    fun onGroupFocused() { isRestoringFocus = false }

    fun saveFocusedViewId(viewId: Int) { savedFocusId = viewId }

    fun postAction(action: () -> Any?) { view?.post { action() } }

    fun hideOverlay() { view?.findViewById<View>(R.id.epg_status)?.visibility = View.GONE }

    private fun showOverlay(text: String?) {
        view?.findViewById<TextView>(R.id.epg_status)?.apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    fun logEpgTrace(tag: String, message: String) { Log.d("EpgFragment", "$tag $message") }

    companion object {
        @JvmStatic
        fun setGuideState(fragment: EpgFragment, state: GuideState) {
            fragment.guideState = state
            // Only ERROR touches the overlay, showing the last load message or a generic one;
            // other states are just stored.
            if (state == GuideState.ERROR) fragment.showOverlay(fragment.loadError ?: fragment.getString(R.string.error_erreur_chargement_epg))
        }
    }
}
