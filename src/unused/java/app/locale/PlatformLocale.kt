/*
 * Minimal platform locale abstraction exposing only its language tag string.
 */
package app.locale

interface PlatformLocale {
    val languageTag: String
}
