/*
 * Holds the fixed rows that LegalDocumentFragment adds around a document: a padded checkbox header
 * plus a 15 dp and a 70 dp spacer. They are kept as shared lambda values, so each composition
 * reuses the same instances.
 */
package app.infotab

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.CheckboxRow
import app.ui.button.VerticalSpacer

object LegalItemLambdas {
  /**
   * The padding is 15 dp on the start, top and end sides, with 30 dp below.
   */
  val headerLambda: @Composable LazyItemScope.() -> Unit = {
    CheckboxRow(modifier = Modifier.padding(15.dp, 15.dp, 15.dp, bottom = 30.dp))
  }
  val smallSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(15.dp)
  }
  val largeSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(70.dp)
  }
}
