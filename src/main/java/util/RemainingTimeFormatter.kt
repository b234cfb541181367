package util

import android.content.Context
import android.text.format.DateUtils
import ch.rega.R

/** The end of a share as text: "until 14:30", with the date when it is not today. */
object RemainingTimeFormatter {
    fun format(endMillis: Long, context: Context): String {
        // Today shows only the time. Other days add the weekday and the date, formatted for the
        // device's locale.
        val flags = if (DateUtils.isToday(endMillis)) DateUtils.FORMAT_SHOW_TIME
        else DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY
        // The formatted time is passed as the string's format argument.
        return context.getString(R.string.sharingUntil, DateUtils.formatDateTime(context, endMillis, flags))
    }
}
