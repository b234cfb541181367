/*
 * Fills a recycled card view from a DefaultCardItem and turns taps into (item, CardActionType)
 * callbacks. Each optional resource decides whether its button is shown and clickable, and bind
 * resets every view it touches so nothing carries over from an earlier item. The primary and
 * secondary buttons send PRIMARY and SECONDARY, while either the whole inner layout or only the
 * icon button sends NAVIGATION.
 */
package app.home

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.binding.ToolbarPanelBinding

class CardViewHolder(private val binding: ToolbarPanelBinding, parentLifecycle: Lifecycle) :
    LifecycleViewHolder(binding.root, parentLifecycle) {

    fun bind(item: DefaultCardItem, onItemActionListener: ((StableIdItem, CardActionType) -> Unit)?) {
        binding.image.setImageResource(item.iconRes)
        binding.title.setText(item.titleRes)
        binding.subtitle.setText(item.textRes)
        // A null label hides the button and clears its listener; without this reset a recycled
        // holder would keep the previous card's button and callback. For example, with a primary
        // label and no secondary label, the primary button shows and the secondary goes GONE.
        if (item.buttonLabelRes != null) {
            binding.primaryButton.setText(item.buttonLabelRes)
            binding.primaryButton.setOnClickListener { onPrimaryButtonClick(onItemActionListener, item, it) }
            binding.primaryButton.visibility = View.VISIBLE
        } else {
            binding.primaryButton.setOnClickListener(null)
            binding.primaryButton.visibility = View.GONE
        }
        if (item.secondaryButtonLabelRes != null) {
            binding.secondaryButton.setText(item.secondaryButtonLabelRes)
            binding.secondaryButton.setOnClickListener { onSecondaryButtonClick(onItemActionListener, item, it) }
            binding.secondaryButton.visibility = View.VISIBLE
        } else {
            binding.secondaryButton.setOnClickListener(null)
            binding.secondaryButton.visibility = View.GONE
        }
        // The icon is checked on its own, so it can be set on a secondary button that stays
        // hidden.
        if (item.secondaryButtonIconRes != null) {
            binding.secondaryButton.setIcon(ContextCompat.getDrawable(binding.secondaryButton.context, item.secondaryButtonIconRes))
        } else {
            binding.secondaryButton.setIcon(null)
        }
        // A null icon maps to 0, which leaves the image view without a drawable.
        binding.iconButton.setImageResource(item.navButtonIconRes ?: 0)
        // Only one of the two targets gets the NAVIGATION handler; the other is cleared so a
        // listener from an earlier bind cannot fire.
        if (onItemActionListener != null) {
            if (item.isNavClickOnCard == true) {
                binding.innerLayout.setOnClickListener { onNavigationButtonClick(onItemActionListener, item, it) }
                binding.iconButton.setOnClickListener(null)
            } else {
                binding.innerLayout.setOnClickListener(null)
                binding.iconButton.setOnClickListener { onNavigationIconClick(onItemActionListener, item, it) }
            }
        } else {
            // Without a listener neither the inner layout nor the icon button gets a click handler.
            binding.innerLayout.setOnClickListener(null)
            binding.iconButton.setOnClickListener(null)
        }
    }

    /**
     * The listener is checked at tap time, so a card bound without a listener still shows its
     * buttons but reports nothing.
     */
    private fun onPrimaryButtonClick(onItemActionListener: ((StableIdItem, CardActionType) -> Unit)?, item: DefaultCardItem, v: View) {
        if (onItemActionListener != null) {
            onItemActionListener(item, CardActionType.PRIMARY)
        }
    }

    private fun onSecondaryButtonClick(onItemActionListener: ((StableIdItem, CardActionType) -> Unit)?, item: DefaultCardItem, v: View) {
        if (onItemActionListener != null) {
            onItemActionListener(item, CardActionType.SECONDARY)
        }
    }

    private fun onNavigationButtonClick(onItemActionListener: (StableIdItem, CardActionType) -> Unit, item: DefaultCardItem, v: View) {
        onItemActionListener(item, CardActionType.NAVIGATION)
    }

    private fun onNavigationIconClick(onItemActionListener: (StableIdItem, CardActionType) -> Unit, item: DefaultCardItem, v: View) {
        onItemActionListener(item, CardActionType.NAVIGATION)
    }
}
