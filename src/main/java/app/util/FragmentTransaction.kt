/*
 * Replaces whatever fragment is in a container view using one committed transaction, and can
 * record the change on the back stack so Back undoes it.
 */
package app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ch.rega.R.anim as TransitionAnimations

fun FragmentManager.addFragment(containerId: Int, fragment: Fragment, addToBackstack: Boolean = true, modal: Boolean = false) {
    beginTransaction().apply {
        // Each set gives enter, exit, popEnter and popExit animations, and the pop pair plays when
        // Back reverses this replace.
        if (modal) setCustomAnimations(
            TransitionAnimations.modalEnter,
            TransitionAnimations.modalExit,
            TransitionAnimations.modalPopEnter,
            TransitionAnimations.modalPopExit
        ) else setCustomAnimations(
            TransitionAnimations.enter,
            TransitionAnimations.exit,
            TransitionAnimations.popEnter,
            TransitionAnimations.popExit
        )
        if (addToBackstack)
            addToBackStack(null)
        replace(containerId, fragment)
        commit()
    }
}
