/*
 * Drives the patron login form. The two inputs feed submit, which calls the patron API through a
 * Retrofit client with Moshi and reports its progress through status. A successful reply is
 * written to SettingsStore before SUCCESS is set. HTTP and network failures end in INVALID or
 * ERROR.
 */
package login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.rega.patron.net.LoginPatronPayload
import ch.rega.patron.net.PatronApi
import java.io.IOException
import kotlinx.coroutines.launch
import patron.PatronStatus
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import settings.SettingsStore

/**
 * Logs in as patron with the patron number (first input) and postal code (second input); on
 * success the patronage is kept in SettingsStore.
 */
class PatronLoginViewModel(app: Application) : AndroidViewModel(app) {
    private val store = SettingsStore.getInstance(app)

    val firstInput = MutableLiveData("")
    val secondInput = MutableLiveData("")

    /**
     * Stays IDLE until the first submit. LOADING is set at once, before the request starts.
     */
    private val mutableStatus = MutableLiveData(LoginStatus.IDLE)
    val status: LiveData<LoginStatus> = mutableStatus

    private val api = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(MoshiConverterFactory.create())
        .build()
        .create(PatronApi::class.java)

    fun submit() {
        // Unset fields are sent as empty strings; no check happens here.
        val patronNr = firstInput.value.orEmpty()
        val postalCode = secondInput.value.orEmpty()
        mutableStatus.value = LoginStatus.LOADING
        // viewModelScope cancels the request when the view model is cleared, and the status is
        // then not updated.
        viewModelScope.launch {
            mutableStatus.value = try {
                val response = api.login(LoginPatronPayload(patronNr, postalCode))
                // The store is written only after login returned, so a failed request leaves the
                // stored patronage as it was.
                with(store) {
                    setPatronNumber(patronNr)
                    setPostalCode(postalCode)
                    // A status key it does not know becomes PatronStatus.None.
                    setPatronStatus(PatronStatus.fromKey(response.status))
                    setEndOfPatronage(response.endOfPatronage)
                    setLinks(response.refreshPatronageLinks)
                    setLinkTexts(response.refreshPatronageLinkTexts)
                }
                LoginStatus.SUCCESS
            } catch (e: HttpException) {
                // A client error means the server refused this number and postal code.
                if (e.code() in 400..499) LoginStatus.INVALID else LoginStatus.ERROR
            } catch (e: IOException) {
                // An IOException, such as a lost connection, gives ERROR; so does a 503, while a
                // 401 gives INVALID.
                LoginStatus.ERROR
            }
        }
    }

    companion object {
        const val BASE_URL = "https://patron-ws.backend.example/v1/"
    }
}
