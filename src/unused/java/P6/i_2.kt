package P6

/**
 * A range of values of type `Long`.
 *
 * @param start The lower bound of the range (inclusive).
 * @param endInclusive The upper bound of the range (inclusive).
 */
class i_2(start: Long, endInclusive: Long): g_2(start, endInclusive, 1L), c_2<Long> {

    override fun g(): Long = n()

    override fun i(): Long = q()

    override fun equals(other: Any?): Boolean =
            other is i_2 && (isEmpty() && other.isEmpty() ||
                             n() == other.n() && q() == other.q())

    /**
     * Folds each endpoint's high 32 bits into its low bits with xor before combining. For example,
     * 2..5 gives 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * (n() xor (n() ushr 32)) + (q() xor (q() ushr 32))).toInt()

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than its end value.
     */
    fun isEmpty(): Boolean = n() > q()

    /**
     * Returns a string representation of this range.
     */
    override fun toString(): String = "${n()}..${q()}"

    companion object a_2 {
        /** An empty range of values of type Long. */
        @JvmField
        val A: i_2 = i_2(1L, 0L)
    }
}
