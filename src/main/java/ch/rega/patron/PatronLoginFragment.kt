/*
 * Shows a login form for the hosting activity and closes that activity with a result code. The
 * form is written in Compose inside an inflated view binding, and its two numeric fields read and
 * write the view model's `firstInput` and `secondInput` LiveData. The view model's `status`
 * LiveData is observed twice. The fragment observes it to finish the activity with RESULT_OK on
 * SUCCESS, and the Compose content observes it to show the error row and the button's loading
 * state. The toolbar's back arrow finishes the activity with RESULT_CANCELED instead.
 */
package ch.rega.patron

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.compose.material.Surface
import app.binding.ComposeSectionBinding
import login.LoginStatus
import login.PatronLoginViewModel
import ch.rega.R.drawable as DrawableIds
import ch.rega.R.string as StringIds
import app.ui.button.ButtonState
import app.ui.button.HorizontalSpacer
import app.ui.button.AppTheme
import app.ui.button.borderlessButton

class PatronLoginFragment : Fragment() {
    companion object {
        /**
         * Takes no arguments and sets no arguments bundle, so every instance starts from the view
         * model's state alone.
         */
        fun newInstance(): PatronLoginFragment {
            return PatronLoginFragment()
        }
    }

    /**
     * The `viewModels()` delegate scopes the view model to this fragment, so field contents and
     * status survive configuration changes such as rotation.
     */
    private val viewModel: PatronLoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and a
        // recreated view does not stack duplicate observers. Statuses other than SUCCESS are
        // ignored here and handled by the Compose content.
        viewModel.status.observe(viewLifecycleOwner) { status ->
            if (status == LoginStatus.SUCCESS) {
                val activity = requireActivity()
                // The result carries no data Intent, so the caller learns only the result code.
                activity.setResult(Activity.RESULT_OK, null)
                activity.finish()
            }
        }

        // Passes false for attaching because the fragment manager adds the returned root to the
        // container itself.
        val binding = ComposeSectionBinding.inflate(inflater, container, false)
        with(binding.sectionBinding) {
            toolbar.setNavigationIcon(DrawableIds.navigationIcon)
            toolbar.setNavigationOnClickListener { _ ->
                val activity = requireActivity()
                // Leaving through the navigation icon reports cancellation, matching the SUCCESS
                // path but with RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED, null)
                activity.finish()
            }
        }
        with(binding.composeView) {
            setContent {
                Surface {
                    // Receives the same fragment-scoped view model that the status observer above
                    // uses.
                    renderContent(viewModel)
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from elsewhere tracks the screen view
        // again.
        Analytics.trackScreen(AnalyticsScreen.GoennerLogin)
    }

    /**
     * Stateless: the caller supplies the current text and stores each edit through
     * `onValueChange`. Both fields get a number keyboard, and the second call omits `placeholder`,
     * so it uses the default.
     */
    @Composable
    fun renderInputField(
        caption: String,
        content: String,
        placeholder: String = "",
        onValueChange: (String) -> Unit
    ) {
        Text(
            caption,
            modifier = Modifier.padding(top = 38.dp, bottom = 5.dp),
            style = AppTheme.typography.labelStyle()
        )
        TextField(
            value = content,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            textStyle = AppTheme.typography.fieldStyle(),
            placeholder = {
                Text(
                    placeholder,
                    color = AppTheme.Colors.placeholder,
                    style = AppTheme.typography.fieldStyle()
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(0.dp),
            colors = TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = AppTheme.Colors.focusedIndicator,
                unfocusedIndicatorColor = AppTheme.Colors.unfocusedIndicator
            )
        )
    }

    @Composable
    fun renderContent(viewModel: PatronLoginViewModel) {
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalSpacer(10.dp)
            // Until the LiveData holds a value, `observeAsState` yields the initial argument. Each
            // later value triggers a recomposition.
            val patronNumber by viewModel.firstInput.observeAsState("")
            renderInputField(
                stringResource(StringIds.firstInputLabel),
                patronNumber,
                stringResource(StringIds.firstInputPlaceholder)
            ) {
                // `trim` removes only leading and trailing whitespace, so " 1234567 " is stored as
                // "1234567", while inner spaces in "123 4567" remain.
                viewModel.firstInput.value = it.trim()
            }
            val postalCode by viewModel.secondInput.observeAsState("")
            renderInputField(
                stringResource(StringIds.secondInputLabel),
                postalCode
            ) {
                viewModel.secondInput.value = it.trim()
            }

            // Both ERROR and INVALID show the same row, and the message chosen inside it tells
            // them apart.
            val status by viewModel.status.observeAsState(LoginStatus.IDLE)
            if (status == LoginStatus.ERROR || status == LoginStatus.INVALID) {
                Spacer(Modifier.height(AppTheme.Spacing.messageTopSpacing))
                Row(
                    modifier = Modifier
                        .background(AppTheme.Colors.errorBackground)
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        painterResource(DrawableIds.errorIcon),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp, 24.dp),
                        tint = AppTheme.Colors.error
                    )
                    Text(
                        text = stringResource(if (status == LoginStatus.INVALID) StringIds.invalidInputMessage else StringIds.loginErrorMessage),
                        modifier = Modifier.padding(start = 5.dp),
                        color = AppTheme.Colors.error,
                        style = AppTheme.typography.labelStyle()
                    )
                }

            }
            Spacer(Modifier.height(AppTheme.Spacing.buttonTopSpacing))
            // Submitting needs 7 to 9 digits in the first field and at least 4 digits in the second.
            val firstInputOk = patronNumber.filter { it.isDigit() }.length in 7..9
            val secondInputOk = postalCode.filter { it.isDigit() }.length >= 4
            val buttonEnabled = firstInputOk && secondInputOk
            // `enabled` comes only from the input checks, while `state` reflects the status.
            AppTheme.Buttons.borderlessButton(
                stringResource(StringIds.loginButton),
                enabled = buttonEnabled,
                state = if (status == LoginStatus.LOADING) ButtonState.LOADING else ButtonState.IDLE,
            ) {
                // The event is tracked on every tap, whatever result the submit later produces.
                viewModel.submit()
                Analytics.track(AnalyticsEvent.Login.Submit)
            }
            HorizontalSpacer(25.dp)
        }
    }
}
