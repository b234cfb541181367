/*
 * Builds a StaticLayout from a StaticLayoutParams bundle through StaticLayout.Builder. It first
 * applies the settings every supported level has, then adds justification, fallback line spacing
 * and line-break settings only when the SDK is at least 26, 28 or 33. Each newer setter goes
 * through a helper object, so it is reached only behind its version check.
 * shouldUseFallbackLineSpacing reports fallback spacing by the same SDK tiers.
 */
package app.text

import android.os.Build
import android.text.StaticLayout

class StaticLayoutFactoryImpl : TextLayoutFactory {
  override fun createLayout(params: StaticLayoutParams): StaticLayout {
    val builder = StaticLayout.Builder.obtain(
      params.text,
      params.start,
      params.end,
      params.paint,
      params.width,
    )
    .setTextDirection(params.textDirection)
    .setAlignment(params.alignment)
    .setMaxLines(params.maxLines)
    .setEllipsize(params.ellipsize)
    .setEllipsizedWidth(params.ellipsizedWidth)
    .setLineSpacing(params.lineSpacingAdd, params.lineSpacingMultiplier)
    .setIncludePad(params.includePad)
    .setBreakStrategy(params.breakStrategy)
    .setHyphenationFrequency(params.hyphenationFrequency)
    .setIndents(params.leftIndents, params.rightIndents)

    if (Build.VERSION.SDK_INT >= 26) {
      JustificationApi26.applyJustificationMode(builder, params.justificationMode)
    }

    if (Build.VERSION.SDK_INT >= 28) {
      LineSpacingFallbackApi28.applyLineSpacingFallbacks(builder, params.useLineSpacingFromFallbacks)
    }

    if (Build.VERSION.SDK_INT >= 33) {
      LineBreakApi33.applyLineBreakConfig(builder, params.lineBreakStyle, params.lineBreakWordStyle)
    }

    return builder.build()
  }

  override fun shouldUseFallbackLineSpacing(
    layout: StaticLayout,
    useFallbackLineSpacing: Boolean
  ): Boolean {
    return when {
      // On 33 and later the built layout is queried, on 28 to 32 the requested flag is echoed
      // back, and below 28 the setting does not exist, so the answer is false.
      Build.VERSION.SDK_INT >= 33 -> LineBreakApi33.useLineSpacingFallbacks(layout)
      Build.VERSION.SDK_INT >= 28 -> useFallbackLineSpacing
      else -> false
    }
  }
}
