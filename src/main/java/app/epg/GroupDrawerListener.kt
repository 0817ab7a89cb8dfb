/*
 * Reacts to the group drawer opening and closing and ignores slide and state-change events. On
 * open, every supplied view sends rightward focus into the group list, and on close the fragment
 * is notified.
 */
package app.epg

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_primecastt.R

class GroupDrawerListener(
    val fragment: EpgFragment,
    val views: List<View>,
) : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: android.view.View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        views.forEach { view2 ->
            view2.setNextFocusRightId(R.id.recyclerViewChannelGroups)
        }
    }

    override fun onDrawerClosed(drawerView: android.view.View) {
        fragment.onGroupDrawerClosed()
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
