/*
 * Shows the formatted end time of the active live-location share session, and reports button taps
 * to the listener as a PRIMARY action on the placeholder item.
 */
package app.home

import androidx.lifecycle.Lifecycle
import app.binding.TextButtonBinding
import app.format.TimeFormatter
import app.locationshare.EchoLocationShareSDK
import ch.rega.livelocation.ShareSessionStore

class LiveLocationViewHolder(val binding: TextButtonBinding, parentLifecycle: Lifecycle) :
    LifecycleViewHolder(binding.root, parentLifecycle) {

    fun bind(item: PlaceholderItem, onItemActionListener: (PlaceholderItem, CardActions.CardActionType) -> Unit) {
        val context = binding.root.context

        val activeSessionId = ShareSessionStore.getInstance(context).activeSessionIdFlow.value ?: ""

        val liveLocation = EchoLocationShareSDK.instance.findSession(activeSessionId)

        // Without a matching session, the current time is formatted instead.
        val sendUntil = liveLocation?.sendUntil ?: System.currentTimeMillis()

        binding.titleText.text = TimeFormatter.formatTime(sendUntil, context)

        binding.actionButton.setOnClickListener {
            onItemActionListener.invoke(item, CardActions.CardActionType.PRIMARY)
        }
    }
}
