/*
 * Starts playback when a guide program is clicked. The stream URL comes from urlRef, then the
 * fragment's selected stream, then its current stream; an empty or null result does nothing. If
 * the fragment's player is playing, the switch goes through IptvUtils.confirmChannelSwitch with a
 * ProgramPlaybackCallback. Otherwise an Intent for VideoPlayerActivity_TV is filled with program,
 * channel and group details and handed to IptvUtils.startPlayer. Exceptions are swallowed, and the
 * program popup is dismissed afterwards in every case.
 */
package app.epg

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_iptv.VideoPlayerActivity_TV
import com.albevo.wave_primecastt.R
import kotlin.jvm.internal.Ref
import utils.DeviceQuirks
import utils.IptvUtils

/**
 * Values held in the Ref holders are read at click time, so changes made after the listener is
 * built are seen.
 */
internal class ProgramClickListener(private val urlRef: Ref.ObjectRef<*>, private val esg: EpgFragment, private val schedule: ScheduleItem?, private val anchorView: View, private val channelId: String, private val actualChannelIdRef: Ref.IntRef, private val fallbackChannelId: Int?, private val groupIdRef: Ref.LongRef, private val groupRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            val url = urlRef.element as String? ?: esg.selectedStreamUrl ?: esg.currentStreamUrl
            if (!url.isNullOrEmpty()) {
                val player = esg.player
                if (player != null && player.isPlaying) {
                    IptvUtils.confirmChannelSwitch(esg.requireActivity(), ProgramPlaybackCallback(esg, schedule, url, 0), url)
                } else {
                    val it = Intent(esg.requireContext(), VideoPlayerActivity_TV::class.java)
                    val d = schedule
                    // A null schedule or title gives empty strings, and missing start and end
                    // times are sent as 0.
                    var dStr = d?.title?.toString() ?: ""
                    it.putExtra("programTitle", dStr)
                    dStr = ((d?.details as ProgramDetails?)?.description ?: "")
                    it.putExtra("description", dStr)
                    it.putExtra("startTime", d?.startTime ?: 0L)
                    it.putExtra("endTime", d?.endTime ?: 0L)
                    it.putExtra("channelLogo", d?.channelLogo)
                    it.putExtra("videoUrl", url)
                    val channelNameView = this.anchorView.findViewById<TextView>(R.id.channel_name)
                    // The channel name is read from the anchor row, with the localized
                    // unknown-channel text when that view is missing.
                    it.putExtra("channelName", channelNameView?.text ?: esg.getString(R.string.text_chaine_inconnue))
                    val filmName = d?.title?.toString()
                    val filmStr = filmName ?: ""
                    it.putExtra("filmName", filmStr)
                    it.putExtra("useExistingPlayer", false)
                    it.putExtra("position", 0L)
                    it.putExtra("channelId", this.channelId)
                    val actualId = actualChannelIdRef.element
                    // -1 marks an unresolved id: an element of 42 sends 42, while -1 sends
                    // fallbackChannelId.
                    it.putExtra("actualChannelId", if (actualId == -1) fallbackChannelId!! else actualId)
                    // Non-positive group ids become -1, so a selected id of 0 is sent as -1.
                    val requestedGroupId = esg.selectedGroupId.takeUnless { it <= 0 } ?: -1L
                    val requestedGroupIsCustom = esg.isCustomGroupSelected && requestedGroupId > 0
                    // A selected custom group wins, then groupIdRef unless it is -1, then the
                    // requested id; with no custom group, a ref of 7 gives 7, and a ref of -1 with
                    // selection 0 gives -1.
                    val actualGroupId = when {
                        requestedGroupIsCustom -> requestedGroupId
                        groupIdRef.element != -1L -> groupIdRef.element
                        else -> requestedGroupId
                    }
                    it.putExtra("actualGroupId", actualGroupId)
                    // The group name falls back to the fragment's current group when the ref holds
                    // null.
                    it.putExtra("currentGroup", groupRef.element as String? ?: esg.currentGroupName)
                    it.putExtra("isCustomGroupContext", requestedGroupIsCustom)
                    it.putExtra("requestedGroupId", requestedGroupId)
                    it.putExtra("requestedGroupIsCustom", requestedGroupIsCustom)
                    // The workaround flag is added only on devices that need it; elsewhere the
                    // extra is absent.
                    if (DeviceQuirks.needsSurfaceSwitchWorkaround(esg.requireContext())) {
                        it.putExtra("extraSurfaceSwitchWorkaroundActive", true)
                    }
                    IptvUtils.startPlayer(esg.requireActivity(), it, url)
                }
            }
        } catch (_: Exception) {
        }
        // Dismissal sits outside the try block, so it also runs after a failed start or an empty
        // URL.
        esg.dismissProgramPopup()
    }
}
