package app.corruption

import H1.a_2
import H1.b_2

/**
 * Replaces corrupted data with produceNewData's result; any exception it throws propagates.
 */
internal class ProducingCorruptionHandler<T>(
    private val produceNewData: (a_2) -> T
) : b_2<T> {
    override suspend fun a(ex: a_2): T {
        return produceNewData(ex)
    }
}
