/*
 * Handles long presses on two kinds of rows. With kind 0, holder, payload and extra are a
 * FavoriteViewHolder, a FavoritesAdapter and a channel. The adapter's previous popup is dismissed,
 * and a focusable options popup with a delete entry opens just above the pressed item and is
 * stored on the adapter. Any other kind passes the view, a link string and a ScheduleItem to the
 * holder as a ProgramLongClickCallback and returns its answer, or false when holder is null. The
 * arguments must match the kind, or the casts throw.
 */
package app.epg

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.albevo.wave_iptv.ChaineTVEntity
import com.albevo.wave_primecastt.R

internal class LongClickHandler(val holder: Any?, val payload: Any?, val extra: Any?, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0 -> {
                val pos = (holder as FavoriteViewHolder).bindingAdapterPosition
                // NO_POSITION means the item is no longer bound; the click is still consumed.
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as FavoritesAdapter
                    // Only one options popup stays open per adapter, because the earlier one is
                    // dismissed before the new one is stored.
                    adapter.dismissPopup()
                    val popupView = LayoutInflater.from(adapter.context).inflate(R.layout.favorite_options_tooltip, null)
                    val deleteFavoriteButton = popupView.findViewById<LinearLayout>(R.id.deleteFavoriteOption)
                    // The focusable window lets D-pad focus move into the popup.
                    val popup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                    adapter.popupWindow = popup
                    popup.animationStyle = android.R.style.Animation_Dialog
                    val chaine = extra as ChaineTVEntity
                    // The delete listener receives one less than the adapter position, so an item
                    // at position 3 is passed as 2.
                    deleteFavoriteButton.setOnClickListener(FavoriteOptionClickListener(adapter, chaine, pos - 1, 0))
                    // Center the popup horizontally just above the pressed item
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    // The popup is measured unconstrained so its size is known before it is shown.
                    popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val popupWidth = popupView.measuredWidth
                    val popupHeight = popupView.measuredHeight
                    // Example: an item at x 400 and width 200 with a popup 120 wide gives 400 +
                    // 100 - 60 = 440; an item top of 300 and popup height 80 gives 300 - 80 - 10 =
                    // 210, leaving a 10 px gap.
                    val xOff = location[0] + v.width / 2 - popupWidth / 2
                    val yOff = location[1] - popupHeight - 10
                    // NO_GRAVITY makes the offsets absolute screen coordinates.
                    adapter.popupWindow!!.showAtLocation(v, Gravity.NO_GRAVITY, xOff, yOff)
                    // Focus moves to the delete option so the remote can select it right away.
                    deleteFavoriteButton.requestFocus()
                }
                true
            }
            else -> {
                val link = payload as String
                // The program branch reports the callback's own result; a null holder makes it
                // unconsumed.
                val schedule = extra as ScheduleItem
                (holder as ProgramLongClickCallback?)?.onProgramLongClick(v, link, schedule) ?: false
            }
        }
    }
}
