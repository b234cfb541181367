/*
 * Isolates StaticLayout.Builder.setJustificationMode behind an API 26 marker, so callers must
 * check the SDK level first.
 */
package app.text

import android.text.StaticLayout
import androidx.annotation.RequiresApi

object JustificationApi26 {
  @RequiresApi(26)
  @JvmStatic
  fun applyJustificationMode(builder: StaticLayout.Builder, justificationMode: Int) {
    builder.setJustificationMode(justificationMode)
  }
}
