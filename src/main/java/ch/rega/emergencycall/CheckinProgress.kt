/*
 * Bundles whom the call is for with the state of each check-in stage.
 */
package ch.rega.emergencycall

data class CheckinProgress(
    val callingFor: CallingFor = CallingFor.Other,
    val location: CheckinState = CheckinState.Idle,
    val checkingIn: CheckinState = CheckinState.Idle,
    val countingDown: CheckinState = CheckinState.Idle
)
