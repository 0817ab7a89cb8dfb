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

/** Réglages : fuseau horaire du replay et fuseau horaire d'affichage de l'EPG. */
class PreferencesFragment : Fragment() {
    private var catchupView: TextView? = null
    private var timezoneView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preferences, container, false)
        catchupView = view.findViewById(R.id.prefCatchup)
        timezoneView = view.findViewById(R.id.prefTimezone)
        // Replay : "suivre l'EPG" ou un décalage UTC de -12:00 à +14:00
        catchupView!!.setOnClickListener {
            pickOffset(R.string.prefs_catchup_title, R.string.prefs_follow_epg, 840, PreferenceUpdater(this, 0))
        }
        // EPG : "suivre le système" ou un décalage UTC de -12:00 à +12:00
        timezoneView!!.setOnClickListener {
            pickOffset(R.string.prefs_timezone_title, R.string.prefs_follow_system, 720, PreferenceUpdater(this, 1))
        }
        refreshCatchupSummary()
        refreshTimezoneSummary()
        return view
    }

    /** Liste "suivre" puis les décalages par demi-heure ; le choix part vers (offset, suivre). */
    private fun pickOffset(title: Int, follow: Int, max: Int, update: PreferenceUpdater) {
        val offsets = (-720..max step 30).toList()
        val labels = listOf(getString(follow)) + offsets.map { utcLabel(it) }
        AlertDialog.Builder(requireContext()).setTitle(title)
            .setItems(labels.toTypedArray()) { _, which ->
                update.invoke(if (which == 0) 0 else offsets[which - 1], which == 0)
            }.show()
    }

    fun refreshCatchupSummary() {
        val ctx = context ?: return
        val summary = if (IptvUtils.isCatchupFollowEpg(ctx)) getString(R.string.prefs_follow_epg)
        else utcLabel(IptvUtils.getCatchupOffsetMinutes(ctx))
        catchupView?.text = getString(R.string.prefs_catchup_title) + "\n" + summary
    }

    fun refreshTimezoneSummary() {
        val ctx = context ?: return
        EpgTimezone.prefs(ctx)
        val summary = if (EpgTimezone.followSystem) getString(R.string.prefs_follow_system)
        else utcLabel(EpgTimezone.offsetMinutes)
        timezoneView?.text = getString(R.string.prefs_timezone_title) + "\n" + summary
    }

    private fun utcLabel(minutes: Int) =
        String.format("UTC%s%02d:%02d", if (minutes < 0) "-" else "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)
}
