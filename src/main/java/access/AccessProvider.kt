/*
 * Wraps the backend's HTTP API for device and account registration: it fetches an authentication
 * challenge, trades a voucher for a registration request, starts or resends SMS verification, and
 * registers an account by user id or by SMS code. Every call goes through one Retrofit service
 * built when the instance is constructed. The device id and the registered flag come from shared
 * SdkPreferences storage. Within this class only getSmsRegistrationVoucher sets that flag, and
 * registerAccount refuses to run until it is set. Failures surface in two ways: the Outcome
 * methods return the HTTP code or -1, while the SMS methods throw.
 */
package access

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import ch.ubique.fido2.net.sms.SmsRegistration

import kotlinx.coroutines.Dispatchers

import fido.access.SdkPreferences

import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.util.Locale

import kotlinx.coroutines.withContext

import logging.Logger

import network.LanguageInterceptor

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

import registration.RegistrationMethod

import util.SingletonHolder

/**
 * This class is responsible to communicate with the backend.
 * get a new challenge to authenticate a user/registration
 * it needs a user id for this operation
 * register a User
 * it needs the deviceId for this operation
 * for registering a user, it needs the response, deviceId and user id
 */
class AccessProvider private constructor(private val spec: AccessProviderSpec) {

    private val tag = AccessProvider::class.java.simpleName
    /**
     * JSON content type attached to the registration bodies that registerAccount sends.
     */
    private val mediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * Preferences bound to the spec's context, and the source of the device id and the registered
     * flag that are read and written below.
     */
    private val storage = SdkPreferences.getInstance(spec.context)

    /**
     * Built once per instance, so the pinner, the base URL and the language read from
     * Locale.getDefault() stay fixed for the instance's lifetime, and a later locale change is not
     * picked up.
     */
    private val service: AccessService = run {
        val httpClient = OkHttpClient.Builder()
                .certificatePinner(spec.certificatePinner)
                .addInterceptor(LanguageInterceptor(Locale.getDefault().language))
                .build()

        // Scalars is registered before Moshi, so the String responses are read as raw text while
        // Voucher bodies fall through to Moshi.
        Retrofit.Builder()
                .client(httpClient)
                .baseUrl(spec.baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(AccessService::class.java)
    }


    /**
     * Returns the challenge body as a SuccessOutcome, or an empty string when the body is null. A
     * non-2xx reply gives an ErrorOutcome with its status, so 404 gives ErrorOutcome(404). Any
     * thrown exception gives ErrorOutcome(-1).
     */
    suspend fun getFiauthChallenge(userId: String): Outcome<String> {
        Logger.log(tag, "Trying to get new fiauth challenge for userId $userId")

        try {
            // The request runs on Dispatchers.IO, not on the caller's context; the
            // SMS methods below call the service directly without this switch.
            val response = withContext(Dispatchers.IO) {
                service
                        .requestFiauthChallenge(userId)
            }
            Logger.log(tag, "Got response: $response")

            return if (response.isSuccessful) {
                val challenge = response.body() ?: ""
                Logger.log(tag, "Got challenge json: $challenge")
                SuccessOutcome(challenge)
            } else {
                ErrorOutcome(response.code())
            }
        } catch (e: Exception) {
            Logger.log(tag, "Getting fiauth challenge failed with $e")
        }
        // Reached only through the catch, so -1 marks a failure that has no HTTP status.
        return ErrorOutcome(-1)
    }

    /**
     * Follows the same Outcome pattern as getFiauthChallenge, but the success value is the body's
     * toString().
     */
    suspend fun getRegistrationRequest(voucher: String): Outcome<String> {
        try {
            Logger.log(tag, "Trying to trade voucher...")
            val response = withContext(Dispatchers.IO) {
                service
                        .tradeVoucher(voucher)
            }
            Logger.log(tag, "Trading voucher response: $response \n Body: ${response.body()}")

            return if (response.isSuccessful) {
                SuccessOutcome(response.body().toString())
            } else {
                ErrorOutcome(response.code())
            }
        } catch (e: Exception) {
            Logger.log(tag, "Trading voucher failed with ${e.message}")
        }
        return ErrorOutcome(-1)
    }

    suspend fun getSmsRegistrationVoucher(phoneNumber: String): String {
        val deviceId = storage.getDeviceId()

        Logger.log(tag, "Try SMS Registration for $phoneNumber and $deviceId ")

        // The device id from storage is sent along with the phone number.
        val smsRegistration = SmsRegistration(phoneNumber, deviceId)
        val response = service.startSmsVerification(smsRegistration)
        Logger.log(tag, "Got response: $response")

        // Unlike the Outcome-returning methods, the SMS calls report failure by throwing, so
        // callers must catch HttpException here.
        if (!response.isSuccessful) {
            throw HttpException(response)
        }

        // Set as soon as the start call succeeds, before the body is checked, and this flag is
        // what registerAccount requires.
        storage.setDeviceRegistered(true)

        // A successful reply without a voucher is also reported as an HttpException.
        return response.body()?.voucher ?: throw HttpException(response)
    }

    suspend fun registerAccount(accountSpec: RegistrationMethod): Outcome<String> {
        // Thrown outside the try, so this precondition error reaches the caller instead of
        // becoming ErrorOutcome(-1).
        if (!storage.isDeviceRegistered()) throw IllegalStateException("Cannot register an account before register the device!")
        val deviceId = storage.getDeviceId()
        try {
            val response = withContext(Dispatchers.IO) {
                // Both branches send accountSpec.json as the body. ByUserId posts to the register
                // path with the user and device ids, and BySmsCode finishes SMS verification with
                // the voucher and the code.
                when (accountSpec) {
                    is RegistrationMethod.ByUserId -> {
                        Logger.log(tag, "Trying to register new ACCOUNT with userId ${accountSpec.userId} for deviceId $deviceId")

                        service
                                .registerDevice(
                                        accountSpec.userId,
                                        deviceId,
                                        requestJson = accountSpec.json.toRequestBody(mediaType)
                                )
                    }

                    is RegistrationMethod.BySmsCode -> {
                        Logger.log(tag, "Trying to register new ACCOUNT by smsCode for deviceId $deviceId")

                        service
                                .finishSmsVerification(
                                        deviceId,
                                        accountSpec.voucher,
                                        accountSpec.smsCode,
                                        requestJson = accountSpec.json.toRequestBody(mediaType)
                                )

                    }
                }
            }
            Logger.log(tag, "Register ACCOUNT response: $response")

            // Success wraps the body's toString() and a non-2xx reply gives its status code.
            // Exceptions fall through to -1 below.
            return if (response.isSuccessful) {
                SuccessOutcome(response.body().toString())
            } else {
                ErrorOutcome(response.code())
            }
        } catch (e: Exception) {
            Logger.log(tag, "Registering ACCOUNT failed with ${e.message}")
        }
        return ErrorOutcome(-1)
    }

    /**
     * Throws HttpException like getSmsRegistrationVoucher but leaves the registered flag
     * untouched, and returns the voucher that is current after the resend.
     */
    suspend fun resendSmsRegistrationVoucherTask(phoneNumber: String, voucher: String): String {
        val deviceId = storage.getDeviceId()
        Logger.log(tag, "Try to resend SMS Registration for $phoneNumber and $deviceId")

        val smsRegistration = SmsRegistration(phoneNumber, deviceId)
        val response = service.resendSmsVerification(smsRegistration, voucher)
        Logger.log(tag, "Got response: $response")

        if (!response.isSuccessful) {
            throw HttpException(response)
        }

        // A 204 reply has no body, so the voucher passed in stays valid. For example, a 204
        // returns the caller's voucher, while a 200 must carry a new voucher or an HttpException
        // is thrown.
        return if (response.code() == HTTP_NO_CONTENT) {
            //resent voucher is equal to old voucher
            voucher
        } else {
            //get new voucher from resend response
            response.body()?.voucher
                    ?: throw HttpException(response)
        }
    }

    /**
     * Instances are created only through SingletonHolder, using the private constructor that takes
     * an AccessProviderSpec.
     */
    companion object : SingletonHolder<AccessProvider, AccessProviderSpec>(::AccessProvider)

}
