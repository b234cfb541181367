/*
 * Adding or removing returns a new set; this one stays unchanged.
 */
package collections.immutable

interface PersistentHashSet<out E>: PersistentSet<E> {
    fun add(element: @UnsafeVariance E): PersistentHashSet<E>

    fun remove(element: @UnsafeVariance E): PersistentHashSet<E>
}
