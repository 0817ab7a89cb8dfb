/*
 * Reports a failed silent EPG load by showing a generic localized error and clearing the loading
 * flag. The exception message goes only to the trace log.
 */
package app.epg

import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_primecastt.R

class ShowEpgLoadErrorLambda(
    val fragment: EpgFragment,
    val groupId: Long,
    val error: Exception,
) {
    fun run() {
        fragment.updateLoadState(EpgErrorState(fragment.getString(R.string.error_erreur_chargement_epg)))
        fragment.isEpgLoading = false
        fragment.logEpgTrace("loadEpgDataSilently:dbError", "group=$groupId message=${error.message}")
    }
}
