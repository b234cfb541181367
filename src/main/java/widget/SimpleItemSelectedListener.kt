package widget

import android.widget.AdapterView

/** A selection listener for callers that only handle [onItemSelected]. */
abstract class SimpleItemSelectedListener : AdapterView.OnItemSelectedListener {
    /**
     * A cleared selection is ignored, so subclasses implement onItemSelected only.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
