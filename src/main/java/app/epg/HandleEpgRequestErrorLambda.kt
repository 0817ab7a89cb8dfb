/*
 * Reports a failed guide request for a group. Both cases set the guide to the error state and log
 * the message. Only a non-fatal error also sets an error load state, using a localized fallback
 * when the message is null.
 */
package app.epg

import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_primecastt.R

class HandleEpgRequestErrorLambda(
    val isFatal: Boolean,
    val fragment: EpgFragment,
    val error: Exception,
    val groupId: Long,
) {
    fun run() {
        if (isFatal) {
            EpgFragment.setGuideState(fragment, GuideState.ERROR)
        } else {
            fragment.updateLoadState(EpgErrorState(error.message ?: fragment.getString(R.string.error_erreur_chargement_epg)))
            EpgFragment.setGuideState(fragment, GuideState.ERROR)
        }
        fragment.logEpgTrace("requestingProgramGuideFor:dbError", "group=$groupId message=${error.message}")
    }
}
