/*
 * Shows two settings, the replay timezone offset and the EPG display timezone, each as a title
 * with its current value. Tapping one opens a list that starts with a follow option and continues
 * with UTC offsets in half-hour steps. The choice goes to a PreferenceUpdater of kind 0 for replay
 * or 1 for the EPG. Both refresh methods are public and return quietly when the fragment has no
 * context.
 */
package com.albevo.wave_iptv

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.epg.PreferenceUpdater
import com.albevo.wave_primecastt.R
import utils.EpgTimezone
import utils.IptvUtils

/** Fuseau horaire du replay et fuseau d'affichage de l'EPG. */
class PreferencesFragment : Fragment() {
    private var catchupView: TextView? = null
    private var timezoneView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preferences, container, false)
        catchupView = view.findViewById(R.id.prefCatchup)
        timezoneView = view.findViewById(R.id.prefTimezone)
        // Replay : UTC-12:00 à UTC+14:00 ; EPG : UTC-12:00 à UTC+12:00
        catchupView!!.setOnClickListener { pick(R.string.prefs_catchup_title, R.string.prefs_follow_epg, 840, PreferenceUpdater(this, 0)) }
        // The same picker as the replay one, but capped at +12:00 and reporting through updater
        // kind 1.
        timezoneView!!.setOnClickListener { pick(R.string.prefs_timezone_title, R.string.prefs_follow_system, 720, PreferenceUpdater(this, 1)) }
        refreshCatchupSummary()
        refreshTimezoneSummary()
        return view
    }

    /** "Suivre…" puis les décalages par demi-heure ; le choix part en (décalage, suivre). */
    private fun pick(title: Int, follow: Int, max: Int, update: PreferenceUpdater) {
        // From -720 up to max in steps of 30. With max 840 that is (840+720)/30+1 = 53 offsets,
        // and with 720 it is 49.
        val offsets = (-720..max step 30).toList()
        // Index 0 is the follow entry, so label i for i ≥ 1 stands for offsets[i-1].
        val labels = listOf(getString(follow)) + offsets.map { utc(it) }
        // Choosing the follow entry sends offset 0 with follow true. Index 1 sends -720
        // (UTC-12:00) with follow false.
        AlertDialog.Builder(requireContext()).setTitle(title).setItems(labels.toTypedArray()) { _, which ->
            update.invoke(if (which == 0) 0 else offsets[which - 1], which == 0)
        }.show()
    }

    fun refreshCatchupSummary() {
        // Returns without touching the view when the fragment is detached.
        val ctx = context ?: return
        catchupView?.text = getString(R.string.prefs_catchup_title) + "\n" +
            if (IptvUtils.isCatchupFollowEpg(ctx)) getString(R.string.prefs_follow_epg) else utc(IptvUtils.getCatchupOffsetMinutes(ctx))
    }

    fun refreshTimezoneSummary() {
        // EpgTimezone.prefs gets the context before followSystem and offsetMinutes are read; a
        // detached fragment returns here instead.
        EpgTimezone.prefs(context ?: return)
        timezoneView?.text = getString(R.string.prefs_timezone_title) + "\n" +
            if (EpgTimezone.followSystem) getString(R.string.prefs_follow_system) else utc(EpgTimezone.offsetMinutes)
    }

    /**
     * The sign comes from m, and hours and minutes from its absolute value. For example -570 gives
     * "UTC-09:30" and 0 gives "UTC+00:00".
     */
    private fun utc(m: Int) = String.format("UTC%s%02d:%02d", if (m < 0) "-" else "+", Math.abs(m) / 60, Math.abs(m) % 60)
}
