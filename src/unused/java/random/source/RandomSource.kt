package random.source

import platform.PlatformImplementations

import java.io.Serializable

/**
 * An entry point for random operations with a [nextInt] method to be implemented for the generating platform specific random source
 */
public sealed class RandomSource {

    /**
     * Default RandomSource that delegates to the platform specific implementation
     */
    public companion object DefaultRandomSource : RandomSource(), Serializable {
        /**
         * Platform specific RandomSource to use
         */
        private val platform: RandomSource = PlatformImplementations.instance.defaultRandom()

        /** Returns a uniformly-distributed random value from 0 inclusive to [until] exclusive
         * using the platform's random generator
         */
        override fun nextInt(until: Int): Int =
            platform.nextInt(until)
    }

    /** Returns a uniformly-distributed random value from 0 inclusive to [until] exclusive */
    public abstract fun nextInt(until: Int): Int
}
