/*
 * Bundles several deferred UI and storage steps into one Runnable: a selects the branch, b holds
 * an index or position, and c, d and e carry the objects that the branch casts and uses. Two
 * constructors fix the kind (5 for list scrolling, 1 for group focus in the EPG fragment); the
 * other two take the kind as their last argument and differ only in parameter order. The branches
 * restore focus to a list item and retry after scrolling when its view holder is not laid out,
 * refresh one adapter row only if a result still matches the current selection, debounce group
 * loading by focus timing, or run a transport task under a synchronization guard.
 */
package com.google.firebase.firestore.local

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.media3.common.i_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_iptv.FilmEntity
import com.albevo.wave_iptv.FilmsActivity
import com.albevo.wave_iptv.SerieEntity
import com.albevo.wave_iptv.VideoPlayerActivity_TV
import com.albevo.wave_iptv.entity.GroupEntity
import app.epg.ChannelGroupAdapter
import app.epg.DispatcherRunnable
import app.epg.FilmAdapter
import app.epg.GroupAdapter
import app.epg.GroupFocusRunnable
import app.epg.ScrollRunnable
import app.epg.GroupFocusRetryRunnable
import upload.ConnectionTask
import util.StringBuilderUtil

class t_2 : Runnable {
    /**
     * Kind selector read by run; values 0 to 5 have their own branches, and any other value takes
     * the connection branch.
     */
    @JvmField
    val a: Int

    /**
     * Position or index; in the connection branch it is the integer passed to runTask or to i_2,
     * or passed plus one to the retry handler.
     */
    @JvmField
    val b: Int

    /**
     * c, d and e are untyped and each branch casts them, so the constructor arguments must match
     * what the chosen kind expects.
     */
    @JvmField
    val c: Any?

    @JvmField
    val d: Any?

    @JvmField
    val e: Any?

    constructor(b: Int, layoutManager: LinearLayoutManager, recyclerView: RecyclerView, items: ArrayList<*>) {
        // Kind 5 stores the items in c, the manager in d and the recycler view in e, matching the
        // casts in branch 5.
        this.a = 5
        this.b = b
        this.c = items
        this.d = layoutManager
        this.e = recyclerView
    }

    constructor(recyclerView: RecyclerView, b: Int, fragment: EpgFragment, adapter: ChannelGroupAdapter, value: Long) {
        // Kind 1 stores the recycler view in c, the fragment in d and the adapter in e.
        this.a = 1
        this.c = recyclerView
        this.b = b
        this.d = fragment
        this.e = adapter
    }

    /**
     * The caller gives the kind; index goes to b and payload to e.
     */
    constructor(owner: Any?, argument: Any?, index: Int, payload: Any?, kind: Int) {
        this.a = kind
        this.c = owner
        this.d = argument
        this.b = index
        this.e = payload
    }

    /**
     * Same field mapping as the previous constructor, with index and payload swapped in the
     * parameter list, so the two overloads differ by signature.
     */
    constructor(owner: Any?, argument: Any?, payload: Any?, index: Int, kind: Int) {
        this.a = kind
        this.c = owner
        this.d = argument
        this.e = payload
        this.b = index
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Fields are copied to locals; index is a var because the connection branch increments it.
        val owner = c
        val payload = this.e
        var index = this.b
        val argument = d
        when (a) {
            0 -> {
                // Kind 0 hands all four values to the overlay cache's static helper.
                SQLiteDocumentOverlayCache.a(owner as SQLiteDocumentOverlayCache, argument as ByteArray, index, payload as Map<Any?, Any?>)
                return
            }
            1 -> {
                val fragment = argument as EpgFragment
                val view = owner as RecyclerView
                // Null when no view holder is laid out at that adapter position.
                val holder = view.findViewHolderForAdapterPosition(index)
                if (holder != null) {
                    // The flag is set before requestFocus so that focus callbacks fired during the
                    // request can see it, and it is cleared again if the request fails.
                    fragment.isRestoringFocus = true
                    val requestFocus = holder.itemView.requestFocus()
                    if (requestFocus) {
                        fragment.hasGroupFocus = true
                        fragment.lastGroupFocusTime = SystemClock.uptimeMillis()
                        fragment.onGroupFocused()
                    } else {
                        fragment.isRestoringFocus = false
                    }
                    if (requestFocus) {
                        val adapter = payload as ChannelGroupAdapter
                        if (index >= 0 && index < adapter.groups.size) {
                            val entity = adapter.groups[index] as GroupEntity
                        }
                    }
                } else {
                    // Item not laid out yet: scroll to it and retry shortly.
                    Log.w("com.albevo.wave_iptv.EpgFragment", "focusCurrentGroup - ViewHolder non trouv\u00e9, retry avec d\u00e9lai")
                    // Scrolling first lets the layout create the holder before the delayed retry
                    // looks for it.
                    view.scrollToPosition(index)
                    view.postDelayed(GroupFocusRetryRunnable(view, index, fragment, 7), 100L)
                }
                return
            }
            2 -> {
                val key = argument as String
                val activity = owner as FilmsActivity
                // Results for a key that is no longer selected are dropped, so a slow load cannot
                // overwrite a newer selection.
                if (activity.isCurrentSelection(key)) {
                    activity.updateSerie(payload as SerieEntity)
                    val filmAdapter: FilmAdapter? = activity.adapter
                    // The row is refreshed only when index lies inside the adapter's current
                    // items; for example, index 5 with 3 items is skipped.
                    if (filmAdapter != null && index >= 0 && index < filmAdapter.items.size) {
                        activity.adapter!!.notifyItemChanged(index)
                    }
                }
                return
            }
            3 -> {
                val key = argument as String
                val activity = owner as FilmsActivity
                if (activity.isCurrentSelection(key)) {
                    // Same check and refresh as kind 2, but for a film entity.
                    activity.updateFilm(payload as FilmEntity)
                    val filmAdapter: FilmAdapter? = activity.adapter
                    if (filmAdapter != null && index >= 0 && index < filmAdapter.items.size) {
                        activity.adapter!!.notifyItemChanged(index)
                    }
                }
                return
            }
            4 -> {
                val groupAdapter = owner as GroupAdapter
                val id = (argument as GroupEntity).id
                // The activity is reached through the adapter held in c rather than passed in
                // directly.
                val activity: VideoPlayerActivity_TV = groupAdapter.activity
                val selectedAdapter: GroupAdapter? = activity.groupAdapter
                if (selectedAdapter != null) {
                    // Marks the position as selected before the later check compares index with
                    // selectedPosition.
                    selectedAdapter.selectPosition(index)
                }
                activity.onGroupFocusChanged()
                val lastLoadedGroup = activity.lastLoadedGroup
                val builder = StringBuilder("Groupe focalis\u00e9: '")
                val groupName = payload as String
                builder.append(groupName)
                builder.append("' (ID: ")
                builder.append(id)
                // The debug line carries the group name, the id, the last loaded group and the
                // selected position, or N/A when the activity has no group adapter.
                StringBuilderUtil.appendAll(builder, "), Last Loaded Group: '", lastLoadedGroup, "', Adapter Selected: ")
                val currentAdapter: GroupAdapter? = activity.groupAdapter
                Log.d(
                    "VideoPlayerActivity_TV",
                    builder.append(if (currentAdapter != null) currentAdapter.selectedPosition else "N/A").toString()
                )
                val matchingAdapter: GroupAdapter? = activity.groupAdapter
                // Loading happens only while this index is still the selected position; otherwise
                // the branch just logs.
                if (matchingAdapter != null && index == matchingAdapter.selectedPosition) {
                    // When the focused group is already the loaded one, only the loading overlay
                    // is hidden and nothing is reloaded.
                    if (groupName == lastLoadedGroup) {
                        val view: View? = activity.loadingOverlay
                        if (view != null) {
                            view.visibility = View.GONE
                        }
                    } else {
                        activity.pendingGroupLoad = GroupFocusRunnable(activity, id, 2)
                        // Delay loading when the focus moves quickly from group to group.
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val lastFocusTime = activity.lastGroupFocusTime
                        val delay: Long
                        // Worked timing: the first focus, with lastGroupFocusTime at 0, loads at
                        // once; after that a gap of at most 220 ms waits 140 ms and a longer gap
                        // waits 30 ms. For example, focus at 1000 and then at 1150 gives a gap of
                        // 150, so the delay is 140.
                        if (lastFocusTime == 0L) {
                            activity.lastGroupFocusTime = uptimeMillis
                            delay = 0L
                        } else {
                            activity.lastGroupFocusTime = uptimeMillis
                            if (uptimeMillis - lastFocusTime <= 220L) {
                                delay = 140L
                            } else {
                                delay = 30L
                            }
                        }
                        // Only the first-focus case has delay 0, and it runs the load
                        // synchronously on this thread.
                        if (delay <= 0L) {
                            activity.pendingGroupLoad!!.run()
                        } else {
                            activity.handler.postDelayed(activity.pendingGroupLoad!!, delay)
                        }
                    }
                }
                // Cleared on every path through this branch, including when the index is no longer
                // selected.
                groupAdapter.pendingFocusRunnable = null
                return
            }
            5 -> {
                val items = owner as ArrayList<*>
                val manager = argument as LinearLayoutManager
                // Clamps the index into the list: with 10 items, 12 becomes 9 and -1 becomes 0. An
                // empty list throws IllegalArgumentException, because the range 0..-1 is empty.
                val coerceIn = index.coerceIn(0, items.lastIndex)
                // Offset 0 puts the item at the top edge of the list.
                manager.scrollToPositionWithOffset(coerceIn, 0)
                val view = payload as RecyclerView
                val holder = view.findViewHolderForAdapterPosition(coerceIn)
                if (holder != null) {
                    val itemView: View? = holder.itemView
                    if (itemView != null) {
                        // When the holder already exists, focus is requested at once and the
                        // branch ends.
                        itemView.requestFocus()
                        return
                    }
                }
                // Otherwise the focus attempt is posted to run later on the main thread, after
                // this scroll request.
                view.post(ScrollRunnable(manager, coerceIn, view, 0))
                return
            }
            else -> {
                val task = argument as TransportContext
                val runnable = payload as Runnable
                val connectionTask = owner as ConnectionTask
                val monitor: SynchronizationGuard = connectionTask.monitor
                try {
                    val metricsStore: ClientHealthMetricsStore = connectionTask.metricsStore
                    val dispatcherRunnable = DispatcherRunnable(metricsStore, 11)
                    // The metrics runnable runs inside the guard's critical section before
                    // connectivity is checked.
                    monitor.runCriticalSection(dispatcherRunnable)
                    // Runs the task now when connected, otherwise hands it to the monitor.
                    val activeNetworkInfo: NetworkInfo? =
                        (connectionTask.context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                    // activeNetworkInfo is null when no network is active, which counts as not
                    // connected.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        connectionTask.runTask(task, index)
                    } else {
                        // When offline, an i_2 built from the same connection task, context and
                        // index runs inside the guard's critical section instead.
                        val retry = i_2(connectionTask, task, index, 2)
                        monitor.runCriticalSection(retry)
                    }
                } catch (ex: SynchronizationException) {
                    val retryHandler: WorkScheduler = connectionTask.retryHandler
                    // After a SynchronizationException, the index handed to the retry handler is one
                    // higher. For example, 2 becomes 3.
                    index++
                    retryHandler.schedule(task, index, false)
                } finally {
                    // The payload runnable runs on every outcome, including a SynchronizationException
                    // or any other exception that propagates.
                    runnable.run()
                }
                return
            }
        }
    }
}
