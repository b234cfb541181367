/*
 * Drives a location-sharing screen: it holds observable UI, countdown, permission and notification
 * state, and runs the network and repository work that starts and ends sharing sessions.
 * Activation runs on the IO dispatcher and chains several steps in order: a share-URL fetch, FIDO
 * authentication, push-token lookup, push registration and two repository session starts. Only the
 * first session's id is kept in the session store. That stored id ties the calls together: init
 * restores state from it, buildShareUrl turns it into a link, and deactivation clears it after
 * ending all sessions. Permission and notification checks post their results.
 */
package ch.rega.livelocation

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.PushApi
import api.ShareApi
import ch.rega.livelocation.net.model.PushRegistrationBody
import ch.rega.livelocation.net.model.ShareUrlPayload
import ch.ubique.fido2.models.TokenResponse
import com.google.firebase.messaging.FirebaseMessaging
import fiauth.FiauthState
import fido.access.FidoSdk
import format.DurationFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.locationshare.EchoLocationShareSDK
import model.DurationOption
import model.LocationAvailability as PermissionState
import observable.MutableObservableValue
import observable.ObservableValue
import okhttp3.OkHttpClient
import app.profile.UserProfilePrefs
import ch.rega.R.string as StringIds
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.IOException
import java.time.Duration
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LiveLocationViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = LiveLocationViewModel::class.simpleName
    }

    private var active = false

    private val repository = EchoLocationShareSDK.getInstance()

    private val sessionStore = ShareSessionStore.getInstance(application)

    /**
     * Four days in milliseconds (345,600,000), added on top of the chosen end time for the push
     * registration and the second session's first argument.
     */
    private val shareDuration = Duration.ofDays(4).toMillis()

    private val mutableUiState =
        MutableObservableValue<ActivationState>(ActivationState.Activating)

    val uiState: ObservableValue<ActivationState> = mutableUiState

    /**
     * Sixteen options in order: 1 to 12 hours, then 1 to 4 days, each labelled by the formatter
     * with the application as context.
     */
    val durationOptions: List<DurationOption> = (1L..12L)
        .map { DurationOption(Duration.ofHours(it), DurationFormatter.formatHours(it, application)) } +
            (1L..4L).map { DurationOption(Duration.ofDays(it), DurationFormatter.formatDays(it, application)) }

    /**
     * Index 5 is the sixth hour entry, so the default selection is 6 hours.
     */
    val selectedDuration = MutableObservableValue(durationOptions[5])

    private val mutableRemainingTime =
        MutableObservableValue<Long>(0L)

    val remainingTime: ObservableValue<Long> = mutableRemainingTime

    private val mutablePermissionState = MutableObservableValue(PermissionState.AVAILABLE)

    val permissionState: ObservableValue<PermissionState> = mutablePermissionState

    private val mutableSharing = MutableObservableValue(false)

    val sharing: ObservableValue<Boolean> = mutableSharing

    /**
     * Runs before the OkHttp and Retrofit properties declared further down are initialised, so it
     * must not use shareApi or pushApi.
     */
    init {
        // Restore the state of a previously started session, if any
        sessionStore.getActiveSessionIdLiveData().getValue()
            ?.let { id ->
                mutableUiState.postValue(ActivationState.Activated)
                // If the repository no longer knows the stored id, the remaining time falls back
                // to 0.
                mutableRemainingTime.postValue(repository.findSession(id)?.sendUntil ?: 0L)
            }

        updatePermissionState()
        refreshServicesStatus()
    }

    /**
     * One client is shared by both Retrofit instances below.
     */
    private val okHttpClient = OkHttpClient.Builder().build()

    /**
     * Scalars is registered before Gson, so String and primitive bodies are converted as plain
     * text while other types fall through to Gson.
     */
    private val shareApi = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl("https://share.livelocation.example/app/location/v1/")
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(
            ShareApi::class.java,
        )

    private val pushApi = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl("https://push.livelocation-push.example/app/push/v1/")
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(
            PushApi::class.java,
        )

    /**
     * Performs all the operations that are essential for activating the Live Location feature, and
     * updates the UI state accordingly. In case of a failure, the [uiState] ends up looking
     * like: [ActivationState.ActivationFailed]. If everything goes smoothly, the UI state
     * is updated as follows: [ActivationState.Activated].
     */
    fun activateLiveLocation() = viewModelScope.launch(Dispatchers.IO) {
        mutableUiState.setValue(ActivationState.Deactivated)

        // Absolute end in epoch milliseconds; at now = 1,000,000 with 6 hours selected this is
        // 22,600,000. It is read with !! outside the try, so selectedDuration must hold a value.
        val endTimestamp = System.currentTimeMillis() +
                (selectedDuration.getValue()!!.duration).toMillis()

        val userProfile = UserProfilePrefs.getInstance(getApplication())

        try {
            val shareUrl = shareApi.fetchShareUrl()

            val buddy = repository.parseShareUrl(shareUrl)
            val userBuddy = listOf(buddy)

            // Bridges the callback API into the coroutine. Only an Authenticated state resumes it
            // and other states are ignored. An error resumes with an IOException, which the catch
            // below turns into ActivationFailed. An empty user list makes first() throw, which
            // also ends in ActivationFailed.
            val token = suspendCoroutine<TokenResponse> { continuation ->
                FidoSdk.authenticate(
                    viewModelScope,
                    FidoSdk.getUsers().first(),
                    { state ->
                        if (state is FiauthState.Authenticated) {
                            continuation.resume(state.token)
                        }
                    },
                    { error ->
                        continuation.resumeWithException(IOException(error.message))
                    },
                )
            }

            // await suspends until the Firebase task finishes and throws if it fails, so a missing
            // push token also lands in the catch.
            val pushToken = FirebaseMessaging.getInstance().token.await()

            // The registration outlives the chosen end by shareDuration; a 6-hour share registers
            // for 6 hours plus 4 days.
            val response = pushApi.register(
                getApplication<Application>().getString(StringIds.pushApiKey),
                PushRegistrationBody(
                    pushToken,
                    sessionStore.getOrCreateDeviceId(),
                    "AND",
                    getApplication<Application>().packageName,
                    endTimestamp + shareDuration
                )
            )

            val registrationId = response.pushJwt

            // Both sessions use the same profile, push registration and access token. This one
            // passes no buddies and endTimestamp twice, and its id is the one stored below.
            val session = repository.startShareSession(
                endTimestamp,
                endTimestamp,
                userProfile.internationalPhoneNumber,
                userProfile.userFirstName ?: "",
                userProfile.userLastName ?: "",
                "REGA_APP",
                emptyList(),
                registrationId,
                token.access_token
            )

            // The second session includes the parsed buddy and uses the end time plus
            // shareDuration as its first argument; its return value is not kept.
            repository.startShareSession(
                endTimestamp + shareDuration,
                endTimestamp,
                userProfile.internationalPhoneNumber,
                userProfile.userFirstName ?: "",
                userProfile.userLastName ?: "",
                "REGA_APP",
                userBuddy,
                registrationId,
                token.access_token
            )

            // Stored before the UI state changes; buildShareUrl and the init block read this id.
            sessionStore.setActiveSessionId(session.session.sessionId)
            // The remaining time is stored as an absolute end time in epoch milliseconds, the
            // session's own endTimestamp.
            mutableRemainingTime.setValue(endTimestamp)
            mutableUiState.setValue(ActivationState.Activated)
        } catch (e: Exception) {
            // Any exception from the steps above, including wrapped authentication errors, is
            // reported through the UI state rather than rethrown.
            mutableUiState.setValue(ActivationState.ActivationFailed(e))
        }
    }

    /**
     * Performs all the operations that are essential for deactivating the Live Location feature,
     * and updates the UI state accordingly. If everything goes smoothly, the UI state
     * is updated as follows: [ActivationState.Activating].
     *
     * @param onError error handling block.
     */
    fun deactivateLiveLocation(onError: (Exception) -> Unit, completion: () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        try {
            // The active id is cleared only after endAllMySessions returns. If it throws, the
            // stored id and the UI state stay as they were.
            repository.endAllMySessions()
            sessionStore.setActiveSessionId(null)
            mutableUiState
                .setValue(ActivationState.Activating)
            // Callbacks run on the main thread, while the repository call ran on IO.
            withContext(Dispatchers.Main) {
                completion()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                onError(e)
            }
        }
    }

    /**
     * Plain flag, not observable; callers set and read it directly.
     */
    fun isActive(): Boolean {
        return active
    }

    fun setActive(isActive: Boolean) {
        active = isActive
    }

    /**
     * Returns null when no session id is stored or the repository no longer has that session.
     */
    fun buildShareUrl(): String? {
        val id = sessionStore.getActiveSessionIdLiveData().getValue() ?: return null
        val session = repository.findSession(id) ?: return null
        val sessionId = session.session.sessionId
        // NO_WRAP keeps the Base64 key on one line so it embeds in the payload without line
        // breaks.
        val sessionKeyBytes =
            Base64.encode(session.session.sessionKey, Base64.NO_WRAP)
        val sessionKeyEncoded = String(sessionKeyBytes, Charsets.UTF_8)
        val shareUrlPayload = ShareUrlPayload(sessionId, sessionKeyEncoded)
        val payload = repository.encodeBlob(shareUrlPayload)
        // The encoded blob goes after '#', in the URL fragment, which browsers do not send to the
        // server in requests.
        val fragment = String(payload, Charsets.UTF_8)
        return "https://share.livelocation.example/s#$fragment"
    }


    fun updatePermissionState() {
        val application = getApplication<Application>()
        val locationPermissionGranted =
            application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED

        val locationManager =
            application.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val locationProviderAvailable = LocationManagerCompat.isLocationEnabled(locationManager)

        // Permission is checked first, so a missing permission is reported even when location
        // services are also off.
        mutablePermissionState.postValue(
            when {
                !locationPermissionGranted -> PermissionState.PERMISSION_DECLINED
                !locationProviderAvailable -> PermissionState.SERVICE_DISABLED
                else -> PermissionState.AVAILABLE
            }
        )
    }

    /**
     * Writes the same sharing value as refreshServicesStatus; whichever posts last wins.
     */
    fun setNotificationPermissionDenied(denied: Boolean) {
        mutableSharing.postValue(!denied)
    }

    fun refreshServicesStatus() {
        // Called from init; reads whether notifications are enabled for this app.
        mutableSharing.postValue(NotificationManagerCompat.from(getApplication()).areNotificationsEnabled())
    }
}
