package P6

/**
 * A progression of values of type `Long`.
 */
open class g_2(start: Long, endInclusive: Long, step: Long) : Iterable<Long> {
    /**
     * A zero step would never advance. Long.MIN_VALUE is rejected because negating it overflows.
     */
    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }
    /**
     * The first element in the progression.
     */
    private val a: Long = start

    /**
     * The last element in the progression.
     */
    private val b: Long = D6.c_2.d(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    private val g: Long = step

    fun n(): Long = a

    fun q(): Long = b

    /**
     * A new iterator is made on each call, so the progression can be iterated any number of times.
     */
    override fun iterator(): LongIterator = h_2(a, b, g)

    companion object a_2
}
