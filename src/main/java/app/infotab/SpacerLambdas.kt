/*
 * Provides 10 dp and 25 dp vertical spacers as reusable lazy-list item lambdas, held as values so
 * they are created once.
 */
package app.infotab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.button.VerticalSpacer

object SpacerLambdas {
  val tinySpacerLambda: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(10.dp)
  }
  val mediumSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(25.dp)
  }
}
