/*
 * Retrofit interface for check-ins: POST creates one and returns its response, DELETE cancels one
 * by the UUID in its path.
 */
package service

import ch.rega.emergencycall.net.model.Checkin
import ch.rega.emergencycall.net.model.CheckinResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface CheckinApi {
    @POST("checkin")
    suspend fun checkin(@Body checkin: Checkin): CheckinResponse

    @DELETE("checkin/{checkinUuid}")
    suspend fun cancelCheckin(@Path("checkinUuid") checkinUuid: String)
}
