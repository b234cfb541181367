package access

import G8.J_2

import J8.a_2
import J8.f_2
import J8.o_2
import J8.s_2
import J8.t_2

import ch.ubique.fido2.net.sms.SmsRegistration
import ch.ubique.fido2.net.sms.Voucher

import p8.C_2

interface AccessService {

    /**
     * The user id is sent as a query parameter on a GET request.
     */
    @f_2("client/newfiauth")
    suspend fun requestFiauthChallenge(@t_2("userId") userId: String): J_2<String>

    @o_2("client/sms/verify/start")
    suspend fun startSmsVerification(@a_2 smsRegistration: SmsRegistration): J_2<Voucher>

    /**
     * Both ids go into the path, so they are URL-encoded into segments rather than sent in the
     * body.
     */
    @o_2("client/register/{userId}/{deviceId}")
    suspend fun registerDevice(
            @s_2("userId") userId: String,
            @s_2("deviceId") deviceId: String,
            @a_2 requestJson: C_2
    ): J_2<String>

    @f_2("client/register/voucher")
    suspend fun tradeVoucher(@t_2("voucher") otp: String): J_2<String>

    /**
     * The old voucher goes in the query string while the phone number and device id go in the
     * body.
     */
    @o_2("client/sms/verify/resend")
    suspend fun resendSmsVerification(
            @a_2 smsRegistration: SmsRegistration,
            @t_2("voucher") voucher: String
    ): J_2<Voucher>

    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @o_2("client/sms/verify/finish/{deviceId}/")
    suspend fun finishSmsVerification(
            @s_2("deviceId") deviceId: String,
            @t_2("voucher") voucher: String,
            @t_2("smsCode") smsCode: String,
            @a_2 requestJson: C_2
    ): J_2<String>


}
