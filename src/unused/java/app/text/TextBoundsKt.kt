/*
 * Measures the pixel bounds of a text range and accounts for spans that change metrics. Styled
 * text is split into span runs, and each run is measured with its own paint before the results are
 * joined side by side. measureStyledText chooses the span path or the plain path. Both paths end
 * in measureTextBounds, which uses the API 29 CharSequence helper or Paint.getTextBounds on a
 * String.
 */
package app.text

import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Runs are placed end to end: widths add to right, left never moves, and top and bottom take the
 * union. For (0,-10,20,2) plus a 15-wide rect spanning -12..3, the result is (0,-12,35,3).
 */
fun Rect.expandToInclude(rect: Rect) {
  right += rect.width()
  top = minOf(top, rect.top)
  bottom = maxOf(bottom, rect.bottom)
}

fun measureTextBounds(
  paint: Paint,
  text: CharSequence,
  start: Int,
  end: Int,
  result: Rect
) {
  if (Build.VERSION.SDK_INT >= 29) {
    PaintBoundsApi29.measure(paint, text, start, end, result)
  } else {
    paint.getTextBounds(text.toString(), start, end, result)
  }
}

fun measureStyledText(
  paint: TextPaint,
  text: CharSequence,
  start: Int,
  end: Int
): Rect {
  if (text is Spanned &&
    text.hasSpanInRange(MetricAffectingSpan::class.java, start, end)
  ) {
    // The result starts as an empty Rect at the origin, so the first run's width sets right.
    val result = Rect()
    val intermediate = Rect()
    val tmpPaint = TextPaint()
    var i = start
    // Measure each run between span transitions with its metric spans applied
    while (i < end) {
      val nextSpanTransition = text.nextSpanTransition(i, end, MetricAffectingSpan::class.java)
      val spans = text.getSpans(i, nextSpanTransition, MetricAffectingSpan::class.java)
      // The paint is reset from the base paint for each run, so one run's span changes do not
      // carry into the next.
      tmpPaint.set(paint)
      for (span in spans) {
        // Zero-length spans cover no characters, so they must not alter the measured run.
        if (text.getSpanStart(span) == text.getSpanEnd(span)) continue
        span.updateMeasureState(tmpPaint)
      }
      measureTextBounds(tmpPaint, text, i, nextSpanTransition, intermediate)
      result.expandToInclude(intermediate)
      i = nextSpanTransition
    }
    return result
  } else {
    return measurePlainText(paint, text, start, end)
  }
}

fun measurePlainText(
  paint: Paint,
  text: CharSequence,
  start: Int,
  end: Int
): Rect = Rect().also { measureTextBounds(paint, text, start, end, it) }
