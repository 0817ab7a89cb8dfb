/*
 * Binds channel groups to drawer rows and tracks one selected group by id rather than by position.
 * A selection change rebinds only the old and new rows, while replacing the groups or counts
 * rebinds every row. Counts are kept in GroupCountCache, keyed by group id, and each row reads its
 * count when bound. Every bind reattaches click, focus and key listeners and sets the row's
 * selected state from the tracked id.
 */
package app.epg

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.albevo.wave_iptv.EpgFragment
import com.albevo.wave_iptv.entity.GroupEntity
import com.albevo.wave_primecastt.R

class ChannelGroupAdapter(
    val context: Context,
    val fragment: EpgFragment,
    var groups: List<GroupEntity>,
    val onGroupSelected: (Long) -> Unit,
    val onSelectionCleared: () -> Unit,
    val isSelectable: Boolean = false,
    val onGroupClicked: ((Long) -> Unit)? = null,
    val showCounts: Boolean = false
) : RecyclerView.Adapter<GroupViewHolder>() {
    
    /**
     * Id of the highlighted group, or null for none; after a list replacement it is kept only if a
     * group with that id is still present.
     */
    var selectedGroupId: Long? = null

    fun setSelectedGroup(groupId: Long?) {
        // The same id is a no-op. The old position is found before the field changes, so both the
        // old and new rows are rebound; a null or unknown id has no position and that side is
        // skipped.
        if (groupId != selectedGroupId) {
            val oldSelectedGroupId = selectedGroupId // Sauvegarde du groupe précédemment sélectionné
            val oldSelectedPosition = findPosition(oldSelectedGroupId)

            // Mettre à jour la nouvelle valeur de groupe sélectionné
            selectedGroupId = groupId
            val newSelectedPosition = findPosition(groupId)

            // Rafraîchir les éléments affectés pour refléter le changement visuellement
            if (oldSelectedPosition != null) {
                notifyItemChanged(oldSelectedPosition)
            }
            if (newSelectedPosition != null) {
                notifyItemChanged(newSelectedPosition)
            }
            Log.d("ChannelGroupAdapter", "Groupe sélectionné mis à jour programmatiquement: $groupId")
        }
    }
    
    override fun getItemViewType(position: Int): Int {
        // Each group gets its own view type from its id, so holders are not reused across groups:
        // id 7 gives 7, id 2147483650 gives 3, and an out-of-range position gives 0.
        return if (position in groups.indices) {
            (groups[position].id % Int.MAX_VALUE).toInt()
        } else {
            0 
        }
    }

    fun updateCounts(newCounts: HashMap<Long, Int>) {
        // Exceptions from the cache are swallowed, so a failure part way leaves the earlier
        // entries written; the whole range is still rebound so rows show whatever was stored.
        try {
            for ((groupId, count) in newCounts) {
                GroupCountCache.update(count, groupId)
            }
        } catch (_: Exception) { }
        if (groups.isNotEmpty()) {
            notifyItemRangeChanged(0, groups.size)
        }
    }

    // Helper pour trouver la position d'un groupe dans la liste actuelle par son ID
    fun findPosition(groupId: Long?): Int? {
        if (groupId == null) return null
        // indexOfFirst returns -1 on a miss, which becomes null here, while indexOfGroupId below
        // keeps the -1.
        return groups.indexOfFirst { it.id == groupId }.takeIf { it != -1 }
    }

    fun indexOfGroupId(groupId: Long): Int {
        return groups.indexOfFirst { it.id == groupId }
    }

    fun selectGroupById(groupId: Long) {
        // Only ids in the current list are selected; setSelectedGroup(null) is the way to clear
        // the selection.
        if (indexOfGroupId(groupId) != -1) {
            setSelectedGroup(groupId)
        } else {
            Log.w("ChannelGroupAdapter", "setSelectedGroupById: Groupe avec ID $groupId non trouvé dans la liste actuelle.")
        }
    }

    override fun getItemCount() = groups.size

    override fun getItemId(position: Int): Long {
        return if (position in groups.indices) groups[position].id else -1L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.drawer_group_item_tv, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        // This guards against a position outside the current list; the row then keeps whatever it
        // showed before.
        if (position !in groups.indices) {
            Log.e("ChannelGroupAdapter", "Position invalide: $position, taille: ${groups.size}")
            return
        }
        val group = groups[position]
        val groupId: Long = group.id
        val groupName: String = group.customName ?: group.originalName

        // RESET COMPLET POUR ÉVITER LES CONFLITS
        holder.itemView.setOnClickListener(null)
        // Holders are reused, so these resets, together with the click listener cleared above,
        // remove the previous group's listeners and selected flag before new ones are attached.
        holder.itemView.setOnFocusChangeListener(null)
        holder.itemView.setOnKeyListener(null)
        holder.itemView.isSelected = false

        // Charger le nom du groupe
        holder.nameText.text = groupName

        // Accent & barre latérale selon le type de groupe
        holder.accentBar?.let { accentBar ->
            if (group.isCustom) {
                // A custom group with a non-blank accent colour shows the bar in that colour,
                // using a fixed colour if parsing fails. A custom group without a colour keeps the
                // bar's space but hides it, and other groups remove the bar from the layout.
                val color = group.accentColor?.takeIf { it.isNotBlank() }?.let { hex ->
                    runCatching { Color.parseColor(hex) }.getOrElse { Color.parseColor("#FFB300") }
                }
                if (color != null) {
                    accentBar.visibility = View.VISIBLE
                    accentBar.setBackgroundColor(color)
                } else {
                    accentBar.visibility = View.INVISIBLE
                }
            } else {
                accentBar.visibility = View.GONE
            }
        }

        // Charger le compteur depuis le cache
        val count = GroupCountCache.counts[groupId] ?: 0

        // A group missing from the cache shows 0, and only a negative cached count hides the text.
        if (count >= 0) {
            holder.countText.text = count.toString()
            holder.countText.visibility = View.VISIBLE
        } else {
            holder.countText.visibility = View.INVISIBLE
        }

        val isThisSelected = selectedGroupId == groupId
        holder.itemView.isSelected = isThisSelected

        // Gestion du clic
        holder.itemView.setOnClickListener(ItemClickHandler(holder, this, 1))

        // Gestion du focus
        holder.itemView.setOnFocusChangeListener(GroupFocusListener(this, groupId, holder))

        // Gestion des touches
        holder.itemView.setOnKeyListener(ListKeyHandler(this, 2))
    }
    fun submitGroups(newGroups: List<GroupEntity>) {
        val currentSelectedPos = findPosition(selectedGroupId)

        // Unlike submitGroupsWithCounts, only the list changes here, so counts already cached keep
        // showing for matching ids.
        groups = newGroups

        // Désélectionner si le groupe sélectionné n'est plus dans la liste
        if (selectedGroupId != null) {
            if (newGroups.none { it.id == selectedGroupId }) {
                selectedGroupId = null
            }
        }

        val newPos = findPosition(selectedGroupId)
        notifyDataSetChanged()
        Log.d("ChannelGroupAdapter", "Groupes mis à jour : ${newGroups.size} groupes.")
    }

    // Met à jour les groupes ET les compteurs en une fois
    fun submitGroupsWithCounts(newGroups: List<GroupEntity>, newCounts: Map<Long, Int>) {
        // Sauvegarder la position actuelle
        val currentSelectedPos = findPosition(selectedGroupId)

        // Mettre à jour les groupes
        groups = newGroups

        // Mettre à jour les sélections si nécessaire
        if (selectedGroupId != null) {
            if (newGroups.none { it.id == selectedGroupId }) {
                Log.d("ChannelGroupAdapter", "Le groupe sélectionné ($selectedGroupId) n'est plus dans la liste. Déselection.")
                selectedGroupId = null
            }
        }

        // Trouver la nouvelle position (si elle existe encore)
        val newPos = findPosition(selectedGroupId)

        // Alimenter le cache des compteurs
        try {
            // Counts are written before notifyDataSetChanged so that the rebind reads the new
            // values.
            for ((groupId, count) in newCounts) {
                GroupCountCache.update(count, groupId)
            }
        } catch (_: Exception) { }

        // Notifier le changement
        notifyDataSetChanged()

    }
}
