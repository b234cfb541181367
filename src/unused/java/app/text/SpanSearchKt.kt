/*
 * Detects spans of a class with nextSpanTransition, which returns the limit when no boundary of
 * that class comes before it.
 */
package app.text

import android.text.Spanned

fun Spanned.hasAnySpan(clazz: Class<*>): Boolean =
  nextSpanTransition(-1, length, clazz) != length

fun Spanned.hasSpanInRange(
  clazz: Class<*>,
  start: Int,
  end: Int
): Boolean = nextSpanTransition(start - 1, end, clazz) != end
