package P6

/**
 * A range of comparable values that defines its own ordering of the endpoints.
 */
interface b_2<T : Comparable<T>> : c_2<T> {
    /**
     * Returns `true` if [a] is less than or equal to [b] in the ordering of this range.
     */
    fun d(a: T, b: T): Boolean

    /**
     * Returns `true` if this range contains no elements.
     */
    fun isEmpty(): Boolean
}
