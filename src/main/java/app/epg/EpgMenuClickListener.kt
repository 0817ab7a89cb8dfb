/*
 * Handles clicks on EPG menu entries chosen by action. Action 0 leaves for the playlist management
 * screen, and any other value opens the custom group management dialog anchored to the view's id.
 */
package app.epg

import android.content.Intent
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_iptv.PlaylistManagementActivity
import com.albevo.wave_primecastt.R
import helpers.MenuDialogs

class EpgMenuClickListener(
    val action: Int,
    val view: android.view.View,
    val fragment: EpgFragment,
) : android.view.View.OnClickListener {
    override fun onClick(clickedView: android.view.View) {
        if (action == 0) {
            // Before the other activity starts, the anchor view, the focused view id and three
            // resume flags are saved on the fragment, each flag copied from whether the group
            // drawer is open.
            fragment.lastMenuAnchorView = view
            fragment.reopenDrawerOnResume = fragment.isGroupDrawerOpen
            fragment.refocusGroupsOnResume = fragment.isGroupDrawerOpen
            fragment.refreshGroupsOnResume = fragment.isGroupDrawerOpen
            fragment.saveFocusedViewId(view.id)
            val intent = Intent(fragment.requireContext(), PlaylistManagementActivity::class.java)
            fragment.startActivity(intent)
        } else {
            val title = fragment.getString(R.string.group_action_manage_custom_groups_label)
            val anchor = view.id
            MenuDialogs.show(fragment.requireActivity(), title, ManageGroupsAction(fragment, view, anchor, 0))
        }
    }
}
