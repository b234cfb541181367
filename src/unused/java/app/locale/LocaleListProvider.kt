/*
 * Builds the locale list from the platform's default LocaleList, converting each entry in order to
 * an AppLocale, and caches it together with the LocaleList it came from.
 */
package app.locale

import android.os.LocaleList
import androidx.compose.ui.text.platform.SynchronizedObject
import androidx.compose.ui.text.platform.makeSynchronizedObject
import java.util.Locale

class LocaleListProvider : LocaleProvider {
    private var lastLocaleList: LocaleList? = null
    private var cachedLocales: AppLocaleList? = null
    private val lock: SynchronizedObject = makeSynchronizedObject()

    override fun current(): AppLocaleList {
        val current = LocaleList.getDefault()
        // The lock keeps the cache check and both field writes together, so one call's LocaleList
        // is never paired with another call's cached list.
        return synchronized(lock) {
            // rebuilt only when the platform hands out a different LocaleList instance
            cachedLocales.takeUnless { it == null || current !== lastLocaleList }
                ?: AppLocaleList(
                    (0 until current.size()).map { i -> AppLocale(JavaPlatformLocale(current[i])) }
                ).also {
                    lastLocaleList = current
                    cachedLocales = it
                }
        }
    }

    override fun forLanguageTag(tag: String): PlatformLocale {
        return JavaPlatformLocale(Locale.forLanguageTag(tag))
    }
}
