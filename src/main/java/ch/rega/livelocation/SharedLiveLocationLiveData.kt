/*
 * Keeps a LiveData list of location items current by polling while it has observers. Activation
 * launches a coroutine in the given scope that runs loadSessions on the IO dispatcher,
 * deactivation cancels it, and restartLoading does both. Each round optionally builds the user's
 * own item, then one item per stored share session, and posts the list. An item whose fetch throws
 * falls back to the previous round's copy marked LoadingFailed.
 */
package ch.rega.livelocation

import android.content.Context
import android.util.Base64

import androidx.lifecycle.LiveData

import ch.rega.livelocation.net.model.ShareUrlPayload

import app.locationshare.EchoLocationShareSDK

import model.LocationItem
import model.UpdateInterval

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SharedLiveLocationLiveData(
    private val context: Context,
    val updateInterval: UpdateInterval,
    private val coroutineScope: CoroutineScope,
    val includeOwn: Boolean = false,
) : LiveData<List<LocationItem>>() {
    private val sessionRepository = EchoLocationShareSDK.getInstance()
    private val sessionStore = ShareSessionStore.getInstance(context)
    /**
     * Replaced on each start; cancelling it ends the loop, which checks isActive each round and
     * suspends in a cancellable delay.
     */
    private var loadJob: Job? = null

    // Sessions whose expiry lies further back than this are removed from the store.
    private val sessionMaxAgeMillis = 12 * 60 * 60 * 1000L

    public override fun onActive() {
        startLoading()
    }

    public override fun onInactive() {
        loadJob?.cancel()
    }

    /**
     * Cancels the running loop and launches a fresh one, which begins again with a cache-only
     * round.
     */
    fun restartLoading() {
        loadJob?.cancel()
        startLoading()
    }

    private fun startLoading() {
        loadJob = coroutineScope.launch {
            withContext(Dispatchers.IO) {
                loadSessions()
            }
        }
    }

    private suspend fun loadSessions() {
        // Round one reads only from cache so something is posted quickly, round two follows with
        // no delay and fetches fresh data, and later rounds wait updateInterval.
        var firstLoad = true
        // Previous round's list, the source of the fallback items used when a fetch throws.
        var lastItems: List<LocationItem> = emptyList()

        while (coroutineContext.isActive) {
            val items = mutableListOf<LocationItem>()

            if (includeOwn) {
                var ownError: Exception? = null
                try {
                    // Reads the current value only; with no active session id no own item is
                    // added.
                    val activeId = sessionStore.getActiveSessionIdLiveData().value
                    if (activeId != null) {
                        val activeSession = sessionRepository.findSession(activeId)
                        if (activeSession != null) {
                            // The own session's key is passed as is, unlike stored share sessions
                            // whose key is Base64 text.
                            val key = activeSession.session.sessionKey
                            val sessionInfo = sessionRepository.fetchSessionInfo(
                                sessionId = activeSession.session.sessionId,
                                sessionKey = key,
                                onlyFromCache = firstLoad,
                            )
                            if (sessionInfo != null) {
                                val locationBlobs = sessionRepository.fetchLocationBlobs(
                                    sessionId = activeSession.session.sessionId,
                                    sessionKey = key,
                                    onlyFromCache = firstLoad,
                                )
                                // The own item has no expiry in the list and is built as Inactive.
                                items.add(
                                    LocationItem(
                                        id = "own",
                                        firstName = sessionInfo.firstName,
                                        lastName = sessionInfo.lastName,
                                        phoneNumber = sessionInfo.phoneNumber,
                                        locations = locationBlobs.map { it.location },
                                        batteryLevel = locationBlobs.lastOrNull()?.batteryLevel,
                                        validUntil = Long.MAX_VALUE,
                                        own = true,
                                        shareStatus = ShareStatus.Inactive,
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    ownError = e
                }
                // The last own item is reused with LoadingFailed; if none was shown before, the
                // own entry is simply absent.
                if (ownError != null) {
                    val lastItem = lastItems.find { it.own }
                    if (lastItem != null) {
                        items.add(lastItem.copy(shareStatus = ShareStatus.LoadingFailed(ownError)))
                    }
                }
            }

            // A null session info skips the session without marking it failed.
            for (shareSessionPayload in sessionStore.getSessions()) {
                try {
                    // A malformed key throws here and lands in the catch below.
                    val key = Base64.decode(shareSessionPayload.sessionKey, Base64.NO_WRAP)
                    val sessionInfo = sessionRepository.fetchSessionInfo(
                        sessionId = shareSessionPayload.sessionId,
                        sessionKey = key,
                        onlyFromCache = firstLoad,
                    ) ?: continue

                    // Example with the 12-hour limit: a session that expired 13 hours ago is
                    // deleted from the store, one that expired 2 hours ago is kept and shown as
                    // Inactive.
                    if (sessionInfo.expiry < System.currentTimeMillis() - sessionMaxAgeMillis) {
                        sessionStore.removeSession(shareSessionPayload.sessionId)
                        continue
                    }

                    val locationBlobs = sessionRepository.fetchLocationBlobs(
                        sessionId = shareSessionPayload.sessionId,
                        sessionKey = key,
                        onlyFromCache = firstLoad,
                    )

                    // Status is Active while expiry is now or later, otherwise Inactive.
                    items.add(
                        LocationItem(
                            id = shareSessionPayload.sessionId,
                            firstName = sessionInfo.firstName,
                            lastName = sessionInfo.lastName,
                            phoneNumber = sessionInfo.phoneNumber,
                            locations = locationBlobs.map { it.location },
                            batteryLevel = locationBlobs.lastOrNull()?.batteryLevel,
                            validUntil = sessionInfo.expiry,
                            own = false,
                            shareStatus = if (sessionInfo.expiry >= System.currentTimeMillis()) ShareStatus.Active else ShareStatus.Inactive,
                        )
                    )
                } catch (e: Exception) {
                    // Matched by session id, so a session absent from the previous round produces
                    // no item when it fails.
                    val lastItem = lastItems.find { it.id == shareSessionPayload.sessionId }
                    if (lastItem != null) {
                        items.add(lastItem.copy(shareStatus = ShareStatus.LoadingFailed(e)))
                    }
                }
            }

            // postValue because this runs on the IO dispatcher, not the main thread.
            postValue(items)
            lastItems = items

            if (!firstLoad) {
                delay(updateInterval.intervalMillis())
            }
            firstLoad = false
        }
    }
}
