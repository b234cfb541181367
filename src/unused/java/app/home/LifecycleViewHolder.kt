/*
 * Sealed base for the home view holders, passing each item view and parent lifecycle to
 * LifecycleOwnerViewHolder.
 */
package app.home

import android.view.View
import androidx.lifecycle.Lifecycle
import app.recyclerview.LifecycleOwnerViewHolder

sealed class LifecycleViewHolder(itemView: View, parentLifecycle: Lifecycle) :
    LifecycleOwnerViewHolder(itemView, parentLifecycle)
