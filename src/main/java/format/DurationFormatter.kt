/*
 * Builds localized duration labels from plural resources. The count picks the plural form and is
 * also formatted into the text.
 */
package format

import android.content.Context
import ch.rega.R

/** Labels of share durations, e.g. "6 hours" or "1 day". */
object DurationFormatter {
    /**
     * toInt only picks the quantity form; the Long itself fills the placeholder.
     */
    fun formatHours(hours: Long, context: Context): String =
        context.resources.getQuantityString(R.plurals.durationHours, hours.toInt(), hours)

    fun formatDays(days: Long, context: Context): String =
        context.resources.getQuantityString(R.plurals.durationDays, days.toInt(), days)
}
