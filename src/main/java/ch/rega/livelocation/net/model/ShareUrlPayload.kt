/*
 * Holds a session id and key that Moshi can serialize to JSON and that can be stored in an Android
 * Parcel. Both values go into and out of the Parcel as two strings in a fixed order.
 */
package ch.rega.livelocation.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShareUrlPayload(val sessionId: String, val sessionKey: String) : Parcelable {

	/**
	 * Reads the strings in the same order writeToParcel wrote them; a null string makes !! throw.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.readString()!!)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ShareUrlPayload) return false
		if (sessionId != other.sessionId) return false
		if (sessionKey != other.sessionKey) return false
		return true
	}

	override fun hashCode(): Int {
		var result = sessionId.hashCode()
		result = 31 * result + sessionKey.hashCode()
		return result
	}

	override fun toString(): String {
		return "ShareUrlPayload(sessionId=$sessionId, sessionKey=$sessionKey)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(sessionId)
		parcel.writeString(sessionKey)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks up the creator through a static field named CREATOR, which naming the
	 * companion this way provides.
	 */
	companion object CREATOR : Parcelable.Creator<ShareUrlPayload> {
		override fun createFromParcel(parcel: Parcel): ShareUrlPayload {
			return ShareUrlPayload(parcel)
		}

		override fun newArray(size: Int): Array<ShareUrlPayload?> {
			return arrayOfNulls(size)
		}
	}
}
