/*
 * Hosts ProfileUserNameFragment as the only content of a fragment container. The fragment then
 * sets this activity's result and finishes it.
 */
package ch.rega.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.binding.FragmentContainerBinding

import base.BaseActivity

class ProfileUserNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only add the fragment on first creation; it is restored otherwise.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, ProfileUserNameFragment.newInstance())
                .commit()
        }
    }

    companion object {

        /**
         * The Intent has no extras. The caller gets RESULT_OK after a save, or RESULT_CANCELED
         * after the toolbar navigation click; both results are set by the fragment.
         */
        fun createIntent(context: Context) = Intent(context, ProfileUserNameActivity::class.java)
    }
}
