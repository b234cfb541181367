package ch.rega.patron.net

import retrofit2.http.Body
import retrofit2.http.POST

/** The patron service: answers a known patron number and postal code with the patronage. */
interface PatronApi {
    /**
     * Relative to the Retrofit base URL; a non-2xx answer throws HttpException.
     */
    @POST("patron/login")
    suspend fun login(@Body payload: LoginPatronPayload): LoginPatronValidResponse
}
