/*
 * Adapts one captured target into a java.util.function.Function, with type choosing how apply uses
 * the target and the input. Two branches run a channel query for the input id through the target's
 * DAO with its stored key and filter. Two forward the input to a Kotlin function and cast the
 * result. The remaining branches return null after logging a Throwable, changing loader state or
 * showing an error, and most of them hand the UI work to a handler or to runOnUiThread. Target and
 * type are fixed at construction, and a target that does not match its type fails only when apply
 * runs.
 */
package app.callbacks

import android.app.Activity
import android.util.Log
import com.albevo.wave_iptv.ChaineTVDao
import com.albevo.wave_iptv.FilmDetailsActivity
import com.albevo.wave_iptv.LoadingActivity
import com.albevo.wave_iptv.SerieDetailsActivity
import com.albevo.wave_iptv.UpdateService
import com.albevo.wave_iptv.VideoPlayerActivity
import com.albevo.wave_iptv.onboarding.AppIntroActivity
import models.ProgressResult
import app.epg.ActivityErrorRunnable
import app.epg.FilmErrorRunnable
import app.epg.ProgressLoader
import app.epg.ProgressRunnable
import app.epg.SerieDetailsRunnable
import app.epg.VideoPlayerRunnable

class CallbackFunction(target: Any?, type: Int) : java.util.function.Function<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        // Types 0 to 8 each have a branch; any other value runs the AppIntroActivity branch.
        when (this.type) {
            0 -> {
                // The input is unboxed as the id, so a null input throws.
                val id = input as Long
                val task = target as ChannelQueryTask
                val dao: ChaineTVDao = task.database.chaineTVDao()
                return dao.queryChannels(task.queryKey, task.queryFilter, id)
            }
            // The cast checks only that the result is a List, not the element type.
            1 -> return (target as Function1<Any?, Any?>).invoke(input) as List<*>
            2 -> return (target as Function1<Any?, Any?>).invoke(input) as ProgressResult
            3 -> {
                val e = input as Throwable
                val activity = target as FilmDetailsActivity
                Log.e("FilmDetailsActivity", "Erreur finale lors du chargement Progression/Favoris film", e)
                // Error work is posted to the activity's handler rather than run here; the branch
                // itself returns null.
                activity.handler.post(FilmErrorRunnable(activity, e, 11))
                return null
            }
            4 -> {
                val loader = target as ProgressLoader
                // Both changes happen before the post, so the posted runnable sees the lowered
                // count and isLoading already false; the input is ignored.
                loader.pendingCount--
                loader.isLoading = false
                loader.handler.post(ProgressRunnable(loader, 0))
                return null
            }
            5 -> {
                val activity = target as LoadingActivity
                // The input is ignored; only a fixed error string resource is shown.
                activity.showError(activity.getString(com.albevo.wave_primecastt.R.string.error_chargement))
                return null
            }
            6 -> {
                val e = input as Throwable
                val activity = target as SerieDetailsActivity
                Log.e("SerieDetailsActivity", "loadEpisodesAndProgressAsync (UI) - Erreur ex\u00e9cution combin\u00e9e", e)
                // Unlike type 3, the UI work goes through runOnUiThread, which runs at once when
                // already on the main thread.
                activity.runOnUiThread(SerieDetailsRunnable(activity, 2))
                return null
            }
            7 -> {
                val service = target as UpdateService
                val id = input as Long
                // Same query as type 0, but the DAO, key and filter come from the service.
                return service.database.chaineTVDao().queryChannels(service.queryKey, service.queryFilter, id)
            }
            8 -> {
                val e = input as Throwable
                val activity = target as VideoPlayerActivity
                Log.e("VideoPlayerActivity", "Erreur lors de la r\u00e9authentification", e)
                // The throwable is logged here, and the runnable is built with the activity alone.
                activity.runOnUiThread(VideoPlayerRunnable(activity, 22))
                return null
            }
            else -> {
                val e = input as Throwable
                val activity: Activity = target as AppIntroActivity
                // The throwable is passed to the runnable instead of being logged here.
                activity.runOnUiThread(ActivityErrorRunnable(activity, e, 12))
                return null
            }
        }
    }

    /**
     * Selector read by apply; it cannot change after construction.
     */
    @JvmField
    val type: Int

    @JvmField
    val target: Any?

    init {
        this.target = target
        this.type = type
    }
}
