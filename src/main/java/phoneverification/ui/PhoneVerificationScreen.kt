/*
 * Composables for a phone verification screen. PhoneVerificationContent shows a code-sent message,
 * a four-box code entry and a status area chosen from PhoneNumberVerificationState. The code
 * string and the state are hoisted: the caller supplies them and gets edits through onCodeChange,
 * submission through onDone and resend requests through onResend. VerificationCodeField draws one
 * box per digit and lays a transparent text field over them to take keyboard input. While the
 * state is Verifying or Verified, the soft keyboard is hidden.
 */
package phoneverification.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.R
import app.ui.button.HorizontalSpacer
import app.ui.button.AppTheme as MainTheme
import app.ui.button.VerticalSpacer

import phoneverification.PhoneNumberVerificationState

/**
 * Shows a tinted row with an error icon and a headline picked by subtype: NotFound gets the
 * invalid-code string, and any other error gets the generic string. The raw error.message appears
 * underneath in small secondary text.
 */
@Composable
fun ShowErrorMessage(
  error: PhoneNumberVerificationState.PhoneNumberVerificationError = PhoneNumberVerificationState.NotFound("[FOO]"),
) {
  Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
    modifier =
      Modifier.background(MainTheme.colors.currentTheme).padding(10.dp).fillMaxWidth()
  ) {
    Icon(painterResource(R.drawable.ic_error), tint = MainTheme.colors.error, contentDescription = null)
    HorizontalSpacer(5.dp)
    Text(
      text = stringResource(
        if (error is PhoneNumberVerificationState.NotFound) R.string.phone_verification_error_invalid_code
        else R.string.phone_verification_error_generic
      ),
      style = MainTheme.typography.bodyStyle().copy(color = MainTheme.colors.error),
    )
  }
  // This Text is emitted after the Row, so inside the caller's Column it appears below the
  // headline rather than beside it.
  Text(
    error.message,
    modifier = Modifier.padding(top = 2.dp).fillMaxWidth(),
    style =
      MainTheme.typography.body.copy(color = MainTheme.colors.secondary, fontSize = 12.sp),
    textAlign = TextAlign.Start,
  )
}

/**
 * Info row with the verifying string, which PhoneVerificationContent shows only while the state is
 * Verifying.
 */
@Composable
fun ShowHint() {
  Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
    modifier =
      Modifier.background(MainTheme.colors.hintBackground).padding(10.dp).fillMaxWidth()
  ) {
    Icon(
      painterResource(R.drawable.ic_info),
      tint = MainTheme.colors.hint,
      contentDescription = null,
    )
    HorizontalSpacer(5.dp)
    Text(
      text = stringResource(R.string.phone_verification_verifying),
      style = MainTheme.typography.bodyStyle().copy(color = MainTheme.colors.hint),
    )
  }
}

/**
 * Emits a Row of digit boxes and an invisible BasicTextField as siblings with no container of its
 * own, so they overlap only when the caller wraps it in a Box, as PhoneVerificationContent does.
 * The field passes every edit unfiltered to onCodeChange and is disabled while Verifying. It
 * offers the Send IME action only when code.length equals length. Send clears focus first and then
 * calls onDone.
 */
@Composable
fun VerificationCodeField(
  code: String = "12",
  length: Int = 4,
  state: PhoneNumberVerificationState = PhoneNumberVerificationState.Idle,
  onCodeChange: (String) -> Unit = {},
  onDone: () -> Unit = {},
) {
  val focusManager = LocalFocusManager.current

  Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
    // With length 4 and code "12", only box 2 gets the accent border because code.length == index.
    // With "1234", box 3 matches through code.length == index + 1 == length, so the last box stays
    // highlighted. While Verifying, every box uses the disabled colour. A code longer than length
    // highlights no box.
    repeat(length) { index ->
      HorizontalSpacer(5.dp)
      // Highlight the next box to fill, or the last one once the code is complete
      val borderColor =
        if ((code.length == index || (code.length == index + 1 && code.length == length)) &&
          state !is PhoneNumberVerificationState.Verifying
        ) {
          MainTheme.colors.accent
        } else {
          MainTheme.colors.disabled
        }
      Box(modifier = Modifier.weight(1f).fillMaxHeight().border(width = 2.dp, color = borderColor)) {
        // getOrNull yields null for indexes past the end of code, so unfilled boxes show an empty
        // string.
        Text(
          text = code.getOrNull(index)?.toString().orEmpty(),
          modifier = Modifier.align(Alignment.Center),
          style = MainTheme.typography.digitStyle(),
          textAlign = TextAlign.Center,
        )
      }
      HorizontalSpacer(5.dp)
    }
  }
  // Invisible field on top of the boxes that receives the keyboard input
  BasicTextField(
    value = code,
    onValueChange = { input ->
      onCodeChange(input)
    },
    enabled = state !is PhoneNumberVerificationState.Verifying,
    keyboardOptions = KeyboardOptions(
      keyboardType = KeyboardType.Number,
      imeAction = if (code.length == length) ImeAction.Send else ImeAction.None,
    ),
    keyboardActions = KeyboardActions(
      onSend = {
        focusManager.clearFocus()
        onDone()
      }
    ),
    modifier =
      Modifier.fillMaxWidth().fillMaxHeight().alpha(0f),
  )
}

/**
 * Centered primary button. enabled only gates clicks, and onResend is passed straight through as
 * the click handler.
 */
@Composable
fun ResendSection(enabled: Boolean = true, onResend: () -> Unit = {}) {
  Column(
    modifier = Modifier.fillMaxWidth(),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    MainTheme.Buttons.PrimaryButton(
      stringResource(R.string.phone_verification_resend),
      enabled = enabled,
      onClick = onResend,
    )
  }
}

@Composable
fun ResendCountdownText(
  enabled: Boolean = true,
) {
  // Alpha changes only the drawing, so the disabled hint keeps its layout space and dims to 40%
  // instead of disappearing.
  Text(
    text = stringResource(R.string.phone_verification_resend_hint),
    style = MainTheme.typography.bodyStyle(),
    modifier = Modifier.fillMaxWidth().alpha(if (enabled) {
      1.0f
    } else {
      0.4f
    }),
    textAlign = TextAlign.Center,
  )
}

/**
 * Verification page
 */
@Composable
fun PhoneVerificationContent(
  displayNumber: String = "+41 12 345 67 89",
  verificationCode: String = "42",
  onCodeChange: (String) -> Unit = {},
  onDone: () -> Unit = {},
  verificationState: PhoneNumberVerificationState = PhoneNumberVerificationState.Idle,
  onResend: () -> Unit = {},
  canRequestResend: Boolean = false,
) {
  Column(
    modifier = Modifier.padding(MainTheme.dimensions.large),
  ) {
    // Replaces the {NUMBER} token in the resource string with displayNumber. If the string has no
    // token, it is shown unchanged.
    Text(
      text = stringResource(R.string.phone_verification_code_sent).replace("{NUMBER}", displayNumber),
      style = MainTheme.typography.bodyStyle(),
    )

    VerticalSpacer(MainTheme.dimensions.largeSpacing)

    // The 298 by 80 dp Box is what stacks the digit row and the transparent field, because both
    // fill its full width and height. The code length is fixed at 4 here.
    Box(modifier = Modifier.width(298.dp).height(80.dp).align(Alignment.CenterHorizontally)) {
      VerificationCodeField(
        code = verificationCode,
        length = 4,
        state = verificationState,
        onCodeChange = onCodeChange,
        onDone = onDone,
      )
    }

    VerticalSpacer(MainTheme.dimensions.normal)

    // Verifying shows only the hint and no resend control. The three error types show the message
    // followed by the resend button. Every other state shows the resend hint and button, and both
    // follow canRequestResend.
    when (verificationState) {
      is PhoneNumberVerificationState.Verifying -> {
        ShowHint()
      }

      is PhoneNumberVerificationState.VerifyError,
      is PhoneNumberVerificationState.NotFound,
      is PhoneNumberVerificationState.RequestError -> {
        ShowErrorMessage(
          verificationState
        )

        VerticalSpacer(MainTheme.dimensions.smallSpacing)

        ResendSection(
          enabled = canRequestResend,
          onResend = onResend,
        )
      }

      else -> {
        ResendCountdownText(
          enabled = canRequestResend,
        )

        VerticalSpacer(MainTheme.dimensions.small)

        ResendSection(
          enabled = canRequestResend,
          onResend = onResend,
        )
      }

    }

    // Runs during composition, so the hide call repeats on each recomposition in these states. The
    // safe call skips it when no keyboard controller is provided.
    if (
      verificationState is PhoneNumberVerificationState.Verifying ||
        verificationState == PhoneNumberVerificationState.Verified
    ) {
      LocalSoftwareKeyboardController.current?.hide()
    }
  }
}
