/*
 * Carries the notification texts, the notification intent and the location-update thresholds for
 * tracking as one Parcelable value. writeToParcel flattens the fields in a fixed sequence, and the
 * CREATOR companion rebuilds them through the Parcel constructor, which reads that same sequence
 * back.
 */
package tracking.service

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class TrackerConfig(
        val notificationIntent: Intent,
        val notificationChannelId: String,
        val notificationTitle: String,
        val notificationBody: String,
        val finishNotificationTitle: String,
        val finishNotificationBody: String,
        val minTimeBetweenUpdates: Long = 1000L,
        val minDistanceBetweenUpdates: Float = 5f,
        val autoPauseTimeout: Long = Long.MAX_VALUE,
        val autoPauseMaxDistance: Float = 0f,
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names and any mismatch would assign values to the wrong fields. Each !! throws a
     * NullPointerException if the parcel holds a null intent or string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Intent::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readFloat(),
            parcel.readLong(),
            parcel.readFloat(),
    )

    /**
     * Writes the Intent first, then the five strings, then the time and distance pairs as long and
     * float values. The flags are passed on to the nested Intent.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(notificationIntent, flags)
        parcel.writeString(notificationChannelId)
        parcel.writeString(notificationTitle)
        parcel.writeString(notificationBody)
        parcel.writeString(finishNotificationTitle)
        parcel.writeString(finishNotificationBody)
        parcel.writeLong(minTimeBetweenUpdates)
        parcel.writeFloat(minDistanceBetweenUpdates)
        parcel.writeLong(autoPauseTimeout)
        parcel.writeFloat(autoPauseMaxDistance)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Overrides the data-class default to give its own label, which reads TrackerServiceConfig
     * rather than the class name.
     */
    override fun toString(): String =
            "TrackerServiceConfig(notificationIntent=$notificationIntent, " +
                    "notificationChannelId=$notificationChannelId, " +
                    "notificationTitle=$notificationTitle, " +
                    "notificationBody=$notificationBody, " +
                    "finishNotificationTitle=$finishNotificationTitle, " +
                    "finishNotificationBody=$finishNotificationBody, " +
                    "minTimeBetweenUpdates=$minTimeBetweenUpdates, " +
                    "minDistanceBetweenUpdates=$minDistanceBetweenUpdates, " +
                    "autoPauseTimeout=$autoPauseTimeout, " +
                    "autoPauseMaxDistance=$autoPauseMaxDistance)"

    /**
     * Named CREATOR so Android finds it as the static field that every Parcelable must expose.
     */
    companion object CREATOR : Parcelable.Creator<TrackerConfig> {

        override fun createFromParcel(parcel: Parcel): TrackerConfig {
            return TrackerConfig(parcel)
        }

        /**
         * Returns null slots for Android to fill when it unparcels arrays.
         */
        override fun newArray(size: Int): Array<TrackerConfig?> {
            return arrayOfNulls(size)
        }
    }
}
