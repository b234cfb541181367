package setup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The system screen where the user sets the phone up for the app: the app's own settings page. */
object SetupIntentProvider {
    /** Null when no activity on the device shows that page. */
    fun getSetupIntent(context: Context): Intent? =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .takeIf { it.resolveActivity(context.packageManager) != null }
}
