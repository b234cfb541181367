package ch.ubique.fido2.models

import androidx.annotation.Keep
import W2.g_2
import a3.h_2

@Keep
class RegistrationRequest(serialisedString: String) {
    private val TAG = RegistrationRequest::class.java.simpleName
    private external fun newRegistrationRequest(serialisedString: String): Long
    private external fun nativeGetUserIdFromRegistrationRequest(ptr: Long): String
    private external fun nativeGetChallengeFromRegistrationRequest(ptr: Long): String
    private external fun nativeGetDisplayNameFromRegistrationRequest(ptr: Long): String
    private external fun nativeGetRpIdFromRegistrationRequest(ptr: Long): String
    private external fun freeRegistrationRequest(ptr: Long)

    /**
     * The native handle is taken once at construction; every field below reads from it only when
     * h_2.c rejects nothing.
     */
    val pointer: Long = newRegistrationRequest(serialisedString)
    /**
     * When h_2.c(pointer) is true no native getter is called and the field stays empty.
     */
    var userId: String = if (h_2.c(pointer)) "" else nativeGetUserIdFromRegistrationRequest(pointer)
    var displayName: String =
        if (h_2.c(pointer)) "" else nativeGetDisplayNameFromRegistrationRequest(pointer)
    var challenge: String =
        if (h_2.c(pointer)) "" else nativeGetChallengeFromRegistrationRequest(pointer)
    var rpId: String = if (h_2.c(pointer)) "" else nativeGetRpIdFromRegistrationRequest(pointer)
    /**
     * Fixed at construction; reassigning it does not change pointer.
     */
    var isValid = !h_2.c(pointer)

    /**
     * Must be called by the owner to release native memory; the guard skips freeing when
     * h_2.c(pointer) is true.
     */
    fun free() {
        if (!h_2.c(pointer)) {
            g_2.a(TAG, "Freeing RegistrationRequest...")
            freeRegistrationRequest(pointer)
        }
    }

    /**
     * Leaves out challenge and rpId.
     */
    override fun toString(): String {
        return "RegistrationRequest(userId=$userId displayName=$displayName)"
    }

    companion object {
        /**
         * Loads the native library before any external function can be called.
         */
        init {
            System.loadLibrary("fido2")
        }
    }
}
