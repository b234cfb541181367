package api

import retrofit2.http.GET

/**
 * Hands out the organisation's share URL, which carries its public key.
 */
interface ShareApi {
    /**
     * The body comes back as a String, so the Retrofit instance needs a plain-string converter.
     */
    @GET("shareurl")
    suspend fun fetchShareUrl(): String
}
