/*
 * Forwards nextInt to the java.util.Random each subclass supplies through random().
 */
package random.source

import java.util.Random

internal sealed class AbstractRandom: RandomSource() {
    abstract fun random(): Random

    override fun nextInt(until: Int) = random().nextInt(until)
}
