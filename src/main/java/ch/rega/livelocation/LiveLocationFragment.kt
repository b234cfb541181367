package ch.rega.livelocation

import base.BaseFragment

/**
 * Placeholder until the live location screen joins (its file waits in
 * src/unused/java/ch/rega/livelocation/LiveLocationFragment.kt and replaces this one): only the back
 * stack name under which that screen opens the phone number screens.
 */
class LiveLocationFragment : BaseFragment() {
    companion object {
        val backStackName = "verification"
    }
}
