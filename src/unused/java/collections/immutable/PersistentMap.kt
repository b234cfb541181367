package collections.immutable

/**
 * A persistent (immutable) map/dictionary of keys and associated values.
 * @param K the type of map keys. The map is invariant in its key type.
 * @param V the type of map values. The map is covariant in its value type.
 */
interface PersistentMap<K, out V>: Map<K, V> {

    /**
     * A [PersistentMap] builder class.
     *
     * A map builder mimics the API of the [PersistentMap] interface while also allowing for efficient mutation
     * by using ordinary mutation operations in a mutable context.
     */
    interface PersistentMapBuilder<K, V>: MutableMap<K, V> {
        /**
         * Builds a new `PersistentMap` that contains the mutations made on this builder.
         */
        fun build(): PersistentMap<K, V>
    }

    /**
     * Returns a new [PersistentMapBuilder] for creating a new modifiable view.
     */
    fun builder(): PersistentMapBuilder<K, @UnsafeVariance V>
}
