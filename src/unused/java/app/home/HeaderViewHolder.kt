package app.home

import androidx.lifecycle.Lifecycle
import app.binding.TextPairBinding

class HeaderViewHolder(private val binding: TextPairBinding, parentLifecycle: Lifecycle) :
    LifecycleViewHolder(binding.root, parentLifecycle) {

    fun bind(item: HeaderItem) {
        // Only the label view is set, and it shows the header title.
        binding.label.setText(item.titleRes)
    }
}
