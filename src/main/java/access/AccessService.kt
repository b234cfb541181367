/*
 * Declares the backend endpoints as Retrofit suspend functions, each returning a raw Response so
 * that callers check the status code themselves. Paths are relative to the builder's base URL.
 * String replies are read through the scalars converter and Voucher replies through Moshi, as
 * configured in AccessProvider.
 */
package access

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ch.ubique.fido2.net.sms.SmsRegistration
import ch.ubique.fido2.net.sms.Voucher

import okhttp3.RequestBody

interface AccessService {

    @GET("client/newfiauth")
    suspend fun requestFiauthChallenge(@Query("userId") userId: String): Response<String>

    @POST("client/sms/verify/start")
    suspend fun startSmsVerification(@Body smsRegistration: SmsRegistration): Response<Voucher>

    /**
     * Both ids are path segments, and the registration JSON goes in the body as given.
     */
    @POST("client/register/{userId}/{deviceId}")
    suspend fun registerDevice(
            @Path("userId") userId: String,
            @Path("deviceId") deviceId: String,
            @Body requestJson: RequestBody
    ): Response<String>

    @GET("client/register/voucher")
    suspend fun tradeVoucher(@Query("voucher") voucher: String): Response<String>

    @POST("client/sms/verify/resend")
    suspend fun resendSmsVerification(
            @Body smsRegistration: SmsRegistration,
            @Query("voucher") voucher: String
    ): Response<Voucher>

    /**
     * The trailing slash is part of the path. The voucher and smsCode travel as query parameters
     * alongside the JSON body.
     */
    @POST("client/sms/verify/finish/{deviceId}/")
    suspend fun finishSmsVerification(
            @Path("deviceId") deviceId: String,
            @Query("voucher") voucher: String,
            @Query("smsCode") smsCode: String,
            @Body requestJson: RequestBody
    ): Response<String>


}
