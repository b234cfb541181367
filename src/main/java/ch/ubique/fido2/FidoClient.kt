/*
 * Wraps a native FIDO2 client handle that is created with each instance and released by free(),
 * and uses it to build registration and authentication responses for a server. Both flows get
 * client data and authenticator data from native code. They then sign authenticator data followed
 * by client data bytes with a Signature the caller supplies, and pass that signature back to
 * native code, which returns the server response string. Authentication also bumps the stored
 * counter of the account through FidoSdk.userDatabase. Assertion requests are parsed from JSON by
 * native code without using the handle.
 */
package ch.ubique.fido2

import logging.Log
import app.biometric.getEcPublicKey
import app.biometric.toFixedBytes
import app.biometric.verifySignature
import util.NativeUtils
import androidx.annotation.Keep
import ch.ubique.fido2.models.AndroidAssertionRequest
import ch.ubique.fido2.models.AndroidUser
import ch.ubique.fido2.models.MakeCredentialResult
import ch.ubique.fido2.models.RegistrationRequest
import fido.access.FidoSdk
import java.security.Signature
import java.security.interfaces.ECPublicKey

@Keep
class FidoClient {

    companion object {
        /**
         * Loads the fido2 library when the class is first initialised, before any instance runs
         * newFidoClient, so that the external calls can be linked.
         */
        init {
            System.loadLibrary("fido2")
        }
    }

    private val TAG: String = FidoClient::class.java.simpleName
    /**
     * This native handle is created in the constructor. Each public method except
     * getAssertionRequestFromJson checks it with NativeUtils.isNull before using it.
     */
    private val pointer: Long = newFidoClient()

    fun free() {
        if (!NativeUtils.isNull(pointer)) {
            Log.info(TAG, "Freeing FidoClient...")
            // The pointer field keeps its value after this call.
            freeFidoClient(pointer)
        }
    }

    /**
     * Returns null without signing if the handle is null or the request's rpId differs from the
     * account's rpId; otherwise it returns the native server response.
     */
    fun getAssertionAndServerResponse(user: AndroidUser, assertionRequest: AndroidAssertionRequest, authenticatedSignature: Signature): String? {
        Log.info(TAG, "Getting assertion for user $user")
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "FidoClient is NULL!")
            return null
        }

        if(assertionRequest.rpId != user.rpId) {
            Log.error(TAG, "Cannot create assertion for relying party ${assertionRequest.rpId} since account was registered for relying party ${user.rpId}")
            return null
        }

        val clientData = nativeGetClientData(pointer, assertionRequest.challenge, false)
        val rpIdHash = NativeUtils.toBytes(assertionRequest.rpId)
        // increment counter of this account
        val updatedCounter = user.counter + 1
        FidoSdk.userDatabase.incrementCounter(user.userId)
        val authenticatorData = nativeGetAuthenticatorDataForAuthentication(pointer, rpIdHash, updatedCounter)

        // The signature covers exactly authenticator data followed by client data bytes.
        val dataToSign = authenticatorData + NativeUtils.toBytes(clientData)
        // Signature.sign() throws unless authenticatedSignature was already initialised for
        // signing by the caller.
        authenticatedSignature.update(dataToSign)
        val signature = authenticatedSignature.sign()
        Log.info(TAG, "Signed data")

        // The native call receives userId as userHandle, together with the account's base64
        // credential id and the signature.
        val serverResponse = nativeGetAssertionAndServerResponse(pointer, user.userId, user.credIdBase64, signature)
        Log.info(TAG, "Build ServerResponse: $serverResponse")
        return serverResponse
    }

    fun getAssertionRequestFromJson(json: String): AndroidAssertionRequest {
        return nativeAndroidAssertionRequestFromJson(json)
    }

    /**
     * Returns null if either the client handle or the pending request's handle is null. Otherwise
     * it returns the new credential id, the key alias, the request and the native registration
     * response.
     */
    fun makeCredentialAndServerResponse(pendingRegistrationRequest: RegistrationRequest, keyAlias: String, authenticatedSignature: Signature): MakeCredentialResult? {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "FidoClient is NULL!")
            return null
        }

        // The stored EC public key's affine coordinates are turned into fixed-length bytes for the
        // authenticator data.
        val publicKey: ECPublicKey = getEcPublicKey(keyAlias)
        val x = publicKey.w.affineX
        val y = publicKey.w.affineY
        val xBytes: ByteArray = toFixedBytes(x)
        val yBytes: ByteArray = toFixedBytes(y)
        // The assert expects 32-byte coordinates, and Kotlin's assert runs only when JVM
        // assertions are enabled.
        assert(xBytes.size == 32 && yBytes.size == 32)

        if (NativeUtils.isNull(pendingRegistrationRequest.pointer)) {
            Log.error(TAG, "RegistrationRequest is NULL!")
            return null
        }
        val clientData = nativeGetClientData(pointer, pendingRegistrationRequest.challenge, true)
        val authData = nativeGetAuthenticatorDataForRegistration(pointer, NativeUtils.toBytes(pendingRegistrationRequest.rpId), xBytes, yBytes)
        // The credential id is read from the native client after the registration authenticator
        // data is built, and it is base64-encoded for the result.
        val credIdBase64 = if (NativeUtils.isNull(pointer)) "" else NativeUtils.toBase64(nativeGetCredId(pointer))
        Log.info(TAG, "Created credId ${nativeGetCredId(pointer).contentToString()} or base64 ${credIdBase64}")

        val dataToSign = authData + NativeUtils.toBytes(clientData)
        authenticatedSignature.update(dataToSign)
        val signature = authenticatedSignature.sign()
        Log.info(TAG, "Signed data")

        // The verification result is only logged, and the response below is built whatever its
        // value.
        val verified = verifySignature(keyAlias, dataToSign, signature)
        Log.info(TAG, "Signature verification passed: $verified")

        val serverResponse = nativeMakeCredentialAndServerResponse(pointer, authData, signature)
        Log.info(TAG, "Build RegistrationResponse: $serverResponse")
        return MakeCredentialResult(credIdBase64, keyAlias, pendingRegistrationRequest, serverResponse)
    }

    /**
     * These JNI entry points live in the fido2 library; those taking ptr expect the handle
     * returned by newFidoClient.
     */
    private external fun newFidoClient(): Long

    private external fun freeFidoClient(ptr: Long)

    private external fun nativeGetClientData(ptr: Long, challenge: String, create: Boolean): String

    private external fun nativeGetAuthenticatorDataForAuthentication(ptr: Long, rpIdHash: ByteArray, counter: Int): ByteArray

    private external fun nativeGetAuthenticatorDataForRegistration(ptr: Long, rpIdHash: ByteArray, x: ByteArray, y: ByteArray): ByteArray

    private external fun nativeMakeCredentialAndServerResponse(ptr: Long, authData: ByteArray, signature: ByteArray): String

    private external fun nativeGetAssertionAndServerResponse(ptr: Long, userHandle: String, credIdBase64: String, signature: ByteArray): String

    private external fun nativeAndroidAssertionRequestFromJson(json: String): AndroidAssertionRequest

    private external fun nativeGetCredId(ptr: Long): ByteArray
}
