/*
 * A closed set of biometric failure kinds, each carrying a fixed string code that can be reported
 * outward.
 */
package app.biometric

sealed class BiometricError(val errorCode: String) {
    object Timeout : BiometricError("TIMEDOUT")
    object Lockout : BiometricError("LCKT")
    object LockoutPermanent : BiometricError("LCKP")
    object Canceled : BiometricError("CANCELLED")
    object Unavailable : BiometricError("MHW")
    object Unknown : BiometricError("MSC")
}
