/*
 * Shows the profile screen as Compose content inside a fragment: a name row and a phone row, then
 * either a patron membership card or a login card, chosen by whether the view model's patron
 * number is non-empty. Names, phone and patron number come from view-model LiveData observed as
 * Compose state, and the patron details come from a StateFlow, so each new value recomposes the
 * body. The name row, the phone row and both login buttons start other activities for a result,
 * all with request code 1. The patron and login cards are XML layouts embedded through
 * AndroidViewBinding, and their update blocks set text, visibility and click listeners. Logging
 * out goes through a confirmation dialog whose open state lives in the composable and ends in
 * viewModel.logout().
 */
package ch.rega.profile

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen as Screen
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ch.rega.R
import ch.rega.databinding.ItemDefaultCardBinding
import ch.rega.databinding.ItemPatronCardBinding
import ch.rega.patron.PatronLoginActivity
import ch.rega.patron.net.LoginPatronValidResponse
import ch.rega.phonenumberverification.PhoneNumberVerificationActivity
import app.ui.button.TopBar as BackTopBar
import app.ui.button.AppTheme
import membership.MembershipStatus
import app.ui.button.AppScreen
import viewmodel.ProfileViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfileFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments and puts nothing in a bundle; everything shown is read from the view
         * model.
         */
        fun newInstance(): ProfileFragment = ProfileFragment()
    }

    /**
     * viewModels() scopes the view model to this fragment, so its state survives configuration
     * changes while the fragment stays alive.
     */
    private val viewModel: ProfileViewModel by viewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // A new ComposeView is built on every onCreateView, and its content reads the same
        // fragment-scoped view model each time.
        setContent {
            AppScreen {
                Surface(color = AppTheme.Colors.background) {
                    Column {
                        BackTopBar(stringResource(id = R.string.ko_profileTitle)) {
                            // The back action pops the parent manager's back stack instead of
                            // finishing the activity, which leaves the hosting activity in place.
                            parentFragmentManager.popBackStack()
                        }
                        ScreenBody(viewModel)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the edit or login activities, so each
        // return logs another screen view.
        Analytics.trackScreen(Screen.SettingsProfile)
    }

    @Composable
    fun ScreenBody(viewModel: ProfileViewModel) {
        // rememberScrollState keeps the scroll position across recompositions, such as those
        // caused by new LiveData values.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Spacer(modifier = Modifier.height(26.dp))
            val firstName by viewModel.firstName.observeAsState()
            val lastName by viewModel.lastName.observeAsState()
            // First and last name are joined with one space, so "Anna" and "Muster" give "Anna
            // Muster".
            val username = "$firstName $lastName"
            EditRow(
                    text = username,
                    textStyle = AppTheme.typography.title
            ) {
                // Every activity started from this screen uses the same request code, 1.
                startActivityForResult(ProfileUserNameActivity.createIntent(requireContext()), 1)
            }
            Spacer(modifier = Modifier.height(20.dp))
            val phoneNumber by viewModel.phoneNumber.observeAsState()
            // A phone number that has not arrived yet reaches EditRow as null and is shown as
            // empty text.
            EditRow(
                    text = phoneNumber,
                    textStyle = AppTheme.typography.body
            ) {
                startActivityForResult(
                        PhoneNumberVerificationActivity.createIntent(requireContext()),
                        1
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            val patronNumber by viewModel.patronNumber.observeAsState()
            // collectAsState without an initial value reads the StateFlow's current value, which
            // may be null before any patron response exists.
            val patronResponse by viewModel.patronResponse.collectAsState()
            // A non-empty patronNumber is treated as the logged-in state: the same string is shown
            // as the patron name on the card. Null or empty means logged out and shows the login
            // card.
            if (!patronNumber.isNullOrEmpty()) {
                // Dialog visibility is remembered only while this branch stays in composition;
                // when logout empties patronNumber the state is dropped, so a later login starts
                // with the dialog closed.
                val (showDialog, setShowDialog) = remember { mutableStateOf(false) }
                PatronCard(
                        patronNumber = patronNumber,
                        patronInfo = patronResponse
                ) { setShowDialog(true) }
                // The dialog only receives the state and its setter; the logout itself is the
                // callback passed here.
                LogoutDialog(showDialog, setShowDialog) { viewModel.logout() }
            } else {
                LoginButtons()
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }

    /**
     * The text column takes all width left over after the icon through weight(1f), and the row
     * height is held between 100 and 200 dp. Only the icon box reacts to taps, not the whole row.
     */
    @Composable
    fun EditRow(
            text: String?,
            textStyle: TextStyle,
            icon: Int = R.drawable.chevron_right,
            editAction: () -> Unit
    ) {
        Surface(
                color = AppTheme.Colors.surface,
                modifier = Modifier
                        .heightIn(min = 100.dp, max = 200.dp)
                        .padding(start = AppTheme.Spacing.horizontal, end = AppTheme.Spacing.horizontal)
        ) {
            Row(
                    modifier = Modifier.padding(
                            start = dimensionResource(id = R.dimen.spacing_medium),
                            top = dimensionResource(id = R.dimen.spacing_small),
                            end = dimensionResource(id = R.dimen.spacing_small),
                            bottom = dimensionResource(id = R.dimen.spacing_medium)
                    ),
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                        modifier = Modifier
                                .weight(1f)
                                .padding(top = dimensionResource(id = R.dimen.spacing_small))
                ) {
                    // A null text is drawn as an empty string, so the row keeps its layout before
                    // data arrives.
                    Text(text = text ?: "", style = textStyle)
                }
                Box(modifier = Modifier.clickable(onClick = editAction)) {
                    Icon(
                            painter = painterResource(id = icon),
                            contentDescription = null,
                            modifier = Modifier.padding(dimensionResource(id = R.dimen.spacing_small)),
                            tint = AppTheme.Colors.onSurfaceVariant
                    )
                }
            }
        }
    }

    /**
     * The open state is owned by the caller and passed in as a value and a setter.
     * onDismissRequest does nothing, so tapping outside or pressing back leaves the dialog open,
     * and only the two buttons close it. On confirm, the logout runs first, then the dialog
     * closes, then the analytics event is sent.
     */
    @Composable
    fun LogoutDialog(showDialog: Boolean, setShowDialog: (Boolean) -> Unit, confirmAction: () -> Unit) {
        if (showDialog) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(
                        onClick = {
                            confirmAction()
                            setShowDialog(false)
                            Analytics.trackEvent(AnalyticsEvent.Patron.Logout)
                        },
                    ) { Text(text = stringResource(id = R.string.ko_yes)) }
                },
                dismissButton = {
                    TextButton(onClick = { setShowDialog(false) }) {
                        Text(text = stringResource(id = R.string.ko_no))
                    }
                },
                title = { Text(text = stringResource(id = R.string.ko_logout)) }
            )
        }
    }

    @Composable
    fun PatronCard(patronNumber: String?, patronInfo: LoginPatronValidResponse?, onLogoutClicked: () -> Unit) {
        Surface(
                modifier = Modifier.padding(
                        start = AppTheme.Spacing.horizontal,
                        end = AppTheme.Spacing.horizontal
                )
        ) {
            // The update block runs again on each recomposition with new patronNumber or patronInfo, so
            // every visibility must be set in both branches to avoid keeping stale state.
            AndroidViewBinding(factory = ItemPatronCardBinding::inflate) {
                // The pattern gives a two-digit day, a month name abbreviated for the device's
                // default locale, and a four-digit year.
                val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                // Only a status mapped to Valid shows the valid layout. Any other result,
                // including one built from a null response, takes the invalid branch with the
                // renewal link.
                if (MembershipStatus.from(patronInfo?.status) == MembershipStatus.Valid) {
                    patronValidLayout.visibility = View.VISIBLE
                    patronInvalidLayout.visibility = View.GONE
                    val validUntilView = tvValidUntil
                    // -1 marks a membership without an end date
                    if (patronInfo?.endOfPatronage != -1L && patronInfo?.endOfPatronage != null) {
                        validUntilView.visibility = View.VISIBLE
                        // The resource string holds a {DATE} placeholder that is replaced with the
                        // formatted end date.
                        validUntilView.text = getString(R.string.ko_patronValidUntil)
                                .replace("{DATE}", format.format(Date(patronInfo.endOfPatronage)))
                    } else {
                        validUntilView.visibility = View.GONE
                    }
                    // A valid membership hides the renewal link, so the link's click handler is
                    // reachable only in the invalid branch.
                    layoutPatronLink.visibility = View.GONE
                } else {
                    patronValidLayout.visibility = View.GONE
                    patronInvalidLayout.visibility = View.VISIBLE
                    tvValidUntil.visibility = View.GONE
                    layoutPatronLink.visibility = View.VISIBLE
                }
                // The listener is set again on each update, so a click always calls the latest
                // callback.
                btnLogout.setOnClickListener { onLogoutClicked() }
                // The card's name field is filled from the patron number passed in, not from
                // patronInfo.
                tvPatronName.text = patronNumber
                // Configuration.getLocales() is only available from API 24
                val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // This takes the primary locale's language code, for example "de", which is
                    // then used as the key into both link maps.
                    requireContext().resources.configuration.locales.get(0).language
                } else {
                    requireContext().resources.configuration.locale.language
                }
                // This is null when there is no response or no entry for the current language, and
                // the TextView then shows nothing.
                val linkText = patronInfo?.refreshPatronageLinkTexts?.get(language)
                tvPatronLink.text = linkText
                layoutPatronLink.apply {
                    isClickable = true
                    // The URL is looked up when the user clicks rather than when the layout is
                    // bound, so it reflects the patronInfo captured in this update.
                    setOnClickListener {
                        val url = patronInfo?.refreshPatronageLinks?.get(language)
                        try {
                            // When the URL or the text is missing, the click hides the link layout
                            // instead of opening anything. The next update that takes the invalid
                            // branch makes it visible again.
                            if (url == null || linkText == null) {
                                visibility = View.GONE
                                return@setOnClickListener
                            }
                            val prefix = if (url.startsWith("https://")) "" else "https://"
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(prefix + url)))
                        } catch (e: ActivityNotFoundException) {
                            Log.d("ActivityNotFound", "Sadly no app found to open this: $url")
                        }
                    }
                }
            }
        }
    }

    /**
     * This is shown when there is no patron number. Both buttons open PatronLoginActivity with
     * request code 1 and differ only in the createAccount flag.
     */
    @Composable
    fun LoginButtons() {
        Surface(
                modifier = Modifier.padding(
                        start = AppTheme.Spacing.horizontal,
                        end = AppTheme.Spacing.horizontal
                )
        ) {
            AndroidViewBinding(factory = ItemDefaultCardBinding::inflate) {
                // The card layout has a label that this screen hides and does not use.
                crLoginLabel.visibility = View.GONE
                ivLoginPatron.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.alkaloidPink))
                crLoginTitle.text = getString(R.string.ko_patronGetFreePatronCard)
                crLoginSubtitle.text = getString(R.string.ko_patronLoginText)
                button.text = getString(R.string.ko_patronLogin)
                // createAccount = true starts the flow for getting a new patron card.
                button.setOnClickListener {
                    startActivityForResult(
                            PatronLoginActivity.createIntent(requireContext(),
                                    createAccount = true), 1)
                }
                buttonOnlySubscriberLogin.text = getString(R.string.ko_patronGetNormalLogin)
                buttonOnlySubscriberLogin.setIcon(ContextCompat.getDrawable(requireContext(),
                                R.drawable.onBackground))
                // createAccount = false starts the plain login for users who already have an
                // account.
                buttonOnlySubscriberLogin.setOnClickListener {
                    startActivityForResult(
                            PatronLoginActivity.createIntent(requireContext(),
                                    createAccount = false), 1)
                }
            }
        }
    }
}
