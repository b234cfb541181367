package ch.rega.onboarding

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.profile.UserProfilePrefs
import ch.rega.R
import installation.InstallationCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.SettingsStore
import util.SingletonHolder
import viewmodel.OnboardingMode
import viewmodel.OnboardingViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Each test gets fresh singletons over its own preferences. */
    @Before
    fun dropSingletons() {
        listOf(UserProfilePrefs, SettingsStore, InstallationCheck).forEach { holder ->
            SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
        }
        listOf(UserProfilePrefs to UserProfilePrefs::class.java, SettingsStore to SettingsStore::class.java,
            InstallationCheck to InstallationCheck::class.java).forEach { (holder, type) ->
            val constructor = type.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
            SingletonHolder::class.java.getDeclaredField("creator").apply { isAccessible = true }
                .set(holder, { context: Context -> constructor.newInstance(context) })
        }
    }

    @Test
    fun permissionsStepFinishesANewInstallationWithTheEnteredName() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Rega)
        val viewModel = ViewModelProvider(activity)[OnboardingViewModel::class.java]
        assertEquals(OnboardingMode.INSTALLATION, viewModel.mode)
        var finished = false
        viewModel.finishedEvent.observe(activity) { finished = true }
        viewModel.firstname.value = "Anna"
        viewModel.lastname.value = "Muster"

        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LocationPermissionFragment.newInstance()).commitNow()
        activity.findViewById<Button>(R.id.button)!!.performClick()

        val prefs = UserProfilePrefs.getInstance(app)
        assertTrue(finished && prefs.onboardingCompleted)
        assertEquals("Anna" to "Muster", prefs.userFirstName to prefs.userLastName)
    }

    @Test
    fun anUpdateKeepsTheStoredNameAndNeedsBothNamesToContinue() {
        SettingsStore.getInstance(app).setFullName("Anna", "Muster")
        UserProfilePrefs.getInstance(app).onboardingCompleted = true
        val viewModel = OnboardingViewModel(app)
        assertEquals(OnboardingMode.UPDATE, viewModel.mode)

        viewModel.canContinue.observeForever { }
        viewModel.firstname.value = "Ben"
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.canContinue.value!!)
        viewModel.lastname.value = "Meier"
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.canContinue.value!!)

        viewModel.finishOnboarding()
        val prefs = UserProfilePrefs.getInstance(app)
        assertEquals("Anna" to "Muster", prefs.userFirstName to prefs.userLastName)
        // Seen once, the update is not offered again.
        assertEquals(OnboardingMode.INSTALLATION, OnboardingViewModel(app).mode)
    }
}
