/*
 * Fills one guide row for a channel and program: the title with the channel subtitle, the channel
 * logo, then the program's progress. The logo URL comes from the channel entity first, then
 * ChannelLogoCache, then the schedule item. A URL that is not yet in the cache is saved on the IO
 * dispatcher before the fragment updates progress. Because run suspends, it must be called from a
 * coroutine, and the progress update waits for that save.
 */
package app.epg

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.albevo.wave_iptv.ChaineTVEntity
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_primecastt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class EpgItemUpdater(private val channelRef: Ref.ObjectRef<*>, private val titleView: TextView?, private val title: String, private val channelId: String, private val schedule: ScheduleItem, private val fragment: EpgFragment, private val logoView: ImageView?, private val progressBar: ProgressBar, private val rowView: View, private val descView: TextView?) {
    suspend fun run() {
        val ch = this.channelRef.element as ChaineTVEntity?
        var qStr = ""
        // A null channel or an empty subtitle leaves the title unchanged; otherwise a bullet
        // separator is added, so "News" with subtitle "HD" shows "News • HD".
        if (!ch?.subtitle.isNullOrEmpty()) {
            val str = " • "
            qStr = str + (this.channelRef.element as ChaineTVEntity?)?.subtitle
        }
        val tv = this.titleView
        tv?.text = this.title + qStr
        // An empty title hides the view rather than leaving a blank line, even when a subtitle
        // exists.
        tv?.visibility = if (this.title.length > 0) View.VISIBLE else View.GONE
        val channelLogo = (this.channelRef.element as ChaineTVEntity?)?.logoUrl
        val channelId = this.channelId
        // Fall back to the cached logo, then to the schedule's logo
        val logoUrl = if (channelLogo.isNullOrEmpty()) {
            ChannelLogoCache.findLogoUrl(channelId) ?: schedule.channelLogo
        } else {
            channelLogo
        }
        val logoView = this.logoView

        // With disk caching off, each bind fetches the logo again; the placeholder shows while it
        // loads and when it fails.
        if (logoUrl != null) {
            Glide.with(fragment.requireContext())
                .load(logoUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.programguide_icon_placeholder)
                .error(R.drawable.programguide_icon_placeholder)
                .listener(LogoLoadListener(logoView, 0))
                .into(logoView!!)
            // Only URLs missing from the cache map are saved, so a URL that came from the cache is
            // not written back.
            if (ChannelLogoCache.logoUrls[channelId] == null) {
                // Remember the resolved logo off the main thread
                withContext(Dispatchers.IO) { ChannelLogoCache.saveLogoUrl(channelId, logoUrl) }
            }
        } else {
            // With no URL from any source, the logo view is hidden.
            logoView?.visibility = View.GONE
        }

        fragment.updateProgramProgress(schedule, progressBar, rowView, descView)
    }
}
