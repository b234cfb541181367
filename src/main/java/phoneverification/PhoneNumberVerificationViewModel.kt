/*
 * Drives a phone-number verification screen: it holds the chosen country and entered number,
 * derives the display text, list index and validity from them, and runs the SMS code request and
 * device registration through FidoSdk. requestVerificationCode stores a voucher that
 * reRequestVerificationCode and verifyCode both read, so without a successful first request those
 * calls end in an error state. verificationState is written by the coroutines and by the
 * registration callbacks, and it feeds canVerify and canRequestResend together with a resend timer
 * posted on the main-thread Handler. The inputs are written to the repository only by
 * savePhoneNumber and forgetPhoneNumber.
 */
package phoneverification

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ch.rega.common.countries.model.Country
import livedata.MutableInitializedLiveData
import livedata.InitializedLiveData
import fido.access.FidoSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import registration.RegistrationState
import settings.SettingsStore as PhoneRepository
import countries.CountryRepository

class PhoneNumberVerificationViewModel(application: Application) : AndroidViewModel(application) {
    private val phoneRepository = PhoneRepository.getInstance(application)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each holds the latest launched coroutine, so a new request or verification cancels the
     * previous one and reset can stop both.
     */
    private var requestJob: Job? = null
    private var verifyJob: Job? = null

    val countriesByCode: Map<String, Country> by lazy {
        CountryRepository.getInstance(application).countries
    }


    // save the inputs of the phone number verification screen
    val phoneNumber = MutableInitializedLiveData(phoneRepository.phoneNumberFlow.value!!)
    /**
     * The initial values come from the repository flows' current values; the !! throws if either
     * flow holds null.
     */
    val countryCode = MutableInitializedLiveData(phoneRepository.countryCodeFlow.value!!)

    fun savePhoneNumber() {
        // Stores the current inputs with the flag true, while forgetPhoneNumber stores them with
        // false.
        phoneRepository.updatePhone(countryCode.value!!, phoneNumber.value!!, true)
    }

    //    controls states of the views
    val countryIndex: LiveData<Int> =
        countryCode.map { cc -> countriesByCode.keys.indexOf(cc) }.distinctUntilChanged()

    // display the current phone number with its country prefix; Swiss numbers are grouped like "+41 xx xxx xx xx"
    val displayNumber: LiveData<String> = MediatorLiveData<String>().apply {
        addSource(countryCode) { onCountryChanged(this, it) }
        addSource(phoneNumber) { onNumberChanged(this, it) }
    }
    private fun onCountryChanged(target: MediatorLiveData<String>, country: String) {
        updateDisplayNumber(target)
    }

    private fun onNumberChanged(target: MediatorLiveData<String>, number: String) {
        updateDisplayNumber(target)
    }

    /**
     * Both sources call this, and it reads the current value of both inputs, so the text is
     * rebuilt whichever one changed.
     */
    private fun updateDisplayNumber(target: MediatorLiveData<String>) {
        target.value = formatPhoneNumber(countryCode.value!!, phoneNumber.value!!)
    }

    // basic length check of the entered phone number
    private val isValid: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(countryCode) { onCountryChangedForValid(this, it) }
        addSource(phoneNumber) { onNumberChangedForValid(this, it) }
    }
    private fun onCountryChangedForValid(target: MediatorLiveData<Boolean>, country: String) {
        target.value = isNumberValid()

    }

    private fun onNumberChangedForValid(target: MediatorLiveData<Boolean>, number: String) {
        target.value = isNumberValid()

    }

    private val mutableVerificationState = MutableInitializedLiveData<PhoneNumberVerificationState>(
        PhoneNumberVerificationState.Idle
    )
    val verificationState: InitializedLiveData<PhoneNumberVerificationState> = mutableVerificationState
    val verificationCode = MutableInitializedLiveData("")
    /**
     * A code counts as long enough at 4 or more characters, which updateVerificationCode's cap
     * makes exactly 4.
     */
    private val codeLengthValid: LiveData<Boolean> = verificationCode.map { it.length >= 4 }
    val canVerify: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(codeLengthValid) { onCodeLengthChanged(this, it) }
        addSource(verificationState) { onStateChangedForVerify(this, it) }
    }
    private val resendTimerElapsed = MutableInitializedLiveData(false)
    val canRequestResend: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(resendTimerElapsed) { onResendAvailableChanged(this, it) }
        addSource(verificationState) { onVerificationStateChanged(this, it) }
    }

    private fun onResendAvailableChanged(target: MediatorLiveData<Boolean>, elapsed: Boolean) {
        updateCanRequestResend(target)
    }

    private fun onVerificationStateChanged(
        target: MediatorLiveData<Boolean>,
        state: PhoneNumberVerificationState,
    ) {
        updateCanRequestResend(target)
    }

    /**
     * Resending is allowed only after the timer has run out and while no request or verification
     * is running; for example, CodeSent with the timer elapsed gives true, and Loading gives
     * false.
     */
    private fun updateCanRequestResend(target: MediatorLiveData<Boolean>) {
        target.value = resendTimerElapsed.value!! &&
                verificationState.value !is PhoneNumberVerificationState.Loading &&
                verificationState.value !is PhoneNumberVerificationState.Verifying
    }

    private fun onStateChangedForVerify(
        target: MediatorLiveData<Boolean>,
        state: PhoneNumberVerificationState,
    ) {
        updateCanVerify(target)
    }

    private fun onCodeLengthChanged(target: MediatorLiveData<Boolean>, lengthValid: Boolean) {
        updateCanVerify(target)
    }

    private fun updateCanVerify(target: MediatorLiveData<Boolean>) {
        // Once the state is Verified, this stays true even if the code is shortened.
        target.value = verificationState.value == PhoneNumberVerificationState.Verified
                || codeLengthValid.value!!
    }

    /**
     * The same Runnable instance is posted and removed, so removeCallbacks can find a pending
     * timeout and drop it.
     */
    private val resendTimeout = Runnable {
        resendTimerElapsed.value = true
    }

    private fun formatPhoneNumber(countryCode: String, number: String): String {
        var num = number
        if (countryCode == "CH") {
            // Only the first nine-digit run is grouped, so "791234567" becomes "79 123 45 67"; a
            // shorter number stays as typed.
            num = num.replace(Regex("(\\d\\d)(\\d\\d\\d)(\\d\\d)(\\d\\d)"), "$1 $2 $3 $4")
        }
        // If the country is missing from the map, the safe call yields null and the text shows
        // "+null".
        return "+${countriesByCode[countryCode]?.phoneCountryCode} $num"
    }

    private fun abbreviateExceptionName(e: Exception): String {
        // The simple class name is split where a lowercase letter meets an uppercase one, and each
        // part is cut to two characters, so IllegalArgumentException becomes "IlArEx".
        return e.javaClass.simpleName.split(Regex("(?<=[a-z])(?=[A-Z])")).map {
            if (it.length > 2) it.substring(0, 2) else it
        }.joinToString("")
    }

    /**
     * It is set only by a successful sendSmsCode, and reset does not clear it, so re-requests and
     * verification after a reset reuse it.
     */
    private var phoneRegistrationVoucher: String? = null

    private fun buildFullPhoneNumber(): String {
        // No space is inserted here, unlike formatPhoneNumber, so the SDK gets the prefix and
        // digits joined together.
        return "+${countriesByCode[countryCode.value!!]?.phoneCountryCode}${phoneNumber.value}"
    }

    fun isNumberValid(): Boolean {
        // A CH number needs exactly 9 characters, and any other country needs more than 5; for
        // example, "DE" with "123456" is valid.
        return countryCode.value!! == "CH" && phoneNumber.value!!.length == 9
                || countryCode.value!! != "CH" && phoneNumber.value!!.length > 5
    }

    private fun startResendTimer() {
        // Removing the pending timeout first keeps a single countdown, so calling this twice
        // restarts the delay instead of running two timers.
        mainHandler.removeCallbacks(resendTimeout)
        resendTimerElapsed.value = false
        mainHandler.postDelayed(resendTimeout, 1234)
    }

    private fun cancelResendTimer() {
        mainHandler.removeCallbacks(resendTimeout)
        // postValue, since the registration error callback may call this off the main thread.
        resendTimerElapsed.postValue(true)
    }

    fun reRequestVerificationCode() {
        startResendTimer()
        requestJob?.cancel()
        requestJob = viewModelScope.launch(Dispatchers.Main) {
            mutableVerificationState.value = PhoneNumberVerificationState.Loading
            try {
                val fullNumber = buildFullPhoneNumber()
                // With no stored voucher, the throw is caught below and the state becomes
                // RequestError("IlArEx").
                val voucher = phoneRegistrationVoucher
                    ?: throw IllegalArgumentException("no phoneRegistrationVoucher set")
                FidoSdk.confirmRegistration(fullNumber, voucher)
                startResendTimer()
                mutableVerificationState.value = PhoneNumberVerificationState.CodeSent
            } catch (e: Exception) {
                e.printStackTrace()
                mutableVerificationState.value =
                    PhoneNumberVerificationState.RequestError(abbreviateExceptionName(e))
                // After a failed request, resending is enabled at once rather than waiting for the
                // timer.
                cancelResendTimer()
            }
        }
    }

    fun requestVerificationCode() {
        startResendTimer()
        requestJob?.cancel()
        // This runs on the main dispatcher, so the state can be set with value, and the SDK call's
        // result is handled after it returns.
        requestJob = viewModelScope.launch(Dispatchers.Main) {
            mutableVerificationState.value = PhoneNumberVerificationState.Loading
            try {
                val fullNumber = buildFullPhoneNumber()
                // The voucher is kept for later re-requests and for verifyCode.
                phoneRegistrationVoucher = FidoSdk.sendSmsCode(fullNumber)
                startResendTimer()
                mutableVerificationState.value = PhoneNumberVerificationState.CodeSent
            } catch (e: Exception) {
                e.printStackTrace()
                mutableVerificationState.value =
                    PhoneNumberVerificationState.RequestError(abbreviateExceptionName(e))
                cancelResendTimer()
            }
        }
    }

    fun forgetPhoneNumber() {
        // This clears the SDK state before the repository write; the stored voucher and the
        // verification state stay as they are.
        FidoSdk.reset()
        phoneRepository.updatePhone(countryCode.value!!, phoneNumber.value!!, false)
    }

    fun reset() {
        requestJob?.cancel()
        verifyJob?.cancel()
        mutableVerificationState.value = PhoneNumberVerificationState.Idle
        // Only the jobs and the code are reset; the phone inputs, the voucher and the resend timer
        // keep their state.
        verificationCode.value = ""
    }

    override fun onCleared() {
        super.onCleared()
        // This drops any pending resendTimeout, so it cannot write to the LiveData after the
        // ViewModel is cleared.
        mainHandler.removeCallbacksAndMessages(null)
    }

    // keeps only letters and digits, at most 4 of them
    fun updateVerificationCode(input: String) {
        verificationCode.value = input.filter {
            it.isLetterOrDigit()
        }.let {
            // For example, "a-1 b2c" is filtered to "a1b2c" and then cut to "a1b2".
            it.substring(0, it.length.coerceAtMost(4))
        }
    }

    fun verifyCode() {
        verifyJob?.cancel()

        // Only the missing-voucher case throws inside this block; the SDK reports its results
        // through callbacks, which may run on other threads, so they use postValue.
        verifyJob = viewModelScope.launch(Dispatchers.Main) {
            mutableVerificationState.value = PhoneNumberVerificationState.Verifying
            try {
                FidoSdk.silentRegistration(phoneRegistrationVoucher
                    ?: throw IllegalArgumentException("no phoneRegistrationVoucher set"),
                    { state ->
                        Log.d("AccessSdk", "startRegistrationForSMS: ${state.javaClass.simpleName}")
                        // Only the KeyReady state carries the request needed to register the device.
                        // Other states are just logged.
                        if (state is RegistrationState.KeyReady) {
                            // The code is read when KeyReady arrives, not when verifyCode was
                            // called, so any edit made in between is used.
                            val request = state.request
                            val regCode = verificationCode.value
                            FidoSdk.registerDevice(viewModelScope, request, regCode,
                                phoneRegistrationVoucher ?: throw IllegalArgumentException(
                                    "No voucher set"),
                                {
                                    Log.d("AccessSdk", "finishRegisterSMS: ${it.javaClass.simpleName}")
                                    // Only Finished leads to Verified, and other registration
                                    // states are only logged.
                                    if (it == RegistrationState.Finished) {
                                        mutableVerificationState.postValue(
                                            PhoneNumberVerificationState.Verified
                                        )
                                    }
                                }, {
                                    Log.d("AccessSdk", "finishRegisterSMS: $it")
                                    // That exact message maps to NotFound, and any other failure
                                    // becomes VerifyError with the message.
                                    if (it.message == "[REG][FRE]404") {
                                        mutableVerificationState.postValue(
                                            PhoneNumberVerificationState.NotFound(it.message)
                                        )
                                    } else {
                                        mutableVerificationState.postValue(
                                            PhoneNumberVerificationState.VerifyError(it.message)
                                        )
                                    }
                                    // After a failed registration, resending becomes available at
                                    // once, even though the code request itself succeeded.
                                    cancelResendTimer()
                                })
                        }
                    }, { exception ->
                        mutableVerificationState.postValue(
                            PhoneNumberVerificationState.VerifyError(exception.message)
                        )
                    })
            } catch (e: IllegalArgumentException) {
                // No voucher is stored yet, as when no code request has succeeded.
                mutableVerificationState.value =
                    PhoneNumberVerificationState.VerifyError(abbreviateExceptionName(e))
            }
        }
    }

    companion object
}
