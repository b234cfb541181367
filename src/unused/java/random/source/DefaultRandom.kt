package random.source

import java.util.Random

/**
 * JVM specific wrapper on java.util.Random
 */
internal class DefaultRandom : AbstractRandom() {
    val holder = RandomThreadLocal()

    /**
     * A generator is fetched from the holder on every call; none is cached here.
     */
    override fun random(): Random = holder.get()
}
