package ch.ubique.fido2.models

import androidx.annotation.Keep
import logging.Log
import util.NativeUtils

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
     * NativeUtils.isNull rejects nothing.
     */
    val pointer: Long = newRegistrationRequest(serialisedString)
    /**
     * When NativeUtils.isNull(pointer) is true no native getter is called and the field stays empty.
     */
    var userId: String = if (NativeUtils.isNull(pointer)) "" else nativeGetUserIdFromRegistrationRequest(pointer)
    var displayName: String =
        if (NativeUtils.isNull(pointer)) "" else nativeGetDisplayNameFromRegistrationRequest(pointer)
    var challenge: String =
        if (NativeUtils.isNull(pointer)) "" else nativeGetChallengeFromRegistrationRequest(pointer)
    var rpId: String = if (NativeUtils.isNull(pointer)) "" else nativeGetRpIdFromRegistrationRequest(pointer)
    /**
     * Fixed at construction; reassigning it does not change pointer.
     */
    var isValid = !NativeUtils.isNull(pointer)

    /**
     * Must be called by the owner to release native memory; the guard skips freeing when
     * NativeUtils.isNull(pointer) is true.
     */
    fun free() {
        if (!NativeUtils.isNull(pointer)) {
            Log.info(TAG, "Freeing RegistrationRequest...")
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
