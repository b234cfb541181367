package P6

/**
 * A range of floats from [start] to [endInclusive], both inclusive.
 *
 * If the endpoints are not ordered (e.g. NaN), [isEmpty] returns `true`.
 */
class a_2(start: Float, endInclusive: Float) : b_2<Float> {
    private val a: Float = start
    private val b: Float = endInclusive

    override fun i(): Float = b

    override fun g(): Float = a

    fun c(a: Float, b: Float): Boolean = a <= b

    override fun d(a: Float, b: Float): Boolean = c(a, b)

    /**
     * All empty ranges are equal whatever their endpoints, and hashCode returns -1 for every empty
     * range to match.
     */
    override fun equals(other: Any?): Boolean =
        other is a_2 && (isEmpty() && other.isEmpty() ||
                         a == other.a && b == other.b)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * a.hashCode() + b.hashCode()

    /**
     * Written as !(a <= b) so that a NaN endpoint, where every comparison is false, also counts as
     * empty.
     */
    override fun isEmpty(): Boolean = !(a <= b)

    /**
     * Returns a string representation of this range.
     */
    override fun toString(): String = "$a..$b"
}
