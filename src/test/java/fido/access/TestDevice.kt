package fido.access

import fiauth.FiauthState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import registration.RegistrationState
import java.io.File

/** The device as the onboarding leaves it: registered with FIDO, with the code from the SMS outbox. */
object TestDevice {
    /**
     * Runs the whole onboarding: SMS code, confirmation, key creation and device registration, and
     * fails the test unless Finished is reached.
     */
    fun register(phone: String) = runBlocking {
        val voucher = FidoSdk.sendSmsCode(phone)
        FidoSdk.confirmRegistration(phone, voucher)
        // Each outbox line is the phone number, a space and the code; the last matching line holds
        // the newest code.
        val code = File("target/stub-server/sms-outbox.txt").readLines().last { it.startsWith("$phone ") }.substringAfter(' ')
        val result = CompletableDeferred<Any>()
        FidoSdk.silentRegistration(voucher, { state ->
            if (state is RegistrationState.KeyReady) {
                FidoSdk.registerDevice(this, state.request, code, voucher, { if (it == RegistrationState.Finished) result.complete(it) }, { result.complete(it) })
            }
        }, { result.complete(it) })
        assertEquals(RegistrationState.Finished, result.await())
    }

    /** An access token of the identity provider for the registered user. */
    fun accessToken(): String = runBlocking {
        val result = CompletableDeferred<Any>()
        // Uses the first registered user; a failure completes with a value that is not
        // Authenticated, so the cast below throws.
        FidoSdk.authenticate(this, FidoSdk.getUsers().first(), { if (it is FiauthState.Authenticated) result.complete(it) }, { result.complete(it) })
        (result.await() as FiauthState.Authenticated).token.access_token
    }
}
