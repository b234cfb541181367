package collections.immutable

/**
 * A persistent (immutable) set of elements.
 * @param E the type of elements contained in the set.
 *
 */
interface PersistentSet<out E>: Set<E>, PersistentCollection<E>
