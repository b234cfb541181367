package ch.rega

import stubs.keystore.AndroidKeyStoreProvider
import java.security.Security

/**
 * The app as the tests start it (robolectric.properties): the AndroidKeyStore stand-in is
 * registered before the app's own start runs.
 */
class TestRegaApplication : RegaApplication() {
    override fun onCreate() {
        // Added only if absent, because a provider of that name stays registered for the whole
        // process.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        super.onCreate()
    }
}
