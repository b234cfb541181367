package P6

import java.util.NoSuchElementException

/** An iterator over the `Int` values from `first` to `last` in steps of `step`.
 */
class e_2(first: Int, last: Int, step: Int) : IntIterator() {
    private val a: Int = step
    private val b: Int = last
    /**
     * False when first is already past last in the step's direction, for example (5, 1, 1), so
     * nothing is yielded.
     */
    private var g: Boolean = if (step > 0) first <= last else first >= last
    private var r: Int = if (g) first else last

    override fun hasNext(): Boolean = g

    override fun nextInt(): Int {
        val value = r
        // Stops on equality with last, so last must be reachable by whole steps; r never steps
        // past last.
        if (value == b) {
            // Once the last value is returned, further calls throw.
            if (!g) throw NoSuchElementException()
            g = false
        }
        else {
            r += a
        }
        return value
    }
}
