package api

import ch.rega.livelocation.net.model.PushRegistrationBody
import ch.rega.livelocation.net.model.PushRegistrationResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Registers the device's push token for the time of a share; the answer's JWT goes into the
 * session info, so the organisation can reach the device.
 */
interface PushApi {
    /**
     * The key travels as the X-API-Key header on every call; the path is relative to the Retrofit
     * base URL.
     */
    @POST("register")
    suspend fun register(@Header("X-API-Key") apiKey: String, @Body body: PushRegistrationBody): PushRegistrationResponse
}
