/*
 * Contract for reading the current locale list and parsing language tags.
 */
package app.locale

internal interface LocaleProvider {
    fun current(): AppLocaleList
    fun forLanguageTag(tag: String): PlatformLocale
}
