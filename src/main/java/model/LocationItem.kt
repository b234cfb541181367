package model

import ch.rega.livelocation.ShareStatus
import com.dravaren.sdk.locationshare.net.model.LocationInfo

/**
 * One person's shared live location as the screens show it: positions oldest first.
 */
data class LocationItem(
    val id: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val locations: List<LocationInfo>,
    val batteryLevel: Double?,
    val validUntil: Long,
    val own: Boolean,
    val shareStatus: ShareStatus,
) {
    /**
     * Joined with one space, so an empty part leaves one, e.g. "Anna " for an empty last name.
     */
    val name get() = "$firstName $lastName"
}
