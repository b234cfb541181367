package installation

import android.content.Context
import app.profile.UserProfilePrefs
import util.SingletonHolder

/**
 * Tells a first installation from an update: an update is an app whose onboarding was completed
 * before and that has not shown this version's update onboarding yet.
 */
class InstallationCheck private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("installation", Context.MODE_PRIVATE)
    /**
     * A null versionName is stored and compared as an empty string.
     */
    private val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /**
     * Without completed onboarding this is never an update, whatever version is stored.
     */
    val isUpdate: Boolean
        get() = UserProfilePrefs.getInstance(context).onboardingCompleted && prefs.getString(KEY_SEEN, null) != version

    /**
     * apply writes to disk later, but the in-memory value changes at once, so isUpdate turns false
     * immediately.
     */
    fun markUpdateSeen() = prefs.edit().putString(KEY_SEEN, version).apply()

    companion object : SingletonHolder<InstallationCheck, Context>(::InstallationCheck) {
        private const val KEY_SEEN = "update_seen_version"
    }
}
