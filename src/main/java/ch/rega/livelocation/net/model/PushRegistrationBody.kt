/*
 * Immutable holder of five values that Moshi reads and writes as JSON through a generated adapter.
 * Equality, hashing and toString are written out by hand over all five fields.
 */
package ch.rega.livelocation.net.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PushRegistrationBody(val pushToken: String, val deviceId: String, val pushType: String, val appId: String, val expires: Long) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PushRegistrationBody) return false
		if (pushToken != other.pushToken) return false
		if (deviceId != other.deviceId) return false
		if (pushType != other.pushType) return false
		if (appId != other.appId) return false
		if (expires != other.expires) return false
		return true
	}

	/**
	 * Folds each field's hash in with multiplier 31, in the same order equals checks the fields,
	 * so equal bodies always get equal hashes.
	 */
	override fun hashCode(): Int {
		var result = pushToken.hashCode()
		result = 31 * result + deviceId.hashCode()
		result = 31 * result + pushType.hashCode()
		result = 31 * result + appId.hashCode()
		result = 31 * result + expires.hashCode()
		return result
	}

	override fun toString(): String {
		return "PushRegistrationBody(pushToken=$pushToken, deviceId=$deviceId, pushType=$pushType, appId=$appId, expires=$expires)"
	}
}
