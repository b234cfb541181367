/*
 * Hosts the two-tab main screen and routes deep links that carry a shared location session.
 * onResume calls handleIntentOnce, which passes a new intent that was not launched from recents to
 * handleCustomIntents. That method decodes the URI fragment from Base64 JSON into a
 * ShareUrlPayload. It checks and stores unknown sessions off the main thread, then calls
 * showSharedLocation, which switches to the locations tab and posts the session id to
 * callViewModel. The observer set up in onCreate then swaps in a map fragment for that session.
 * onNewIntent clears intentHandled so that the next onResume handles the fresh intent.
 */
package ch.rega

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.solrilin.SolriLinBottomSheet
import ch.rega.emergencycall.EmergencyCallActivity
import ch.rega.livelocation.ShareSessionStore
import ch.rega.livelocation.net.model.ShareUrlPayload
import ch.rega.onboarding.OnboardingActivity
import com.squareup.moshi.Moshi
import app.binding.RadioOptionsBinding
import home.CallConfirmationViewModel
import ch.rega.R.string as StringIds
import ch.rega.R.id as ViewIds
import app.infotab.InfoTabFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import ch.rega.map.LocationMapFragment
import app.locationshare.EchoLocationShareSDK
import app.profile.UserProfilePrefs
import ui.LocationViewModel as ShareViewModel

class MainActivity : BaseActivity() {
    private val callViewModel: CallConfirmationViewModel by viewModels()
    private val shareViewModel: ShareViewModel by viewModels()

    private lateinit var mainTabbar: RadioGroup

    /**
     * Stops the same intent from being handled twice, since onResume runs each time the activity
     * returns to the foreground; onNewIntent clears it when a new intent replaces the old one.
     */
    private var intentHandled = false

    private fun handleIntentOnce() {
        // skip intents relaunched from recents and intents already handled
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 &&
            !intentHandled
        ) {
            // Set before the work starts, so the intent counts as handled even when
            // handleCustomIntents returns early, for example with no data, no fragment or an
            // unreadable payload.
            intentHandled = true
            handleCustomIntents()
        }
    }

    /**
     * Try to handle the intent in a custom way.
     */
    private fun handleCustomIntents() {
        // Only intents with a data URI are handled, and the payload is read from the URI fragment,
        // the part after '#'.
        val deepLinkUri = intent.data ?: return

        val deepLinkFragment = deepLinkUri.fragment
        if (deepLinkFragment != null) {
            val jsonAdapter = Moshi.Builder().build().adapter(ShareUrlPayload::class.java)

            var payload: ShareUrlPayload? = null
            try {
                // The fragment must be Base64 with no line wraps and hold JSON text; a bad
                // encoding or malformed JSON is only logged and leaves payload null, so the link
                // is ignored without any message.
                val jsonBytes = Base64.decode(deepLinkFragment, Base64.NO_WRAP)
                payload = jsonAdapter.fromJson(String(jsonBytes))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (payload != null) {
                val shareSessionStore = ShareSessionStore.getInstance(this)
                val activeSessionId = shareSessionStore.getActiveSessionIdLiveData().getValue() // can be null
                // A link for the active session, or one whose payload equals a stored one under
                // ShareUrlPayload's equals, is shown at once without a call to the SDK.
                if (payload.sessionId == activeSessionId ||
                    shareSessionStore.getSessions().contains(payload)
                ) {
                    showSharedLocation(payload)
                } else {
                    lifecycleScope.launch {
                        // Session lookups run on the IO dispatcher; the session, or an error in a
                        // dialog, is shown back on the main thread.
                        withContext(Dispatchers.IO) {
                            try {
                                // get session info
                                val sessionKeyBytes = Base64.decode(payload.sessionKey, Base64.NO_WRAP)
                                val sdk = EchoLocationShareSDK.getInstance()
                                val session = sdk
                                    .fetchSessionInfo(payload.sessionId, sessionKeyBytes)
                                    ?: throw IOException("sessionInfo not found")
                                // expiry is compared with System.currentTimeMillis, so it is read
                                // as epoch milliseconds; an expiry one second in the past rejects
                                // the link.
                                if (session.expiry < System.currentTimeMillis()) {
                                    throw IOException("session expired")
                                }
                                // delete old sessions with same phoneNumber
                                for (shareSession in shareSessionStore.getSessions()) {
                                    val shareSessionKeyBytes = Base64.decode(shareSession.sessionKey, Base64.NO_WRAP)
                                    val storedSessionInfo = sdk.fetchSessionInfo(shareSession.sessionId, shareSessionKeyBytes)
                                    // A stored session whose info fetch returns null is compared
                                    // against null here, so it is kept unless the new session's
                                    // phoneNumber is also null; an exception for any stored
                                    // session ends the whole import in the error dialog.
                                    if (session.phoneNumber == storedSessionInfo?.phoneNumber) {
                                        shareSessionStore.removeSession(shareSession.sessionId)
                                    }
                                }
                                // add to session list and display location
                                shareSessionStore.addSession(payload)
                                // showSharedLocation changes views and fragments, so it is
                                // switched back to the main thread.
                                withContext(Dispatchers.Main) { showSharedLocation(payload) }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Any failure in the lookup chain (unknown session, expiry, bad
                                // key, errors on stored sessions) ends in this one dialog, whose
                                // only button just closes it.
                                withContext(Dispatchers.Main) {
                                    AlertDialog.Builder(this@MainActivity).apply {
                                        setTitle(StringIds.shareLinkErrorTitle)
                                        setMessage(StringIds.shareLinkErrorMessage)
                                        setPositiveButton(StringIds.dialogPositiveButton) { _, _ -> }
                                    }.create().show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * isWithinFlightDistance receives the current value of callViewModel.isCallActive, or false
     * when that LiveData has no value yet.
     */
    private fun startEmergencyCall() {
        startActivity(
            EmergencyCallActivity
                .createIntent(this, cameFromOnboarding = false, isWithinFlightDistance = callViewModel.isCallActive().value ?: false)
        )
    }

    /**
     * Switch to the locations tab and select the shared session.
     */
    private fun showSharedLocation(payload: ShareUrlPayload) {
        // If the locations tab is not checked, checking it fires the tab listener, which clears
        // the back stack and shows the map; if it is already checked, no change event fires, so
        // the back stack is cleared here.
        if (mainTabbar.checkedRadioButtonId != ViewIds.option2) {
            mainTabbar.check(ViewIds.option2)
        } else {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // postValue delivers later on the main thread, so the selected-session observer in
        // onCreate then replaces the map just shown with
        // LocationMapFragment.newInstance(sessionId).
        callViewModel.selectedSessionId().postValue(payload.sessionId)
    }

    /**
     * With at least one stored share session the call starts at once; otherwise the bottom sheet
     * opens, and its confirmation returns through the fragment result listener set up in onCreate,
     * which then starts the call.
     */
    private fun onCallRequested() {
        if (ShareSessionStore.getInstance(this).getSessions().isNotEmpty()) {
            startEmergencyCall()
        } else {
            SolriLinBottomSheet
                .newInstance()
                .show(supportFragmentManager, "SolriLinBottomSheet")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userProfilePrefs = UserProfilePrefs.getInstance(this)

        // one-time reset for users not yet marked as logged out
        if (!userProfilePrefs.alreadyloggedOutUser) {
            userProfilePrefs.setGoennerNumber(null)
            userProfilePrefs.alreadyloggedOutUser = true
        }

        // Users who have not finished onboarding are sent there, and this activity finishes before
        // any view or listener is set up.
        if (!userProfilePrefs.onboardingCompleted) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
            return
        }

        val binding = RadioOptionsBinding.inflate(layoutInflater)
        mainTabbar = binding.optionGroup
        // Each tab change first clears the back stack, then puts a new fragment in the container;
        // only option2 and option3 are tab targets, and any other id throws IllegalStateException
        // through error.
        mainTabbar.setOnCheckedChangeListener { _, checkedId ->
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            when (checkedId) {
                ViewIds.option2 -> {
                    supportFragmentManager.commit {
                        replace(
                            ViewIds.options_fragment_container, LocationMapFragment.newInstance()
                        )
                    }
                }

                ViewIds.option3 -> {
                    supportFragmentManager.commit {
                        replace(
                            ViewIds.options_fragment_container, InfoTabFragment.create()
                        )
                    }
                }

                else -> {
                    error("unknown tabbar item")
                }
            }
        }
        // Tapping a tab that is already checked fires no change event, so these click listeners
        // clear the back stack to go back to that tab's root fragment.
        binding.option2.setOnClickListener {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        binding.option3.setOnClickListener {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // The first tab is checked only on a fresh start; after recreation the fragment manager
        // brings back the fragments it had, and checking again would replace them.
        if (savedInstanceState == null) {
            binding.option2.isChecked = true
        }
        // The call button label follows the call state: option1's text and the fab's
        // contentDescription both get callActiveLabel or callInactiveLabel.
        callViewModel.isCallActive().observe(this) { isCallActive ->
            val labelResId = when {
                isCallActive -> StringIds.callActiveLabel
                else -> StringIds.callInactiveLabel
            }
            val label = getString(labelResId)
            binding.option1.text = label
            binding.fab.contentDescription = label
        }
        binding.fab.setOnClickListener { onCallRequested() }
        // A shared session picked from a link opens the locations tab's map at that session's card.
        callViewModel.selectedSessionId().observe(this) { sessionId ->
            if (sessionId != null) supportFragmentManager.commit {
                replace(ViewIds.options_fragment_container, LocationMapFragment.newInstance(sessionId))
            }
        }
        setContentView(binding.root)

        // The bottom sheet reports under this key; only a true RESULT_ARG_CONFIRMED starts the
        // call, and any other result is ignored.
        supportFragmentManager.setFragmentResultListener(
            "SolriLinBottomSheet.RESULT_CONFIRMED", this
        ) { _, data ->
            if (data.getBoolean("RESULT_ARG_CONFIRMED")) {
                startEmergencyCall()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the activity's intent return the new one, which handleCustomIntents
        // reads on the next onResume.
        setIntent(intent)
        intentHandled = false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, but handleIntentOnce lets each intent through just once, while
        // shareViewModel.refresh runs every time.
        handleIntentOnce()
        shareViewModel.refresh()
    }
}
