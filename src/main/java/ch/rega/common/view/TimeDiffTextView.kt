package ch.rega.common.view

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows how long ago a time was, e.g. "5 minutes ago". */
class TimeDiffTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setTime(timeMillis: Long) {
        // Computed once per call; the text does not update as time passes. Times in the future
        // read as "in N minutes".
        text = DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
    }
}
