/*
 * Acts as a two-argument callable whose kind selects one of three jobs. Kind 0 applies the
 * catch-up timezone setting: follow the EPG, or a manual offset clamped to -720..840 minutes,
 * stored in the "IPTVPrefs" shared preferences. Kind 1 applies the EPG display timezone through
 * EpgTimezone, either following the system or a fixed offset clamped to ±720 minutes. It then
 * saves it, reloads EpgTimezone, resets EpgTimeFormatter and notifies listeners. Any other kind is
 * a fold step over a coroutine context that compares each element with a SafeCollector's collect
 * context. The file suppresses visibility checks because it uses kotlinx.coroutines internal
 * classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.epg

import android.content.Context
import android.widget.Toast
import com.albevo.wave_iptv.PreferencesFragment
import com.albevo.wave_primecastt.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import utils.EpgTimeFormatter
import utils.EpgTimezone
import utils.IptvUtils
import util.Helpers

/**
 * The target is a PreferencesFragment for kinds 0 and 1 and a SafeCollector for the fold step.
 */
internal class PreferenceUpdater(val target: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    // Counts the emission context elements that match the collector's context;
    // a job that does not descend from the collector's job is rejected.
    operator fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectElement = (target as SafeCollector<*>).collectContext[key]
        // For the Job key, the emitting job must be the collector's job, or reach it through
        // ScopeCoroutine parents only.
        if (key === Job) {
            val collectJob = collectElement as Job?
            var emissionParentJob: Job? = element as Job
            // Skip scope coroutines until the collector's job or a foreign job is reached
            while (true) {
                if (emissionParentJob == null) {
                    break
                }
                if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) {
                    break
                }
                emissionParentJob = emissionParentJob.parentHandle?.parent
            }
            // Stopping at a job that is not a ScopeCoroutine, or at null, means the emission came
            // from a different coroutine.
            if (emissionParentJob !== collectJob) {
                throw IllegalStateException(
                    "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                        emissionParentJob + ", expected child of " + collectJob +
                        ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            // A matching job adds one only when the collector has a job, so a job-less collector
            // context keeps the count the same.
            return if (collectJob != null) count + 1 else count
        }
        // Any other element must be the identical instance; a mismatch returns Int.MIN_VALUE,
        // which drops the folded total far below any real element count.
        return if (element !== collectElement) Int.MIN_VALUE else count + 1
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val offset = p1 as Int
                val followEpg = p2 as Boolean
                val settingsFragment = target as PreferencesFragment
                // A detached fragment changes nothing, since requireContext would throw.
                if (!settingsFragment.isAdded) return Unit
                val currentlyFollowEpg = IptvUtils.isCatchupFollowEpg(settingsFragment.requireContext())
                if (followEpg) {
                    // Choosing follow-EPG while already following writes nothing and shows no
                    // toast.
                    if (currentlyFollowEpg) return Unit
                    val context = settingsFragment.requireContext()
                    val prefs = context.applicationContext.getSharedPreferences("IPTVPrefs", Context.MODE_PRIVATE)
                    // A missing key reads as true, so the flag is written only when it is stored
                    // as false.
                    val alreadyFollowEpg = prefs.getBoolean("catchup_timezone_follow_epg", true)
                    if (!alreadyFollowEpg) {
                        Helpers.putBoolean(prefs, "catchup_timezone_follow_epg", true)
                    }
                    settingsFragment.refreshCatchupSummary()
                    Toast.makeText(settingsFragment.requireContext(), settingsFragment.getString(R.string.prefs_catchup_offset_updated), Toast.LENGTH_SHORT).show()
                } else {
                    val currentOffset = IptvUtils.getCatchupOffsetMinutes(settingsFragment.requireContext())
                    // A write happens when leaving follow-EPG mode or when the offset changed; a
                    // manual offset of 60 set again to 60 does nothing.
                    if (currentlyFollowEpg || currentOffset != offset) {
                        val settingsContext = settingsFragment.requireContext()
                        // The clamp spans -12 to +14 hours, so 900 becomes 840 and -800 becomes
                        // -720.
                        val minutes = offset.coerceIn(-720, 840)
                        val timezoneSetting = settingsContext.applicationContext.getSharedPreferences("IPTVPrefs", Context.MODE_PRIVATE)
                        timezoneSetting.edit().putBoolean("catchup_timezone_follow_epg", false).putInt("catchup_timezone_manual_offset_minutes", minutes).apply()
                        settingsFragment.refreshCatchupSummary()
                        Toast.makeText(settingsFragment.requireContext(), settingsFragment.getString(R.string.prefs_catchup_offset_updated), Toast.LENGTH_SHORT).show()
                    }
                }
                Unit
            }
            1 -> {
                val offset = p1 as Int
                val useSystemTimezone = p2 as Boolean
                val prefsFragment = target as PreferencesFragment
                if (!prefsFragment.isAdded) return Unit
                val appContext = prefsFragment.requireContext()
                EpgTimezone.prefs(appContext)
                val currentUseSystem = EpgTimezone.followSystem
                val currentOffset = EpgTimezone.currentOffsetMinutes(prefsFragment.requireContext())
                if (useSystemTimezone) {
                    if (currentUseSystem) return Unit
                    val settingsContext = prefsFragment.requireContext()
                    val timezoneSetting = EpgTimezone.prefs(settingsContext)
                    // followSystem is checked again before writing, so repeated calls do not
                    // reload or notify twice.
                    if (!EpgTimezone.followSystem) {
                        EpgTimezone.followSystem = true
                        // Any stored zone id is removed along with the switch to system time.
                        timezoneSetting.edit().putBoolean("epg_timezone_follow_system", true).remove("epg_timezone_id").apply()
                        EpgTimezone.reload(timezoneSetting)
                        EpgTimeFormatter.reset()
                        // Listeners are notified last, after the reload and formatter reset, so
                        // they see the new settings.
                        EpgTimezone.notifyListeners()
                    }
                } else {
                    // Returns early when the same manual offset is already active.
                    if (!currentUseSystem && offset == currentOffset) return Unit
                    val selectedContext = prefsFragment.requireContext()
                    val timezoneSetting = EpgTimezone.prefs(selectedContext)
                    // Here the clamp is symmetric, so 780 becomes 720 while -700 stays as it is.
                    val minutes = offset.coerceIn(-720, 720)
                    if (EpgTimezone.followSystem || minutes != EpgTimezone.offsetMinutes) {
                        EpgTimezone.offsetMinutes = minutes
                        EpgTimezone.followSystem = false
                        timezoneSetting.edit().putInt("epg_timezone_offset_minutes", minutes).putBoolean("epg_timezone_follow_system", false).remove("epg_timezone_id").apply()
                        EpgTimezone.reload(timezoneSetting)
                        EpgTimeFormatter.reset()
                        EpgTimezone.notifyListeners()
                    }
                }
                // The summary refresh and toast run even when the inner check found nothing to
                // change.
                prefsFragment.refreshTimezoneSummary()
                // The toast needs an attached fragment.
                if (prefsFragment.isAdded) {
                    Toast.makeText(prefsFragment.requireContext(), prefsFragment.getString(R.string.prefs_timezone_updated), Toast.LENGTH_SHORT).show()
                }
                Unit
            }
            else -> Integer.valueOf(invoke(p1 as Int, p2 as CoroutineContext.Element))
        }
    }
}
