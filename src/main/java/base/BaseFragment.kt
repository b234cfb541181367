package base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments. The activity's back press reaches [onBackPressed] while the
 * fragment is started; when it returns false the back press goes on to the activity.
 */
abstract class BaseFragment : Fragment() {

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBackPressed()) {
                // Disabled while re-dispatching so the dispatcher skips this callback; otherwise
                // it would call itself again. Re-enabled so the next press reaches the fragment.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment's lifecycle, so the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Returns true when the fragment consumed the back press.
     */
    open fun onBackPressed(): Boolean = false
}
