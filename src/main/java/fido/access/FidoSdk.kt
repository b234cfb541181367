/*
 * A process-wide facade, kept entirely in a companion object, that builds the networking
 * providers, encrypted preferences, user database and FIDO client, then exposes registration and
 * authentication entry points. initialize must run first. It loads the native fido2 library,
 * builds one certificate pinner shared by the access provider and the optional FiAuth provider,
 * and opens the database with a key taken from SdkPreferences. The user, registration and
 * authentication calls check the initialized flag first; the two SMS calls do not. The setters
 * swap single collaborators after initialize. reset deletes user keys, the database file and the
 * preferences, then shuts down and re-runs initialize with the arguments it stored.
 */
package fido.access

import access.AccessProvider
import access.AccessProviderSpec
import access.CertificatePin
import access.CertificatePinningProvider
import access.CertificatePinningSpec
import access.FiAuthProvider
import access.FiAuthProviderSpec
import android.app.Application
import V2.AuthFailure
import V2.AuthSpec
import fiauth.FiauthState as AuthState
import V2.Fiauth1BiometricAuthentication
import ch.ubique.fido2.FidoClient
import ch.ubique.fido2.UserDatabase
import ch.ubique.fido2.models.AndroidUser
import ch.ubique.fido2.models.RegistrationRequest
import app.biometric.deleteKey
import java.io.File
import kotlinx.coroutines.CoroutineScope
import logging.LogLevel
import logging.Logger
import registration.KeyPairStep
import registration.RegistrationFailure
import registration.RegistrationMethod
import registration.RegistrationState
import registration.VoucherTrading

class FidoSdk {
	companion object {
		private val TAG = FidoSdk::class.java.simpleName

		/**
		 * Reading any lateinit field before initialize or its setter has assigned it throws
		 * UninitializedPropertyAccessException.
		 */
		internal lateinit var application: Application
		private lateinit var sdkPrefs: SdkPreferences
		internal lateinit var fidoClient: FidoClient
		internal lateinit var userDatabase: UserDatabase

		private lateinit var baseUrl: String
		/**
		 * When null, no FiAuth provider is created and authenticate throws.
		 */
		private var fiAuthBaseUrl: String? = null
		internal lateinit var accessProvider: AccessProvider
		private var fiAuthService: FiAuthProvider? = null
		private var singleUserMode: Boolean = false
		private var debugBuild: Boolean = false
		private lateinit var certificatePins: List<CertificatePin>

		/**
		 * Set only at the end of initialize and cleared by shutdown; checkInitialized reads it.
		 */
		private var initialized = false

		fun initialize(
			application: Application,
			debugBuild: Boolean,
			baseUrl: String,
			fiAuthBaseUrl: String?,
			certificatePins: List<CertificatePin> = listOf(),
			singleUserMode: Boolean = false
		) {

			// Runs again when reset calls initialize; the JVM ignores repeat loads of the same
			// library name.
			System.loadLibrary("fido2")

			this.application = application
			this.debugBuild = debugBuild
			// Must be assigned before the database key is read below.
			this.sdkPrefs = SdkPreferences.getInstance(application)
			this.baseUrl = baseUrl
			this.fiAuthBaseUrl = fiAuthBaseUrl
			this.certificatePins = certificatePins

			// Built once and passed to both providers, so the same pins apply to the access and
			// FiAuth endpoints.
			val pinning = CertificatePinningProvider.create(CertificatePinningSpec(debugBuild, certificatePins))
				.getPinner()
			this.accessProvider = AccessProvider.getInstance(AccessProviderSpec(application, baseUrl, pinning))

			// Without a URL the field is left as it was, so a provider set through
			// setFiAuthService survives initialize.
			if (fiAuthBaseUrl != null) {
				this.fiAuthService = FiAuthProvider.create(FiAuthProviderSpec(application, fiAuthBaseUrl, pinning))
			}

			val databasePath = application.getDatabasePath("user_database.db")
			// The first call, or the first after reset cleared the preferences, generates and
			// stores a new key.
			val databaseEncryptionKey = sdkPrefs.getDatabaseKey()
			val databaseConfig = DatabaseConfig(filePath = databasePath.absolutePath, key = databaseEncryptionKey, singleUserMode = singleUserMode)
			this.userDatabase = UserDatabase(databaseConfig)
			this.singleUserMode = singleUserMode

			this.fidoClient = FidoClient()

			if (debugBuild) {
				Logger.setup(application, LogLevel.DEBUG)
			} else {
				Logger.setup(application, LogLevel.OFF)
			}

			// Set last, so an exception in any step above leaves the SDK reported as
			// uninitialized.
			this.initialized = true
		}

		/**
		 * The setters neither check nor change the initialized flag.
		 */
		fun setAccessProvider(accessProvider: AccessProvider) {
			this.accessProvider = accessProvider
		}

		fun setApplication(application: Application) {
			this.application = application
		}

		fun setSdkPrefs(sdkPrefs: SdkPreferences) {
			this.sdkPrefs = sdkPrefs
		}

		fun setFiAuthService(fiAuthService: FiAuthProvider?) {
			this.fiAuthService = fiAuthService
		}

		fun setUserDatabase(userDatabase: UserDatabase) {
			this.userDatabase = userDatabase
		}

		fun setFidoClient(fidoClient: FidoClient) {
			this.fidoClient = fidoClient
		}

		fun getAccessProvider(): AccessProvider {
			return accessProvider
		}

		fun getApplication(): Application {
			return application
		}

		fun getSdkPrefs(): SdkPreferences {
			return sdkPrefs
		}

		fun getUserDatabase(): UserDatabase {
			return userDatabase
		}

		fun getFidoClient(): FidoClient {
			return fidoClient
		}

		fun getFiAuthService(): FiAuthProvider? {
			return fiAuthService
		}

		fun checkInitialized() {
			if (!initialized) {
				throw IllegalStateException("SDK is uninitialised!")
			}
		}

		/**
		 * Only the client is freed; the other fields keep their values and the getters still
		 * return them.
		 */
		fun shutdown() {
			getFidoClient().free()
			initialized = false
		}

		/**
		 * Returns a list of all registered fido2 users
		 */
		fun getUsers(): List<AndroidUser> {
			checkInitialized()
			return getUserDatabase().getUsers()
		}

		fun registerDevice(
			coroutineScope: CoroutineScope,
			registrationRequest: RegistrationRequest,
			smsCode: String,
			registrationVoucher: String,
			onSilentStateChanged: (RegistrationState) -> Unit,
			onError: (RegistrationFailure) -> Unit
		) {

			this.checkInitialized()

			val spec = RegistrationMethod.RegistrationSpec(smsCode, registrationVoucher)
			// The outcome arrives only through onSilentStateChanged and onError, not as a return
			// value.
			KeyPairStep.generate(spec, coroutineScope, registrationRequest, false, onSilentStateChanged, onError)
		}

		/**
		 * Initiates a silent authentication of the given user
		 */
		fun authenticate(
			coroutineScope: CoroutineScope,
			user: AndroidUser,
			onSilentStateChanged: (AuthState) -> Unit,
			onError: (AuthFailure) -> Unit
		) {
			this.checkInitialized()
			// Requires fiAuthBaseUrl to have been given to initialize, or a provider set through
			// setFiAuthService.
			if (this.getFiAuthService() == null) {
				throw IllegalStateException("FiAuth not initialised (missing baseUrl)")
			}
			Fiauth1BiometricAuthentication.requestBiometricAuthentication(AuthSpec.NoPromptSpec, coroutineScope, user, onSilentStateChanged, onError)
		}

		suspend fun sendSmsCode(phoneNumber: String): String {
			// Does not call checkInitialized; it needs only an access provider from initialize or
			// setAccessProvider.
			return getAccessProvider().getSmsRegistrationVoucher(phoneNumber)
		}

		suspend fun confirmRegistration(phoneNumber: String, registrationVoucher: String): String {
			return getAccessProvider().resendSmsRegistrationVoucherTask(phoneNumber = phoneNumber, voucher = registrationVoucher)
		}

		suspend fun silentRegistration(
			registrationVoucher: String,
			onSilentStateChanged: (RegistrationState) -> Unit,
			onError: (RegistrationFailure) -> Unit
		) {
			this.checkInitialized()
			VoucherTrading.tradeVoucher(registrationVoucher, onSilentStateChanged, onError)
		}

		/**
		 * Deletes all relevant keys and the database,
		 * and sets all preferences back to <empty> which leads
		 * to a new deviceId when registering a new user
		 */
		fun reset() {
			checkInitialized()
			Logger.log(TAG, "Resetting SDK...")
			// Keys are deleted while the database can still be read, because their aliases come
			// from the stored users.
			getUsers().map {
				deleteKey(it.keyAlias)
			}

			// Same path that initialize opens, so the next initialize starts with an empty
			// database.
			val databaseFile = File(getApplication().getDatabasePath("user_database.db").absolutePath)
			databaseFile.delete()
			// Clearing drops the database key and deviceId, so fresh values are generated on the
			// next read.
			getSdkPrefs().clear()

			// Frees the old native client before initialize creates a new one.
			shutdown()

			// Reuses the stored arguments, including the pins and singleUserMode, so the
			// configuration is the same as before reset.
			initialize(getApplication(), debugBuild, baseUrl, fiAuthBaseUrl, certificatePins, singleUserMode)
		}
	}
}
