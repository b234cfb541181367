/*
 * Wires a panel's action button and icon to report a DividerItem as PRIMARY and NAVIGATION
 * actions; it sets no text or images.
 */
package app.home

import android.view.View
import androidx.lifecycle.Lifecycle
import app.binding.ImageButtonPanelBinding

class DefaultCardViewHolder(
    private val binding: ImageButtonPanelBinding, parentLifecycle: Lifecycle
) : LifecycleViewHolder(binding.root, parentLifecycle) {

    /**
     * Both listeners are replaced on each bind, so a recycled holder reports the item it was last
     * bound to.
     */
    fun bind(item: DividerItem, onItemActionListener: (StableIdItem, CardActionType) -> Unit) {
        binding.actionButton.setOnClickListener { onPrimaryButtonClick(onItemActionListener, item, it) }
        binding.icon.setOnClickListener { onNavigationButtonClick(onItemActionListener, item, it) }
    }

    private fun onPrimaryButtonClick(onItemActionListener: (StableIdItem, CardActionType) -> Unit, item: DividerItem, view: View) {
        onItemActionListener(item, CardActionType.PRIMARY)
    }

    private fun onNavigationButtonClick(onItemActionListener: (StableIdItem, CardActionType) -> Unit, item: DividerItem, view: View) {
        onItemActionListener(item, CardActionType.NAVIGATION)
    }
}
