/*
 * Holds a mutable list of LocationItem values and shows each one as a LocationViewHolder card.
 * Callers replace the whole list through updateItems, which compares the old and new lists by id
 * and by content and dispatches only the changes instead of a full refresh. The owning fragment is
 * passed into every holder so that card clicks can reach it. Lookups by position or by identifier
 * read the same backing list.
 */
package app.livelocation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardItemBinding
import base.ParentFragment
import model.LocationItem

class LocationListAdapter(
    private val fragment: ParentFragment,
    private val isViewPager: Boolean = true,
) : RecyclerView.Adapter<LocationViewHolder>() {
    private val locations = mutableListOf<LocationItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): LocationViewHolder {
        val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent,
            false /* attachToParent */)
        // Inflating with the parent but without attaching gives the root non-null layout params
        // from that parent, which are then forced to fill the parent's height.
        if (isViewPager) {
            val layoutParams = binding.root.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.root.layoutParams = layoutParams
        }
        return LocationViewHolder(binding, fragment)
    }

    override fun onBindViewHolder(
        holder: LocationViewHolder,
        position: Int,
    ) {
        holder.bind(locations[position])
    }

    override fun getItemCount(): Int = locations.size

    fun getItem(position: Int) = locations[position]

    fun updateItems(newItems: List<LocationItem>) {
        // The diff must be computed before clear, because the callback holds this same mutable
        // list as its old list and would see it empty afterwards.
        val diffResult = DiffUtil.calculateDiff(LocationDiffCallback(locations, newItems))
        locations.clear()
        locations.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    // Falls back to the first position when no item matches
    fun indexOfIdentifier(identifier: String): Int {
        locations.forEachIndexed { index, item ->
            if (item.id == identifier) {
                return index
            }
        }
        return 0
    }

    class LocationDiffCallback(
        private val oldList: List<LocationItem>,
        private val newList: List<LocationItem>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int,
        ) = oldList[oldItemPosition] == newList[newItemPosition]

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.id == newItem.id
        }
    }
}
