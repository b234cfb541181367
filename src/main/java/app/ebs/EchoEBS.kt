/*
 * Opens sessions with an encrypted blob service, uploads blobs encrypted under a locally generated
 * session key and reads them back decrypted. Requests go through the Retrofit EchoApi,
 * CryptoHelper does the crypto, and read results are cached per session in SessionBlobCache.
 * startSession must come first, because its EEBSSession supplies the key and JWT that the other
 * calls use.
 */
package app.ebs

import android.util.Base64
import com.dravaren.sdk.ebs.EEBSSession
import com.dravaren.sdk.ebs.net.model.EEBSSessionCreation
import com.dravaren.sdk.ebs.net.model.EncryptedBlobCreation
import com.dravaren.sdk.ebs.net.model.SessionBlobElement
import com.dravaren.sdk.ebs.net.model.SessionBlobsPayload
import com.squareup.moshi.Moshi
import crypto.CryptoHelper
import network.EchoApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import util.SingletonHolder

class EchoEBS private constructor(private val params: EchoEBSParams) {

	companion object: SingletonHolder<EchoEBS, EchoEBSParams>(::EchoEBS) {
		private val TAG = EchoEBS::class.java.simpleName
	}

	private val api: EchoApi
	private val moshi = Moshi.Builder().build()
	private val cipher = CryptoHelper()

	private val blobCache = SessionBlobCache.getInstance(params.context)

	/**
	 * Body logging is added only in debug mode, with the Authorization header redacted.
	 */
	init {
		val client = OkHttpClient.Builder().apply {
			if (params.enableDebugLogs) {
				addInterceptor(HttpLoggingInterceptor().apply {
					level = HttpLoggingInterceptor.Level.BODY
					redactHeader("Authorization")
				})
			}
		}.build()
		api = Retrofit.Builder()
				.client(client)
				.baseUrl(params.baseUrl)
				.addConverterFactory(MoshiConverterFactory.create())
				.build()
				.create(EchoApi::class.java)
	}

	fun clearSession(sessionId: String) {
		blobCache.removeBlobs(sessionId)
	}

	fun parseBuddy(shareUrl: String): Buddy {
		val (_, displayName) = cipher.parseShareLink(shareUrl)
		return Buddy(shareUrl, displayName)
	}
	
	suspend fun getSessionBlobs(
			sessionId: String,
			sessionKey: ByteArray,
			onlyFromCache: Boolean,
	): MutableList<String> {
		val blobs = blobCache.getBlobs(sessionId)
		// The network is skipped only when the cache is requested and non-empty, so an empty cache
		// still fetches.
		return when {
			onlyFromCache && blobs.isNotEmpty() -> blobs
			else -> {
				// Blobs that fail Base64 decoding or decryption are dropped, so three fetched
				// blobs with one corrupt give a list of two, and that list replaces the cached
				// one.
				api.fetchBlobs(sessionId).blobs
						.mapNotNull { cipherText -> runCatching { cipher.decrypt(sessionKey, Base64.decode(cipherText.blob, Base64.NO_WRAP)).toString(Charsets.UTF_8) }.getOrNull() }
						.toMutableList()
						.also { blobCache.putBlobs(sessionId, it) }
			}
		}
	}
	
	suspend fun sendBlob(
			blob: ByteArray,
			session: EEBSSession,
			expiry: Long,
	): Int {
		val encryptedBlob = cipher.encrypt(session.sessionKey, blob).toBase64()
		val token = "Bearer ${session.jwt}"
		val creation = EncryptedBlobCreation(encryptedBlob, expiry)
		val blobInfo = api.sendBlob(token, creation)
		return blobInfo.seqNo
	}

	suspend fun startSession(
			expiry: Long,
			buddies: List<Buddy>,
			externalId: String,
			accessToken: String,
	): EEBSSession {

		// The server issues the session id and JWT, while the key is made locally.
		val sessionToken = api.createSession("Bearer $accessToken", EEBSSessionCreation(expiry))
		val sessionKey = cipher.generateSessionKey()
		val session = EEBSSession(expiry, sessionToken.sessionId, sessionToken.jwt, sessionKey)
		// This runs after the session exists because each wrap binds the key to the session id; if
		// it throws, no session is returned.
		uploadSessionBlobs(buddies, session, externalId)

		return session
	}

	suspend fun uploadSessionBlobs(
			buddies: List<Buddy>,
			session: EEBSSession,
			externalId: String,
	) {
		// An unparsable share link aborts the whole upload, and an empty buddy list still sends an
		// empty payload.
		val elements = buddies.map {
			val info = cipher.parseShareLink(it.shareUrl)
			val encryptedBlob = info.wrap(session.sessionKey, session.sessionId).toBase64()
			SessionBlobElement(info.id, encryptedBlob)
		}

		api.uploadSessionBlobs(
				"Bearer ${session.jwt}",
				SessionBlobsPayload(elements, externalId)
		)
	}
}
