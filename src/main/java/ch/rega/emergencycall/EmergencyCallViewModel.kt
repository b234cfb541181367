package ch.rega.emergencycall

import model.LocationItem
import model.UpdateInterval
import app.geofence.LocationLiveData
import app.geofence.RegionRepository
import app.geofence.hasVerticalAccuracyCompat
import app.geofence.verticalAccuracyCompat
import app.profile.UserProfilePrefs
import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import callmode.CallMode
import service.CheckinApi
import network.LanguageInterceptor
import ch.rega.emergencycall.net.model.Callee
import ch.rega.emergencycall.net.model.Caller
import ch.rega.emergencycall.net.model.Checkin
import ch.rega.emergencycall.net.model.CheckinBuddy
import ch.rega.emergencycall.net.model.CheckinLocation
import ch.rega.emergencycall.net.model.Device
import ch.rega.emergencycall.net.model.EmergencyContact
import ch.rega.livelocation.SharedLiveLocationLiveData
import livedata.NonNullLiveData
import livedata.SingleLiveEvent
import io.openmobilemaps.mapscore.shared.map.coordinates.Coord
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateConversionHelperInterface
import io.openmobilemaps.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ch.rega.R.string as StringIds
import app.util.delayIfTooFast

/**
 * ViewModel handling the emergency checkin logic.
 */
class EmergencyCallViewModel(
        val context: Application,
        /**
         * Whether the emergency call is a test [CallMode.DEMO] or an actual emergency [CallMode.HOT].
         */
        val callMode : CallMode,
        private val cameFromOnboarding: Boolean,
) : ViewModel() {

    companion object {
        private const val countdownSeconds = 5
    }

    class Factory(
            private val application: Application,
            private val callMode: CallMode,
            private val cameFromOnboarding: Boolean,
        ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmergencyCallViewModel(application, callMode, cameFromOnboarding) as T
        }
    }

    /**
     * The emergency phone number to dial, based on whether this is a test call and whether
     * the location is within flight distance.
     */
    lateinit var emergencyPhoneNumber : String

    private val creationTime = System.currentTimeMillis()

    private val userProfile = UserProfilePrefs.getInstance(context)

    private val locationProvider = LocationLiveData(context)

    private val mainHandler = Handler(Looper.getMainLooper())

    private var deadline = 0L

    /**
     * The best location we currently have, or null.
     */
    private var lastLocation: Location? = null

    /**
     * Checkin ID returned by the backend, used in order to cancel the checkin.
     * Is null if there is no cancellable checkin.
     */
    private var checkinId : String? = null

    private val locationObserver = Observer<Location> { location ->
        location?.let { onNewLocation(it) }
    }

    /**
     * The three states are combined in uiState.
     */
    private val locationState = NonNullLiveData<CheckinState>(CheckinState.Idle) // Waiting for a precise location
    private val checkinState = NonNullLiveData<CheckinState>(CheckinState.Idle) // Position checkin (backend call)
    private val countdownState = NonNullLiveData<CheckinState>(CheckinState.Idle) // Countdown before the call

    /**
     * True once waiting for the location has been started.
     */
    private var locationWaitStarted = false

    /**
     * The Live Location to upload with the emergency checkin.
     * If this is `null` by the time the checkin is built, no Live Location will be uploaded.
     */
    private var liveLocationItem : LocationItem? = null

    private val liveLocationSource = SharedLiveLocationLiveData(context, UpdateInterval.NONE, viewModelScope)

    val uiState: LiveData<CheckinProgress> = MediatorLiveData<CheckinProgress>().apply {
        fun computeViewState() {
            // While neither skipLocationWait nor onLiveLocationReceived has run, the Live Location
            // list decides who the call is for. Once either runs, the call counts as for oneself.
            val callingFor = if (!locationWaitStarted) {
                val locations = liveLocationSource.value
                if (locations == null) {
                    CallingFor.Unspecified
                } else if (locations.isEmpty()) {
                    // No Live Location to attach, so proceed without one.
                    skipLocationWait()
                    CallingFor.Self
                } else {
                    CallingFor.Other
                }
            } else {
                CallingFor.Self
            }
            // When the location wait ended in an error but the backend checkin finished anyway,
            // the error is shown as the phase so the user still sees that no precise location was
            // found.
            val phase = if (locationState.value is CheckinState.Error && checkinState.value is CheckinState.Finished) {
                locationState.value
            } else {
                checkinState.value
            }
            // postValue is used because the sources are also set from the IO dispatcher in
            // performCheckin.
            postValue(CheckinProgress(callingFor, locationState.value, phase, countdownState.value))
        }
        addSource(locationState) { computeViewState() }
        addSource(checkinState) { computeViewState() }
        addSource(countdownState) { computeViewState() }
        addSource(liveLocationSource) { computeViewState() }
    }

    /**
     * True if the emergency call is made for oneself. Always false in test mode.
     */
    val canCheckin = if (callMode == CallMode.DEMO) MutableLiveData(false) else uiState.map { it.callingFor == CallingFor.Self }.distinctUntilChanged()

    val phoneNumberEvents = SingleLiveEvent<String>()

    val finishedEvent = NonNullLiveData(false)

    private val api = Retrofit.Builder()
            .client(OkHttpClient.Builder().addInterceptor(LanguageInterceptor(Locale.getDefault().language)).build())
            .baseUrl("https://checkin-ws.dravaren.com/v4/")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(CheckinApi::class.java)

    private fun onNewLocation(location: Location) {
        // A fix is kept only if its accuracy radius is no larger than the current best. The first
        // fix is always kept because the comparison uses Float.MAX_VALUE when there is none.
        if (location.accuracy > (lastLocation?.accuracy ?: Float.MAX_VALUE)) {
            // Not more accurate than last location - ignore.
            return
        }
        lastLocation = location
        // Accurate enough: stop listening and check in once the deadline has passed.
        if (location.accuracy <= 40.0f) {
            locationProvider.removeObserver(locationObserver)
            // Clears the pending 10 s timeout. Without this, onLocationTimeout would run later and
            // start a second checkin.
            mainHandler.removeCallbacksAndMessages(null)
            viewModelScope.launch {
                // The deadline is 1500 ms after tracking started, so a precise fix arriving early
                // still waits out that minimum. A negative delay returns at once, so a late fix
                // checks in immediately.
                delay(deadline - System.currentTimeMillis())
                locationState.value = CheckinState.Finished
                performCheckin()
            }
        }
    }

    private fun onLocationTimeout() {
        locationProvider.removeObserver(locationObserver)
        locationState.value = CheckinState.Error("no precise location found")
        performCheckin()
    }

    /**
     * Does the checkin. If last known location is null, we will still do the checkin, but w/o GPS coords.
     * Starts the countdown afterwards, whether the checkin succeeded or not.
     */
    private fun performCheckin(): Job = viewModelScope.launch(Dispatchers.IO) {
        // Without a location the caller is treated as within flight distance, so a HOT call dials
        // the main emergency number rather than the domestic one.
        val isWithinFlightDistance = lastLocation?.let { RegionRepository.getInstance(context).isLocationInAlarmArea(it) } ?: true
        val numbers = EmergencyNumberConfig.getInstance(context)
        emergencyPhoneNumber = when (callMode) {
            CallMode.HOT -> {
                if (isWithinFlightDistance) numbers.emergencyNumber else numbers.domesticEmergencyNumber
            }

            CallMode.DEMO -> {
                numbers.defaultNumber
            }
        }

        checkinState.postValue(CheckinState.Loading())
        try {
            // The whole build-and-send step runs under delayIfTooFast(1000L). Any exception it throws,
            // including from the request itself, lands in the catch below and is reported as a
            // failed checkin, except the cancellation of a cleared ViewModel.
            delayIfTooFast(1000L) {
                val request = buildCheckin()
                val response = api.checkin(request)
                // Storing the ID makes the checkin cancellable until the countdown finishes.
                checkinId = response.checkinUuid
                reportCheckinResult(
                        checkinRequestSuccessful = true,
                        isWithinFlightDistance = isWithinFlightDistance,
                )
            }
            // The countdown below starts in both the success and failure cases, so the call is
            // never blocked by the backend.
            checkinState.postValue(CheckinState.Finished)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            reportCheckinResult(
                    checkinRequestSuccessful = false,
                    isWithinFlightDistance = isWithinFlightDistance,
            )
            checkinState.postValue(CheckinState.Error("${e::class.java.simpleName}: ${e.message}"))
        }

        startCountdown()
    }

    private fun buildCheckin(): Checkin {
        val checkinLoc = lastLocation?.let { location ->
            val coord = CoordinateConversionHelperInterface.independentInstance()
                    .convert(
                            CoordinateSystemIdentifiers.EPSG2056(),
                            Coord(
                                    CoordinateSystemIdentifiers.EPSG4326(),
                                    location.longitude,
                                    location.latitude,
                                    location.altitude,
                            )
                    )
            CheckinLocation(
                    lat = location.latitude,
                    lon = location.longitude,
                    altitude = coord.z.takeIf { location.hasAltitude() },
                    horizontalAccuracy = location.accuracy,
                    verticalAccuracy = location.verticalAccuracyCompat
                            .takeIf { location.hasVerticalAccuracyCompat },
                    timestamp = location.time,
            )
        }
        val id = userProfile.getOrCreateDeviceId()
        val osVersion = Build.VERSION.RELEASE
        val model = "${Build.MANUFACTURER} ${Build.MODEL}"
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Capacity is a percentage, so it is scaled to a fraction. For example, 73 becomes 0.73.
        val battery = (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100.0)

        val device = Device(
                deviceId = id,
                appVersion = "3.4.1",
                osVersion = osVersion,
                model = model,
                batteryLevel = battery,
                deviceLanguages = LocaleListCompat.getDefault().toLanguageTags().split(','),
                appLanguage = context.getString(StringIds.appLanguageTag),
        )
        val callee = Callee(phoneNumber = emergencyPhoneNumber)
        val caller = Caller(
                phoneNumber = userProfile.internationalPhoneNumber,
                firstname = userProfile.userFirstName,
                lastname = userProfile.userLastName,
        )
        val sentTimestamp = System.currentTimeMillis()
        val customData = userProfile.goennerNumber?.let { mapOf("goennerNumber" to it) } ?: emptyMap()
        val emergencyContacts = emptyList<EmergencyContact>()
        val checkinBuddies = liveLocationItem?.let { buddy ->
            val buddyLocation = buddy.locations.firstOrNull()
            val buddyCheckinLocation = buddyLocation?.let {
                val buddyCoords = CoordinateConversionHelperInterface.independentInstance()
                        .convert(
                                CoordinateSystemIdentifiers.EPSG2056(),
                                Coord(
                                        CoordinateSystemIdentifiers.EPSG4326(),
                                        it.lon,
                                        it.lat,
                                        it.altitude ?: 0.0,
                                )
                        )
                CheckinLocation(
                    lat = it.lat,
                    lon = it.lon,
                    altitude = buddyCoords.z.takeIf { _ -> it.altitude != null },
                    horizontalAccuracy = it.horizontalAccuracy,
                    verticalAccuracy = it.verticalAccuracy,
                    timestamp = it.timestamp,
                )
            }
            listOf(
                CheckinBuddy(
                    firstName = buddy.firstName,
                    lastName = buddy.lastName,
                    phoneNumber = buddy.phoneNumber,
                    location = buddyCheckinLocation,
                )
            )
        } ?: emptyList()

        return Checkin(
                location = checkinLoc,
                device = device,
                callee = callee,
                caller = caller,
                sentTimestamp = sentTimestamp,
                alarmTimestamp = creationTime,
                additionalProperties = customData,
                emergencyContacts = emergencyContacts,
                buddies = checkinBuddies,
        )
    }

    private fun reportCheckinResult(
            checkinRequestSuccessful: Boolean,
            isWithinFlightDistance: Boolean,
    ) {
        Analytics.track(
                AnalyticsEvent.CheckinResult(
                        isTest = callMode == CallMode.DEMO,
                        cameFromOnboarding = cameFromOnboarding,
                        coordinatesAvailable = lastLocation != null,
                        checkinRequestSuccessful = checkinRequestSuccessful,
                        isWithinFlightDistance = isWithinFlightDistance,
                        uploadingLiveLocation = liveLocationItem != null,
                )
        )
    }

    /**
     * Called when a Live Location was received that should be uploaded with the emergency checkin.
     * Will begin waiting for the location and then the checkin attempt with the Live Location
     * attached.
     */
    fun onLiveLocationReceived(liveLocationItem: LocationItem) {
        locationWaitStarted = true
        this.liveLocationItem = liveLocationItem
        startLocationTracking()
    }

    /**
     * Proceeds without a Live Location and begins waiting for the location.
     */
    fun skipLocationWait() {
        locationWaitStarted = true
        startLocationTracking()
    }

    private fun startLocationTracking() {
        locationState.value = CheckinState.Loading()
        // The minimum wait of 1.5 s is measured from here. The 10 s timeout below ends the wait
        // even if no fix reaches 40 m.
        deadline = System.currentTimeMillis() + 1500L
        mainHandler.postDelayed(this::onLocationTimeout, 10000L)
        // observeForever has no lifecycle owner, so the observer is removed on a precise fix, on
        // timeout and in onCleared.
        locationProvider.observeForever(locationObserver)
    }

    /** Begins and returns a countdown job associated with the [viewModelScope].
     * When it ends, the emergency number is dialed or, in test mode, the finished event is sent.
     *
     * @return The countdown job, which is being executed on the [viewModelScope].
     */
    private fun startCountdown() = viewModelScope.launch(Dispatchers.Main) {
        // With countdownSeconds = 5, this shows 5, 4, 3, 2, 1 at one-second intervals, so the
        // countdown takes about 5 s.
        for (i in countdownSeconds downTo 1) {
            countdownState.value = CheckinState.Loading(i)
            delay(1000L)
        }
        // Once the countdown has completed, the checkin can no longer be cancelled.
        checkinId = null
        countdownState.value = CheckinState.Finished
        if (callMode == CallMode.HOT) {
            phoneNumberEvents.value = emergencyPhoneNumber
        } else {
            finishedEvent.value = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a pending timeout so onLocationTimeout cannot run after the ViewModel is cleared.
        mainHandler.removeCallbacksAndMessages(null)
        locationProvider.removeObserver(locationObserver)
    }

    /**
     * Cancels the checkin if it's still cancellable.
     */
    fun cancelCheckinIfCancellable() {
        checkinId?.also { id ->
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    api.cancelCheckin(id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Cleared right away so a repeated call does not send the cancel request again.
        checkinId = null
        Analytics.track(AnalyticsEvent.CheckinCancelled(callMode == CallMode.DEMO))
    }
}
