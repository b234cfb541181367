/*
 * Check-in payload: location and device may be omitted, while callee, caller, both timestamps,
 * properties, contacts and buddies are required.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Checkin(
    val location: CheckinLocation? = null,
    val device: Device? = null,
    val callee: Callee,
    val caller: Caller,
    val sentTimestamp: Long,
    val alarmTimestamp: Long,
    val additionalProperties: Map<String, String>,
    val emergencyContacts: List<EmergencyContact>,
    val buddies: List<CheckinBuddy>
)
