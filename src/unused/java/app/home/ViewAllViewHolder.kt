/*
 * Binds the view-all row: its single button reports ViewAllItem to the listener as a SECONDARY
 * card action.
 */
package app.home

import androidx.lifecycle.Lifecycle
import app.binding.SingleButtonBinding

class ViewAllViewHolder(val binding: SingleButtonBinding, parentLifecycle: Lifecycle) :
    LifecycleViewHolder(binding.root, parentLifecycle) {

    fun bind(item: ViewAllItem, onItemActionListener: (StableIdItem, CardActions.CardActionType) -> Unit) {
        binding.actionButton.setOnClickListener {
            onItemActionListener.invoke(item, CardActions.CardActionType.SECONDARY)
        }
    }
}
