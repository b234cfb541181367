/*
 * Starts the tracking foreground service with a notification configuration built from string
 * resources, and stops it again. startTracking also stores the SDK in a shared field before
 * starting the service.
 */
package com.dravaren.sdk.locationshare.tracker

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.locationshare.EchoLocationShareSDK
import ch.rega.R
import tracking.service.TrackerConfig

/**
 * Starts and stops [TrackerService], which hands each new position to the SDK while sessions are
 * sending.
 */
object TrackerLauncher {
    @Volatile
    internal var sdk: EchoLocationShareSDK? = null

    fun startTracking(context: Context, sdk: EchoLocationShareSDK) {
        this.sdk = sdk
        val config = TrackerConfig(
            notificationIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent(),
            notificationChannelId = "live_location_tracking",
            notificationTitle = context.getString(R.string.trackingNotificationTitle),
            notificationBody = context.getString(R.string.trackingNotificationBody),
            finishNotificationTitle = context.getString(R.string.trackingFinishedNotificationTitle),
            finishNotificationBody = context.getString(R.string.trackingFinishedNotificationBody),
        )
        // From API 26 this starts a foreground service, which must call startForeground soon after
        // starting or Android raises an error for the app.
        ContextCompat.startForegroundService(
            context,
            Intent(context, TrackerService::class.java).putExtra(TrackerService.EXTRA_CONFIG, config)
        )
    }

    fun deactivateTracking(context: Context) {
        context.stopService(Intent(context, TrackerService::class.java))
    }
}
