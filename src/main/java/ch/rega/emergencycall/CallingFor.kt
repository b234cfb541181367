/*
 * Three fixed cases telling whom the emergency call is placed for.
 */
package ch.rega.emergencycall

sealed class CallingFor {
    object Unspecified : CallingFor()
    object Self : CallingFor()
    object Other : CallingFor()
}
