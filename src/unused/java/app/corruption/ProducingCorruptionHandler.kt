/*
 * On data store corruption, passes the exception to the supplied function and returns its result
 * as replacement data.
 */
package app.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class ProducingCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }
}
