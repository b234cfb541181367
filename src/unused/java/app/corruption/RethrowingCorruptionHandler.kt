package app.corruption

import H1.a_2
import H1.b_2

/**
 * Never yields a value; every corruption exception propagates to the caller of a.
 */
internal class RethrowingCorruptionHandler<T> : b_2<T> {
    override suspend fun a(ex: a_2): T {
        throw ex
    }
}
