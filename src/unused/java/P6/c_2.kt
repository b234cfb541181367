package P6

/**
 * A range with a lower bound [g] and an upper bound [i].
 */
interface c_2<T : Comparable<T>> {
    /**
     * The lower bound, returned even when the range is empty.
     */
    fun g(): T

    /**
     * The upper bound, paired with g().
     */
    fun i(): T
}
