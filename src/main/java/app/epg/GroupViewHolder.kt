/*
 * Support pieces for ChannelGroupAdapter's group rows: a holder, a shared map of counts by group
 * id, and click, focus and key listeners. A click marks the group selected and then calls
 * onGroupClicked, or onGroupSelected if that is null. Focus keeps the fragment's group-focus flag
 * and time current. The key listener swallows up on the first row and down on the last.
 */
package app.epg

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevo.wave_primecastt.R
import java.util.concurrent.ConcurrentHashMap

class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameText: TextView = view.findViewById(R.id.group_name)
    /**
     * Nullable because a layout without group_accent makes findViewById return null.
     */
    val accentBar: View? = view.findViewById(R.id.group_accent)
    val countText: TextView = view.findViewById(R.id.group_count)
}

object GroupCountCache {
    /**
     * A concurrent map, so update can be called from any thread while rows read it.
     */
    val counts = ConcurrentHashMap<Long, Int>()

    fun update(count: Int, groupId: Long) {
        counts[groupId] = count
    }
}

/** Kind 1: selects the clicked group and hands it to the adapter's callback. */
class ItemClickHandler(private val holder: GroupViewHolder, private val adapter: ChannelGroupAdapter, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        // Ignores NO_POSITION (-1), which a row reports while it is being removed.
        if (position < 0) return
        val groupId = adapter.groups[position].id
        adapter.setSelectedGroup(groupId)
        (adapter.onGroupClicked ?: adapter.onGroupSelected)(groupId)
    }
}

/** Tells the fragment whether the group list holds focus. */
class GroupFocusListener(private val adapter: ChannelGroupAdapter, groupId: Long, holder: GroupViewHolder) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        adapter.fragment.hasGroupFocus = hasFocus
        if (hasFocus) adapter.fragment.lastGroupFocusTime = SystemClock.uptimeMillis()
    }
}

/** Kind 2: keeps focus in the list at both ends. */
class ListKeyHandler(private val adapter: ChannelGroupAdapter, kind: Int) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        val list = view.parent as? RecyclerView ?: return false
        val position = list.getChildAdapterPosition(view)
        // Only the key-down press at an end is consumed; key-up events and every other case return
        // false and pass on.
        return event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0 ||
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == adapter.itemCount - 1)
    }
}
