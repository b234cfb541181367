/*
 * Factory functions that return empty persistent maps, vectors and sets from their implementation
 * classes.
 */
package collections.immutable

import maps.PersistentMapImpl
import sets.PersistentHashSetImpl
import vectors.PersistentVectors

/**
 * Returns a new persistent map.
 */
fun <K, V> persistentMapOf(): PersistentMap<K, V> = PersistentMapImpl.emptyOf()
/**
 * Lists are created as vectors, so callers get PersistentVector's operations.
 */
fun <E> persistentListOf(): PersistentVector<E> = PersistentVectors.empty()
fun <E> persistentSetOf(): PersistentHashSet<E> = PersistentHashSetImpl.emptyOf()
