/*
 * Stores each session's decrypted blobs as a JSON string array in preferences from EncryptedPrefs,
 * keyed by session id.
 */
package app.ebs

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import storage.EncryptedPrefs
import util.SingletonHolder

class SessionBlobCache private constructor(
		context: Context
) {
	
	companion object: SingletonHolder<SessionBlobCache, Context>(::SessionBlobCache)
	
	private val prefs: SharedPreferences = EncryptedPrefs.create(context, "session_blob_cache")
	private val moshi = Moshi.Builder().build()
	private val blobListType = Types.newParameterizedType(MutableList::class.java, String::class.java)
	private val blobListAdapter: JsonAdapter<MutableList<String>> = moshi.adapter(blobListType)
	
	fun removeBlobs(sessionId: String) {
		prefs.edit().remove(sessionId).apply()
	}
	
	/**
	 * A missing key reads as "[]", so unknown sessions and a null parse both give an empty list.
	 */
	fun getBlobs(sessionId: String) =
			blobListAdapter.fromJson(prefs.getString(sessionId, "[]")) ?: mutableListOf()
	
	/**
	 * This replaces any earlier list for the session; apply() updates memory at once and writes to
	 * disk in the background.
	 */
	fun putBlobs(sessionId: String, blobs: MutableList<String>) {
		prefs.edit()
				.putString(sessionId, blobListAdapter.toJson(blobs))
				.apply()
	}
}
