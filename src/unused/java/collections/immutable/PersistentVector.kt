/*
 * Declares a list whose edits each return a new vector. Batch changes go through builder(): the
 * builder is mutated as an ordinary MutableList, then build() yields the resulting vector.
 */
package collections.immutable

/**
 * A [PersistentList] whose modification operations return a new instance
 * instead of changing this one.
 */
interface PersistentVector<out E> : PersistentList<E> {
    fun removeAt(index: Int): PersistentVector<E>

    fun add(index: Int, element: @UnsafeVariance E): PersistentVector<E>

    fun add(element: @UnsafeVariance E): PersistentVector<E>

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentVector<E>

    fun builder(): PersistentVectorBuilder<@UnsafeVariance E>

    fun remove(element: @UnsafeVariance E): PersistentVector<E>

    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentVector<E>

    fun set(index: Int, element: @UnsafeVariance E): PersistentVector<E>

    /**
     * Removes every element for which predicate returns true, in a single returned vector.
     */
    fun removeWhere(predicate: (@UnsafeVariance E) -> Boolean): PersistentVector<E>

    /**
     * Mutable counterpart obtained from builder(); build() turns its current contents into a
     * persistent vector.
     */
    interface PersistentVectorBuilder<E > : MutableList<E> {
        fun build(): PersistentVector<E>
    }
}
