/*
 * Gives each RecyclerView item its own lifecycle. activate() and deactivate() move the holder's
 * registry directly. An observer on the parent then forwards start, resume, pause and stop only
 * while the holder is activated, and it forwards destroy in every case.
 */
package ch.rega.common.view

import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

// How the lifecycle is managed:
//   - initial state: CREATED
//   - activate: STARTED, or RESUMED if the parent is resumed
//   - deactivate: CREATED
//   - parent started or paused: STARTED if activated
//   - parent resumed: RESUMED if activated
//   - parent stopped: CREATED if activated
//   - parent destroyed: DESTROYED
open class LifecycleViewHolder(itemView: View, private val parentLifecycle: Lifecycle) : RecyclerView.ViewHolder(itemView), LifecycleOwner {

    /**
     * True from activate() until deactivate(), whether or not the holder's state has actually
     * reached RESUMED; the parent callbacks move the registry only while it is true.
     */
    var resumed: Boolean = false
        private set

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        // On registration the parent replays its events up to its current state, so a parent that
        // is already resumed calls onStart and onResume here; with the flag still false they
        // change nothing.
        parentLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (resumed) {
                    lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Forwarded even when the holder is not activated, so a deactivated holder is
                // still destroyed with its parent.
                lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            }

            override fun onStart(owner: LifecycleOwner) {
                if (resumed) {
                    lifecycleRegistry.currentState = Lifecycle.State.STARTED
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                if (resumed) {
                    lifecycleRegistry.currentState = Lifecycle.State.STARTED
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                if (resumed) {
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
            }
        })
    }

    fun activate() {
        // ensure started first
        if (parentLifecycle.currentState == Lifecycle.State.STARTED || parentLifecycle.currentState == Lifecycle.State.RESUMED) {
            // Example: a parent in STARTED leaves the holder at STARTED only; a later parent
            // onResume then lifts the holder to RESUMED because the flag is set.
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
        // then resumed
        if (parentLifecycle.currentState == Lifecycle.State.RESUMED) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        }
        resumed = true
    }

    fun deactivate() {
        // ensure paused
        if (lifecycleRegistry.currentState == Lifecycle.State.RESUMED) {
            // The second check sees the state set here, so a RESUMED holder steps down to STARTED
            // and then to CREATED.
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
        // ensure stopped
        if (lifecycleRegistry.currentState == Lifecycle.State.STARTED) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
        resumed = false
    }
}
