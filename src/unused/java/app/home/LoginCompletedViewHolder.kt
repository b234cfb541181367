/*
 * Binds the login-completed card: its button reports a SECONDARY action, and the button row shows
 * only while the patron status is ActionRequired.
 */
package app.home

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import app.binding.LoginCompletedBinding
import app.patron.PatronStatus

class LoginCompletedViewHolder(val binding: LoginCompletedBinding, parentLifecycle: Lifecycle) :
    LifecycleViewHolder(binding.root, parentLifecycle) {

    fun bind(item: LoginCompletedItem, onItemActionListener: (StableIdItem, CardActions.CardActionType) -> Unit) {
        // Each bind replaces the click listener, so taps report the item bound last.
        binding.actionButton.setOnClickListener {
            onItemActionListener.invoke(item, CardActions.CardActionType.SECONDARY)
        }
        binding.buttonContainer.isVisible = item.patronStatus is PatronStatus.ActionRequired
    }
}
