/*
 * Models the live-location activation lifecycle, with a failure state that carries the exception
 * that caused it.
 */
package ch.rega.livelocation

sealed class ActivationState {
    object Deactivated : ActivationState()
    object Activating : ActivationState()
    object Activated : ActivationState()
    data class ActivationFailed(val error: Exception) : ActivationState() {
        override fun toString(): String = "ACTIVATION_FAILED(e=$error)"
    }
}
