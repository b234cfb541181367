/*
 * Adapts a java.util.Locale to PlatformLocale, reporting its BCP 47 language tag.
 */
package app.locale

import java.util.Locale

class JavaPlatformLocale(val locale: Locale) : PlatformLocale {
    override val languageTag: String
        get() = locale.toLanguageTag()
}
