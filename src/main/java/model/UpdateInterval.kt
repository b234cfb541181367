package model

/**
 * How often shared live locations are polled; NONE loads them once.
 */
enum class UpdateInterval(private val millis: Long) {
    /**
     * Long.MAX_VALUE means the next poll never comes due, so the list loads once.
     */
    NONE(Long.MAX_VALUE),
    SLOW(60_000L);

    fun intervalMillis(): Long = millis
}
