package collections.immutable

import checks.IndexChecks

/**
 * A persistent (immutable) list of elements.
 */
interface PersistentList<out E>: List<E>, PersistentCollection<E> {

    /**
     * A view of a range of another [PersistentList].
     *
     * @param source [PersistentList] that holds the elements.
     * @param fromIndex start index of range, inclusive.
     * @param toIndex end index of range, exclusive.
     *
     */
    class PersistentSubList<out E>(source: PersistentList<E>, private val fromIndex: Int, private val toIndex: Int): AbstractList<E>(), PersistentList<E> {

        /**
         * When views are made through subList, this stays the underlying list and never another
         * view, so reads take one step.
         */
        private val root: PersistentList<E> = source
        override var size: Int
        init {
            // The range is checked against the source size, so the view never reaches past the
            // source.
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, source.size)
            size = toIndex - fromIndex
        }

        override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, size)
            // Offsets are moved onto root. For example, a view of 2..8 asked for 1..3 makes a view
            // of root 3..5.
            return PersistentSubList(root, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }

        override fun get(index: Int): E {
            IndexChecks.checkElementIndex(index, size)
            return root[fromIndex+index]
        }
    }
}
