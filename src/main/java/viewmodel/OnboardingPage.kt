package viewmodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ch.rega.R

/** One onboarding page: a picture, a title and a text. */
class OnboardingPage(@DrawableRes val image: Int, @StringRes val title: Int, @StringRes val text: Int) {
    /**
     * create() always builds the same permissions page.
     */
    companion object {
        /** The permissions page: why the app asks for the location and the phone. */
        fun create() = OnboardingPage(R.drawable.ic_location_permission, R.string.location_permission_page_title, R.string.location_permission_page_text)
    }
}
