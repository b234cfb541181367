/*
 * Wraps a native user store that is opened at construction from the config's file path, key and
 * single-user flag, and exposes account queries and updates. Each public method except
 * incrementCounter first checks the native handle. If the handle is null, it logs and returns
 * false, an empty list or nothing, except isRegistrationRequestForExistingUser, which returns
 * true. incrementCounter works through getUsers and updateFromJson, and free releases the handle.
 */
package ch.ubique.fido2

import logging.Log
import util.NativeUtils
import androidx.annotation.Keep
import ch.ubique.fido2.models.AndroidUser
import ch.ubique.fido2.models.RegistrationRequest
import fido.access.DatabaseConfig
import org.json.JSONObject

@Keep
class UserDatabase(config: DatabaseConfig) {

    private val TAG: String = UserDatabase::class.java.simpleName
    /**
     * Property initialisers run in order, so the native store is opened before the init block logs
     * its path.
     */
    private val pointer: Long = getDatabaseEncryptedWithSingleUserMode(config.filePath, config.key, config.singleUserMode)

    init {
        Log.info(TAG, "Initialising database at path ${config.filePath}")
    }

    fun deleteUser(userId: String): Boolean {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return false
        }

        // Kotlin resolves this call to the private external overload taking the handle and the
        // userId.
        return deleteUser(pointer, userId)
    }

    fun free() {
        if (!NativeUtils.isNull(pointer)) {
            Log.info(TAG, "Freeing UserDatabase...")
            freeDatabase(pointer)
        }
    }

    fun getUsers(): List<AndroidUser> {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return emptyList()
        }

        val users = getUsers(pointer).toList()
        Log.info(TAG, "Got users: $users")
        return users
    }

    /**
     * Which users count as valid is decided in native code; getUsers returns every stored record.
     */
    fun getValidUsers(): List<AndroidUser> {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return emptyList()
        }

        val users = getValidUsers(pointer).toList()
        Log.info(TAG, "Got users: $users")
        return users
    }

    fun incrementCounter(userId: String) {
        // An unknown userId returns without writing anything. A stored counter of 7 is sent as
        // {"userId":...,"counter":8}, and the Boolean result of the update is ignored.
        val user = getUsers().firstOrNull { it.userId == userId } ?: return
        updateFromJson(JSONObject().put("userId", userId).put("counter", user.counter + 1).toString())
    }

    fun insertUserIntoDb(user: AndroidUser): Boolean {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return false
        }

        return insertUserIntoDb(pointer, user)
    }

    /**
     * Scans all records, deleted ones included, for the request's userId. It returns true only if
     * at least one matching record is not marked deleted; for example, two records where one is
     * deleted still give true.
     */
    fun isRegistrationRequestForExistingUser(registrationRequest: RegistrationRequest): Boolean {
        // returns true if registration request is for an existing and valid user
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return true
        }

        val userId: String = registrationRequest.userId
        val users: MutableList<AndroidUser> = getUsers(pointer).toMutableList()
        users.retainAll { user -> user.userId == userId }
        return if (users.isEmpty()) {
            false
        } else {
            users.any { !(it.deleted) }
        }
    }

    fun resetAssertionForUser(userId: String) {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return
        }

        // The effect of resetting an assertion is defined entirely in native code.
        resetAssertionForUser(pointer, userId)
    }

    fun resetErrorState(userId: String): Boolean {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return false
        }

        return resetErrorState(pointer, userId)
    }

    fun setErrorState(userId: String, errorState: String): Boolean {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return false
        }

        // errorState is passed unchanged to native code; resetErrorState clears it for the same
        // userId.
        return setErrorState(pointer, userId, errorState)
    }

    /**
     * The JSON shape accepted here is defined natively; incrementCounter sends an object with
     * userId and counter.
     */
    fun updateFromJson(json: String): Boolean {
        if (NativeUtils.isNull(pointer)) {
            Log.error(TAG, "UserDatabase is NULL!")
            return false
        }

        return updateFromJson(pointer, json)
    }

    /**
     * These JNI entry points live in native code loaded elsewhere; those taking ptr expect the
     * handle from getDatabaseEncryptedWithSingleUserMode.
     */
    private external fun getDatabaseEncryptedWithSingleUserMode(filePath: String, key: String, singleUserMode: Boolean): Long

    private external fun freeDatabase(ptr: Long)

    private external fun getUsers(ptr: Long): Array<AndroidUser>

    private external fun getValidUsers(ptr: Long): Array<AndroidUser>

    private external fun insertUserIntoDb(ptr: Long, user: AndroidUser): Boolean

    private external fun updateFromJson(ptr: Long, json: String): Boolean

    private external fun deleteUser(ptr: Long, userId: String): Boolean

    private external fun setErrorState(ptr: Long, userId: String, errorState: String): Boolean

    private external fun resetErrorState(ptr: Long, userId: String): Boolean

    private external fun resetAssertionForUser(ptr: Long, userId: String)
}
