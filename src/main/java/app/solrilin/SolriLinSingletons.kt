/*
 * Holds three ready-made composable lambdas as properties of a single object, so each is created
 * once and the same reference is handed out on every read. Two of them draw identical 35 dp square
 * spacers. The third draws a 48 dp handshake icon tinted with the brand icon color.
 */
package app.solrilin

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.solrilin.model.R
import app.ui.button.AppTheme

object SolriLinSingletons {
    val spacerOneLambda: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .size(Dp(35f))
        )
    }
    val spacerTwoLambda: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .size(Dp(35f))
        )
    }
    /**
     * The null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.feature_call_confirmation_bottom_sheet_ic_handshake),
            contentDescription = null,
            modifier = Modifier
                .size(
                    width = Dp(48f),
                    height = Dp(48f)
                ),
            tint = AppTheme.Colors.iconOnBrand
        )
    }
}
