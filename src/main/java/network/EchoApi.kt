package network

import com.dravaren.sdk.ebs.net.model.BlobList
import com.dravaren.sdk.ebs.net.model.EEBSSequence
import com.dravaren.sdk.ebs.net.model.EEBSSessionCreation
import com.dravaren.sdk.ebs.net.model.EEBSSessionCreationResponse
import com.dravaren.sdk.ebs.net.model.EncryptedBlobCreation
import com.dravaren.sdk.ebs.net.model.SessionBlobsPayload
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The encrypted blob server. Writes carry a bearer token: the access token to open a session, the
 * session's jwt afterwards. Reading a session's blobs needs no token.
 */
interface EchoApi {
    /**
     * The bearer here is the access token; this call opens the session.
     */
    @POST("session")
    suspend fun createSession(@Header("Authorization") authorization: String, @Body body: EEBSSessionCreation): EEBSSessionCreationResponse

    /**
     * The bearer is the session's jwt, not the access token.
     */
    @POST("session/blobs")
    suspend fun uploadSessionBlobs(@Header("Authorization") authorization: String, @Body body: SessionBlobsPayload)

    /**
     * The session's jwt is the bearer. The reply is the sequence the server gave the blob.
     */
    @POST("blob")
    suspend fun sendBlob(@Header("Authorization") authorization: String, @Body body: EncryptedBlobCreation): EEBSSequence

    /**
     * Only the session id in the path is needed; no Authorization header is sent.
     */
    @GET("session/{sessionId}/blobs")
    suspend fun fetchBlobs(@Path("sessionId") sessionId: String): BlobList
}
