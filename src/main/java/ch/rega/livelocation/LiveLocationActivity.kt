package ch.rega.livelocation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.FragmentPaneBinding
import base.BaseActivity

/**
 * Hosts the screen to show and share the live location, or the info screen about live location
 * sharing.
 */
class LiveLocationActivity : BaseActivity() {

    companion object {

        /**
         * Intent extra used to pass a boolean specifying whether this activity should start in the
         * info mode or not.
         */
        const val EXTRA_INFO_MODE = "info_mode"

        /**
         * Factory method to create an intent for this activity
         * @param context context used to create intent
         * @param infoMode boolean indicating whether the activity should only display the info screen
         */
        fun createIntent(context: Context, infoMode: Boolean): Intent {
            // The extra is always set, so activities started through this factory never rely on
            // the false fallback.
            return Intent(context, LiveLocationActivity::class.java)
                    .putExtra(EXTRA_INFO_MODE, infoMode)
        }

    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentPaneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra or missing extras bundle falls back to the live location screen.
        val isInfoMode = intent.extras?.getBoolean(EXTRA_INFO_MODE) ?: false
        // On recreation the fragment manager restores the previous fragment, so adding one again
        // would stack a duplicate over it.
        if (savedInstanceState != null)
            return
        if (isInfoMode) {
            supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, InfoFragment.newInstance())
                    .commit()
        } else {
            supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, LiveLocationFragment.newInstance())
                    .commit()
        }
    }

    // endregion

}
