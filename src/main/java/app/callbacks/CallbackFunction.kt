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
import app.epg.Mapper
import app.epg.ProgressLoader
import app.epg.ProgressRunnable
import app.epg.SerieDetailsRunnable
import app.epg.VideoPlayerRunnable

/**
 * One Function class whose behaviour is chosen by `type`. `target` is cast per branch, so a type
 * paired with the wrong target fails with ClassCastException on the first apply, not at
 * construction.
 */
class CallbackFunction(target: Any?, type: Int) : java.util.function.Function<Any?, Any?> {
    override fun apply(obj: Any?): Any? {
        val result = obj
        val result1 = this.target
        when (this.type) {
            0 -> {
                // The input must be a non-null Long. A null input makes this cast throw.
                val id = result as Long
                val task = result1 as ChannelQueryTask
                val dao: ChaineTVDao = task.database.chaineTVDao()
                val longValue: Long = id
                return dao.queryChannels(task.queryKey, task.queryFilter, longValue)
            }
            1 -> return (result1 as Mapper).invoke(result) as List<*>
            2 -> return (result1 as Mapper).invoke(result) as ProgressResult
            3 -> {
                val e = result as Throwable
                val activity = result1 as FilmDetailsActivity
                Log.e("FilmDetailsActivity", "Erreur finale lors du chargement Progression/Favoris film", e)
                // Error branches log, hand the UI update to a posted runnable and return null
                // rather than rethrowing.
                activity.handler.post(FilmErrorRunnable(activity, e, 11))
                return null
            }
            4 -> {
                val loader = result1 as ProgressLoader
                // This is decremented once per call, so invoking this callback twice for one load
                // lowers the count twice.
                loader.pendingCount--
                loader.isLoading = false
                loader.handler.post(ProgressRunnable(loader, 0))
                return null
            }
            5 -> {
                val activity = result1 as LoadingActivity
                // This branch ignores its input and shows a fixed error string.
                activity.showError(activity.getString(com.albevo.wave_primecastt.R.string.error_chargement))
                return null
            }
            6 -> {
                val e = result as Throwable
                val activity = result1 as SerieDetailsActivity
                Log.e("SerieDetailsActivity", "loadEpisodesAndProgressAsync (UI) - Erreur ex\u00e9cution combin\u00e9e", e)
                activity.runOnUiThread(SerieDetailsRunnable(activity, 2))
                return null
            }
            7 -> {
                val service = result1 as UpdateService
                val id = result as Long
                return service.database.chaineTVDao().queryChannels(service.queryKey, service.queryFilter, id)
            }
            8 -> {
                val e = result as Throwable
                val activity = result1 as VideoPlayerActivity
                Log.e("VideoPlayerActivity", "Erreur lors de la r\u00e9authentification", e)
                activity.runOnUiThread(VideoPlayerRunnable(activity, 22))
                return null
            }
            else -> {
                val e = result as Throwable
                // Every type above 8 lands here.
                val activity: Activity = result1 as AppIntroActivity
                activity.runOnUiThread(ActivityErrorRunnable(activity, e, 12))
                return null
            }
        }
    }

    @JvmField
    val type: Int

    @JvmField
    val target: Any?

    init {
        // Both fields are set once here and never change afterwards.
        this.target = target
        this.type = type
    }
}
