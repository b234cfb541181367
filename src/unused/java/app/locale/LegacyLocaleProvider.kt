/*
 * Locale source for older platforms: the current list always holds exactly the JVM default locale,
 * and tags are parsed with Locale.forLanguageTag.
 */
package app.locale

import java.util.Locale

class LegacyLocaleProvider : LocaleProvider {
    override fun current(): AppLocaleList {
        return AppLocaleList(
            listOf(
                AppLocale(JavaPlatformLocale(Locale.getDefault()))
            )
        )
    }

    override fun forLanguageTag(tag: String): PlatformLocale {
        return JavaPlatformLocale(Locale.forLanguageTag(tag))
    }
}
