package collections.immutable

/**
 * A persistent (immutable) collection of elements.
 */
interface PersistentCollection<out E>: Collection<E>
