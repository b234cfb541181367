/*
 * Activity that shows PatronLoginFragment in a single fragment container and builds its own start
 * intent carrying the create-account flag.
 */
package ch.rega.patron

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.FragmentContainerBinding
import base.BaseActivity

/** Hosts PatronLoginFragment; the result is RESULT_OK after a login, RESULT_CANCELED otherwise. */
class PatronLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so no second copy is added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, PatronLoginFragment.newInstance())
                .commit()
        }
    }

    companion object {
        const val EXTRA_CREATE_ACCOUNT = "create_account"

        fun createIntent(context: Context, createAccount: Boolean) =
            Intent(context, PatronLoginActivity::class.java).putExtra(EXTRA_CREATE_ACCOUNT, createAccount)
    }
}
