package app.epg

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** A programme of the live guide: times in epoch ms. */
class ScheduleItem(val title: CharSequence?, val details: ProgramDetails?, val startTime: Long, val endTime: Long, val channelLogo: String?) {
    companion object {
        /** An XMLTV time "yyyyMMddHHmmss Z" in epoch ms, -1 when it does not parse. */
        @JvmStatic
        fun xmltvMillis(time: String?) = runCatching { SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(time!!)!!.time }.getOrDefault(-1L)
    }
}

class ProgramDetails(val description: String?)

fun interface ProgramLongClickCallback {
    fun onProgramLongClick(view: View, link: String, item: ScheduleItem): Boolean
}

object ChannelLogoCache {
    val logoUrls = ConcurrentHashMap<String, String>()

    fun findLogoUrl(channelId: String): String? = logoUrls[channelId]

    fun saveLogoUrl(channelId: String, url: String) {
        logoUrls[channelId] = url
    }
}

/** Kind 0: shows the logo view (a reused row may have hidden it). */
class LogoLoadListener(private val view: ImageView?, kind: Int) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = shown()

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = shown()

    private fun shown(): Boolean {
        view?.visibility = View.VISIBLE
        return false
    }
}
