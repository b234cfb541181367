/*
 * Sends a signed FIDO assertion to the identity provider's verify endpoint and turns the reply
 * into an Outcome. The constructor builds one Retrofit service over an OkHttp client that uses the
 * caller's certificate pinner and a language interceptor. verifyAssertion runs the request on the
 * IO dispatcher, so it can be called from any coroutine, and it reports every failure as an
 * ErrorOutcome instead of throwing. Instances come only from create.
 */
package access

import android.content.Context
import ch.ubique.fido2.models.TokenResponse
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import network.LanguageInterceptor
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

data class FiAuthProviderSpec(
        val context: Context,
        val baseUrl: String,
        val certificatePinner: CertificatePinner
)

interface FiAuthService {
    @POST("fiauth/verify")
    suspend fun verifyAssertion(@Body assertionJson: RequestBody): Response<TokenResponse>
}

/**
 * Talks to the identity provider: trades a signed FIDO assertion for an access token.
 */
class FiAuthProvider private constructor(spec: FiAuthProviderSpec) {

    private val tag = FiAuthProvider::class.java.simpleName

    /**
     * The language is read from the default locale once, when the provider is built. A later
     * change of the device language isn't sent until a new provider is made.
     */
    private val service: FiAuthService = Retrofit.Builder()
            .client(OkHttpClient.Builder()
                    .certificatePinner(spec.certificatePinner)
                    .addInterceptor(LanguageInterceptor(Locale.getDefault().language))
                    .build())
            .baseUrl(spec.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(FiAuthService::class.java)

    suspend fun verifyAssertion(assertion: String): Outcome<TokenResponse> {
        try {
            val response = withContext(Dispatchers.IO) {
                service.verifyAssertion(assertion.toRequestBody("application/json; charset=utf-8".toMediaType()))
            }
            Logger.log(tag, "Verify assertion response: $response")
            val token = response.body()
            // A reply counts as a success only when its code is 2xx and its body parsed to a
            // non-null token. A 200 with an empty body becomes ErrorOutcome(200), and a 404
            // becomes ErrorOutcome(404).
            return if (response.isSuccessful && token != null) SuccessOutcome(token) else ErrorOutcome(response.code())
        } catch (e: Exception) {
            Logger.log(tag, "Verifying assertion failed with $e")
        }
        // Reached only when the request or the parsing threw, such as on a network error or a
        // certificate pin mismatch. -1 stands for "no HTTP code".
        return ErrorOutcome(-1)
    }

    companion object {
        fun create(spec: FiAuthProviderSpec) = FiAuthProvider(spec)
    }
}
