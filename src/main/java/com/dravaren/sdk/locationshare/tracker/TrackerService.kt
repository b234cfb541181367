/*
 * Runs location tracking as a foreground service. Each start command reads a TrackerConfig from
 * the intent, creates its notification channel, goes foreground with the tracking notification and
 * subscribes to GPS updates on the main looper. Each fix is handed to a coroutine on the IO
 * dispatcher, which passes it to TrackerLauncher.sdk. The config from the last start is kept in a
 * field, so onDestroy can stop the updates, cancel pending sends and then post the finish
 * notification.
 */
package com.dravaren.sdk.locationshare.tracker

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.IntentCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import tracking.service.TrackerConfig

/**
 * Foreground service that listens to the GPS at the [TrackerConfig] interval and hands each
 * position to the SDK. When stopped it leaves the finish notification under the same id, which the
 * SDK cancels on its next start.
 */
class TrackerService : Service(), LocationListener {

    companion object {
        const val EXTRA_CONFIG = "tracker_config"
        /**
         * Used for both the tracking and the finish notification, so the finish one takes the
         * tracking one's place.
         */
        const val NOTIFICATION_ID = 2485
        private val TAG = TrackerService::class.java.simpleName
    }

    /**
     * SupervisorJob keeps the scope alive when one send fails, so later fixes are still sent.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var config: TrackerConfig? = null

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no intent or no config in it, nothing is set up and the service asks not to be
        // recreated.
        val config = intent?.let { IntentCompat.getParcelableExtra(it, EXTRA_CONFIG, TrackerConfig::class.java) }
            ?: return START_NOT_STICKY
        this.config = config
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(config.notificationChannelId, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(config.notificationTitle)
                .build()
        )
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification(config, config.notificationTitle, config.notificationBody),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        )
        val locationManager = (getSystemService(LOCATION_SERVICE) as LocationManager)
        // Dropping the earlier registration first lets a repeated start subscribe again with the
        // new config's time and distance limits.
        locationManager.removeUpdates(this)
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, config.minTimeBetweenUpdates, config.minDistanceBetweenUpdates,
            this, Looper.getMainLooper()
        )
        // If the process is killed, the last intent is delivered again, so the config is read
        // anew.
        return START_REDELIVER_INTENT
    }

    override fun onLocationChanged(location: Location) {
        scope.launch {
            try {
                // While sdk is null, the fix is dropped without a log entry.
                TrackerLauncher.sdk?.onLocationUpdate(location)
            } catch (e: Exception) {
                Log.w(TAG, "location update not sent", e)
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        // Sends still running are cancelled here, so fixes not yet delivered are lost.
        scope.cancel()
        // config is null only when no start command carried a config; then no finish notification
        // is posted.
        config?.let {
            NotificationManagerCompat.from(this)
                .notify(NOTIFICATION_ID, notification(it, it.finishNotificationTitle, it.finishNotificationBody))
        }
        super.onDestroy()
    }

    private fun notification(config: TrackerConfig, title: String, body: String): Notification =
        NotificationCompat.Builder(this, config.notificationChannelId)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(
                PendingIntent.getActivity(this, 0, config.notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            )
            .build()
}
