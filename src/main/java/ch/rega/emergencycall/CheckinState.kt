/*
 * A stage is idle, loading with a count, finished, or failed with a message.
 */
package ch.rega.emergencycall

sealed class CheckinState {
    object Idle : CheckinState()
    data class Loading(val count: Int = 0) : CheckinState()
    object Finished : CheckinState()
    data class Error(val message: String) : CheckinState()
}
