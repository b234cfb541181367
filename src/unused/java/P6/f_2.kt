package P6

/**
 * A range of values of type `Int`.
 *
 * @param start The lower bound of the range (inclusive).
 * @param endInclusive The upper bound of the range (inclusive).
 */
class f_2(start: Int, endInclusive: Int) : d_2(start, endInclusive, 1), c_2<Int> {
    fun B(): Int = n()

    fun z(): Int = q()

    override fun g(): Int = n()

    override fun i(): Int = q()

    override fun equals(other: Any?): Boolean =
        other is f_2 && (isEmpty() && other.isEmpty() ||
                         n() == other.n() && q() == other.q())

    override fun hashCode(): Int =
        if (isEmpty()) -1 else n() * 31 + q()

    /**
     * Empty when start exceeds end, for example (1, 0). Every empty range equals every other and
     * hashes to -1.
     */
    override fun isEmpty(): Boolean = n() > q()

    /**
     * Returns a string representation of this range.
     */
    override fun toString(): String = "${n()}..${q()}"

    companion object a_2 {
        /** An empty range of values of type Int. */
        private val A: f_2 = f_2(1, 0)

        /**
         * Returns the same shared empty instance on every call.
         */
        fun a(): f_2 = A
    }
}
