package fido.access

import android.app.Application
import ch.ubique.fido2.models.TokenResponse
import fiauth.FiauthState
import java.io.File
import java.io.IOException
import java.security.Security
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import registration.FailureReason
import registration.RegistrationFailure
import registration.RegistrationState
import stubs.keystore.AndroidKeyStoreProvider

/** Registration and authentication through FidoSdk against the stub access server and identity provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FidoSdkTest {
    @Before
    fun setUp() {
        // The provider is added only when none of that name is installed yet, so later tests in
        // the same JVM do not add it again.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        FidoSdk.initialize(RuntimeEnvironment.getApplication(), true, "https://aa-ws.backend.example/v1/", "https://idp.backend.example/")
    }

    /** The last SMS code the server sent to the number. */
    private fun smsCode(phone: String) =
        File("target/stub-server/sms-outbox.txt").readLines().last { it.startsWith("$phone ") }.substringAfter(' ')

    /** Trades the voucher and registers the device with the code: Finished or the failure. */
    private fun register(voucher: String, code: String): Any = runBlocking {
        // Ends with Finished or the failure object, whichever callback fires first; later complete
        // calls on a completed deferred are ignored.
        val result = CompletableDeferred<Any>()
        // Registration has two steps: silentRegistration reports KeyReady with a request, and that
        // request is then sent with the SMS code.
        FidoSdk.silentRegistration(voucher, { state ->
            if (state is RegistrationState.KeyReady) {
                // States other than Finished are ignored here, so only Finished or a failure ends
                // the wait.
                FidoSdk.registerDevice(this, state.request, code, voucher, { if (it == RegistrationState.Finished) result.complete(it) }, { result.complete(it) })
            }
        }, { result.complete(it) })
        result.await()
    }

    @Test
    fun registersWithTheSmsCodeThenAuthenticatesForAToken() {
        val phone = "+41791110001"
        val voucher = runBlocking { FidoSdk.sendSmsCode(phone) }
        assertEquals(voucher, runBlocking { FidoSdk.confirmRegistration(phone, voucher) })
        assertEquals(RegistrationState.Finished, register(voucher, smsCode(phone)))

        val token = runBlocking {
            val result = CompletableDeferred<TokenResponse>()
            // Only Authenticated completes the token; a failure becomes an IOException so await
            // throws it and fails the test.
            FidoSdk.authenticate(this, FidoSdk.getUsers().single(), { if (it is FiauthState.Authenticated) result.complete(it.token) },
                { result.completeExceptionally(IOException(it.message)) })
            result.await()
        }
        assertEquals("Bearer", token.token_type)
        assertTrue(token.access_token.isNotEmpty())
    }

    @Test
    fun registrationFailsForUnknownVoucherWrongCodeAndKnownUser() {
        // The cast fails the test when the result is anything other than a RegistrationFailure.
        assertEquals(FailureReason.VoucherNotFound, (register("unknown", "0000") as RegistrationFailure).reason)

        val phone = "+41791110002"
        val voucher = runBlocking { FidoSdk.sendSmsCode(phone) }
        val code = smsCode(phone)
        // Adds one and wraps at 10000, keeping four digits, so the result always differs from the
        // code: "0420" becomes "0421", "9999" becomes "0000".
        val wrongCode = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')
        assertEquals("[REG][FRE]404", (register(voucher, wrongCode) as RegistrationFailure).message)
        // The wrong code does not spend the voucher: the same voucher still registers with the
        // right code.
        assertEquals(RegistrationState.Finished, register(voucher, code))

        // A new voucher for a number that is already registered is refused with AlreadyRegistered.
        val again = runBlocking { FidoSdk.sendSmsCode(phone) }
        assertEquals(FailureReason.AlreadyRegistered, (register(again, smsCode(phone)) as RegistrationFailure).reason)
    }
}
