package app.util

import kotlinx.coroutines.delay

/*
used to ensure at least a minimum time passes
if the operation goes faster
*/
suspend inline fun <T> delayIfTooFast(minDuration: Long, crossinline block: suspend () -> T): T {
    val startTime = System.currentTimeMillis()
    val result = block()
    val duration = System.currentTimeMillis() - startTime
    // A block taking 200 ms under a 500 ms minimum waits 300 more; negative values return at once.
    delay(minDuration - duration)
    return result
}
