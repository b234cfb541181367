package app.home

import java.util.concurrent.atomic.AtomicLong

/**
 * Sealed, so every item subclass lives in this package and module.
 */
sealed class StableIdItem {

    companion object {

        /**
         * One counter shared by all subclasses, so counter ids never repeat within a process.
         */
        private val idCounter = AtomicLong(Long.MIN_VALUE)
    }

    // Ids are counted up from Long.MIN_VALUE, so generated ids are negative
    val stableId: Long = idCounter.incrementAndGet()

    open val itemId: Long
        get() = stableId
}
