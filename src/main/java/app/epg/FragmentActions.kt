/*
 * Runs one of several fragment actions chosen by an integer kind, for use as a no-argument
 * callback. Most kinds move focus to the fragment's focusReturnView, reload the guide, show a
 * locked-group toast or hide the overlay, and return Unit. Kinds 6 and 8 do not act at once: each
 * posts a new FragmentActions of kind 5 or 7 through postAction, so the focus request runs later.
 * Kinds 9 and 10, and any other value, return the activity's ViewModel store, creation extras or
 * provider factory, so callers must pair the kind with the type they expect.
 */
package app.epg

import android.view.View
import android.widget.Toast
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_primecastt.R

internal class FragmentActions(
    private val kind: Int,
    val fragment: EpgFragment
) : () -> Any? {


    override fun invoke(): Any? {

        return when (this.kind) {
            0 -> {
                fragment.focusReturnView?.requestFocus()
                Unit
            }

            1 -> {
                fragment.reloadGuide()
                Unit
            }

            2 -> {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.toast_group_locked_press_ok),
                    Toast.LENGTH_SHORT
                ).show()
                Unit
            }

            // Focus is restored before the overlay is hidden.
            3 -> {
                fragment.focusReturnView?.requestFocus()
                fragment.hideOverlay()
                Unit
            }

            4 -> {
                // When no return view is set, focus falls back to the channel menu in the
                // fragment's root view; if the fragment has no view, nothing is focused.
                val it = fragment.focusReturnView ?: run {
                    val rootView = fragment.view
                    val channelMenu = rootView?.findViewById<View>(R.id.menuChainesClickable)
                    channelMenu
                }
                it?.requestFocus()
                Unit
            }

            5 -> {
                fragment.focusReturnView?.requestFocus()
                Unit
            }

            6 -> {
                // The focus request is deferred by posting kind 5.
                val focusAction = FragmentActions(5, fragment)
                fragment.postAction(focusAction)
                Unit
            }

            7 -> {
                fragment.focusReturnView?.requestFocus()
                Unit
            }

            8 -> {
                // The focus request is deferred by posting kind 7.
                val focusAction = FragmentActions(7, fragment)
                fragment.postAction(focusAction)
                Unit
            }

            9 -> {
                fragment.requireActivity().viewModelStore
            }

            10 -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }

            else -> {
                // Every kind not matched above, including negative values, returns the provider
                // factory.
                fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }


}
