/*
 * Binds the support row so that its action button reports the support item to the listener as a
 * SECONDARY action.
 */
package app.home

import androidx.lifecycle.Lifecycle
import app.binding.ButtonRowBinding

class SupportViewHolder(val binding: ButtonRowBinding, parentLifecycle: Lifecycle) :
    LifecycleViewHolder(binding.root, parentLifecycle) {

    fun bind(item: SupportItem, onItemActionListener: (StableIdItem, CardActions.CardActionType) -> Unit) {
        binding.actionButton.setOnClickListener {
            onItemActionListener.invoke(item, CardActions.CardActionType.SECONDARY)
        }
    }
}
