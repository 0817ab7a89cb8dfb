package app.epg

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_iptv.GroupManagementActivity

/** Kind 0: on "yes" to the channel switch, plays url in the live guide's player. */
class ProgramPlaybackCallback(private val fragment: EpgFragment, schedule: ScheduleItem?, private val url: String, kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.preview(url)
        FragmentActions(0, fragment)()
    }
}

/** Kind 0: opens the custom groups screen. */
class ManageGroupsAction(private val fragment: EpgFragment, private val anchor: View, private val anchorViewId: Int, kind: Int) : Runnable {
    override fun run() {
        fragment.lastMenuAnchorView = anchor
        fragment.saveFocusedViewId(anchorViewId)
        fragment.startActivity(Intent(fragment.requireContext(), GroupManagementActivity::class.java))
    }
}
