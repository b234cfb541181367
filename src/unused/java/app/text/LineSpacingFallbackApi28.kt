/*
 * Isolates setUseLineSpacingFromFallbacks behind an API 28 marker, so older devices never resolve
 * that Builder method unless the caller checks first.
 */
package app.text

import android.text.StaticLayout
import androidx.annotation.RequiresApi

object LineSpacingFallbackApi28 {
  @RequiresApi(28)
  @JvmStatic
  fun applyLineSpacingFallbacks(
    builder: StaticLayout.Builder,
    useFallbackLineSpacing: Boolean
  ) {
    builder.setUseLineSpacingFromFallbacks(useFallbackLineSpacing)
  }
}
