package P6

import java.util.NoSuchElementException

/** An iterator over the `Long` values from `first` to `last` in steps of `step`.
 */
class h_2(first: Long, last: Long, step: Long) : LongIterator() {
    private val a: Long = step
    private val b: Long = last
    private var g: Boolean = if (step > 0) first <= last else first >= last
    private var r: Long = if (g) first else last

    override fun hasNext(): Boolean = g

    override fun nextLong(): Long {
        val value = r
        if (value == b) {
            if (!g) throw NoSuchElementException()
            g = false
        }
        else {
            r += a
        }
        return value
    }
}
